package de.dalrefen.ecard.client.model.licence;

/**
 * What the licence allows for a function: enable (shown and usable), disable (shown, not usable),
 * hide_disable (not shown, not usable).
 */
public enum LicenceTyp {
	enable(true, true),
	disable(true, false),
	hide_disable(false, false);

	private final boolean visible;
	private final boolean editable;

	LicenceTyp(boolean visible, boolean editable) {
		this.visible = visible;
		this.editable = editable;
	}

	/**
	 * @return true if the function is shown
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return true if the user may use or change the function
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * @return true if a process may use the function
	 */
	public boolean useInProcess() {
		return editable;
	}

	/**
	 * @return the more restrictive of both
	 */}
