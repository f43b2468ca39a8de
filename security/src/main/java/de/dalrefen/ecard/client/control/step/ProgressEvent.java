package de.dalrefen.ecard.client.control.step;

/**
 * Progress of a working step: the new value, e.g. the list of working results.
 */
public class ProgressEvent {

	private final Object newValue;

	public ProgressEvent(Object newValue) {
		this.newValue = newValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
