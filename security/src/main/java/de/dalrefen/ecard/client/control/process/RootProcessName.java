package de.dalrefen.ecard.client.control.process;

/**
 * The root of the process chooser: no process is chosen, the start page is shown.
 */
public final class RootProcessName extends ProcessName {

	private static final RootProcessName INSTANCE = new RootProcessName();

	private RootProcessName() {
		super("none", -1);
	}

	public static RootProcessName getInstance() {
		return INSTANCE;
	}
}
