package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.positionselector;

import javax.swing.plaf.ComponentUI;

/**
 * Look-and-feel delegate type of the {@link PositionSelector}.
 */
public abstract class PositionSelectorUI extends ComponentUI {
}
