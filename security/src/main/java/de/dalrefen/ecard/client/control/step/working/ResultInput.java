package de.dalrefen.ecard.client.control.step.working;

import de.dalrefen.ecard.client.control.step.WorkingResult;

/**
 * What a working step hands to checkResult after a file failed: the result, the exception and the
 * error count of the run.
 */
public class ResultInput {

	public WorkingResult workingResult;
	public Exception exception;
	public int errorCounter;

	public ResultInput(WorkingResult workingResult, Exception exception, int errorCounter) {
		this.workingResult = workingResult;
		this.exception = exception;
		this.errorCounter = errorCounter;
	}
}
