package de.dalrefen.ecard.client.control.process;

import de.dalrefen.ecard.client.Messages;

/**
 * Name of a process, e.g. "sign", with its place in the process chooser. A sub process name (e.g.
 * "visualPDF") tells which part of the process' settings is meant.
 */
public class ProcessName implements Comparable<ProcessName> {

	private final String name;
	private final int order;
	private String subProcessName;

	public ProcessName(String name, int order) {
		this.name = name;
		this.order = order;
	}

	/**
	 * @return the internal name, used for licence keys, config nodes and messages
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the place in the process chooser, lower first
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @return the text shown to the user: message "&lt;name&gt;.name", else the name
	 */
	public String getDisplayName() {
		return Messages.getString(name + ".name", name);
	}

	public String getSubProcessName() {
		return subProcessName;
	}

	public void setSubProcessName(String subProcessName) {
		this.subProcessName = subProcessName;
	}

	@Override
	public int compareTo(ProcessName other) {
		return Integer.compare(order, other.order);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProcessName && name.equals(((ProcessName) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * @return the internal name (it is stored in the configuration)
	 */
	@Override
	public String toString() {
		return name;
	}
}
