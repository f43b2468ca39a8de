package de.dalrefen.ecard.client.control.step;

/**
 * Is told about the progress of a working step.
 */
public interface ProgressListener {

	void handleProgressEvent(ProgressEvent event);
}
