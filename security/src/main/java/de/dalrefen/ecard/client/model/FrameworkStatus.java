package de.dalrefen.ecard.client.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * State of the signer and the results of the last process, as reported to callers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FrameworkStatus {

	/**
	 * State of the signer.
	 */
	public enum FrameworkState {
		/** no signer instance */
		none,
		/** the signer is starting */
		starting,
		/** the signer is being set up */
		initializing,
		/** ready, no process runs */
		online,
		/** a process is shown and filled */
		working,
		/** the working step runs */
		processing,
		/** the process finished */
		finished,
		/** the process was cancelled */
		cancelled
	}

	private FrameworkState state;
	private List<Result> results = new ArrayList<>();

	public FrameworkStatus() {
		this(FrameworkState.none);
	}

	public FrameworkStatus(FrameworkState state) {
		this.state = state;
	}

	public FrameworkState getState() {
		return state;
	}

	public void setState(FrameworkState state) {
		this.state = state;
	}

	public List<Result> getResults() {
		return results;
	}

	public void setResults(Result[] results) {
		this.results = results == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(results));
	}
}
