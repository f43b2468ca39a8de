/*
 * Takes the selected entries from the handler and gives them back to it for removal; the handler
 * owns both the selection and the list.
 */
package de.dalrefen.ecard.client.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Removes the selected entries from a file list.
 */
public class RemoveFileAction extends AbstractSignerAction
{
	private static final long serialVersionUID = 7461193541880926153L;

	private final transient RemoveFileHandler handler;

	RemoveFileAction(String key, Component parent, RemoveFileHandler handler)
	{
		super(key, parent);
		this.handler = handler;
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object[] files = handler.getFilesToRemove();
		// A null or empty selection stops here, so removeFiles is never called with nothing to
		// remove.
		if (files == null || files.length == 0)
		{
			return;
		}
		handler.removeFiles(files);
	}
}
