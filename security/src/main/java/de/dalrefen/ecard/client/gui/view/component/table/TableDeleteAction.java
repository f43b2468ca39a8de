package de.dalrefen.ecard.client.gui.view.component.table;

/**
 * Column type of a table column whose cell removes its row when clicked (see
 * TableDeleteActionMouseListener).
 */
public final class TableDeleteAction
{
	private TableDeleteAction()
	{
	}
}
