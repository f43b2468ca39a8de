package de.dalrefen.ecard.client.model;

/**
 * Which step a process shows when a caller fills it: the first step, the first incomplete one,
 * the last one, or it runs the process at once.
 */
public enum ProcessPolicy {
	firstStep, skipCompletedStep, lastStep, runProcess, useDefault
}
