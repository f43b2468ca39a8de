/*
 * Stand-in for org.jdesktop.jdic.desktop.Message of the JDIC desktop integration library (no registry serves it).
 * It holds the mail message that the desktop's mail program is handed; only the members the project calls.
 */
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A mail message for the desktop's mail program.
 */
public class Message
{

	private final List<String> attachments = new ArrayList<>();

	/**
	 * Sets the files to attach, by path. Each must name a readable file.
	 *
	 * @param attachList the file paths
	 * @throws IOException if a path is no readable file
	 */
	public void setAttachments(List<String> attachList) throws IOException
	{
		attachments.clear();
		if (attachList == null)
		{
			return;
		}
		for (String path : attachList)
		{
			File file = new File(path);
			if (!file.isFile() || !file.canRead())
			{
				throw new IOException("attachment is no readable file: " + path);
			}
			attachments.add(path);
		}
	}

	/**
	 * @return the file paths to attach
	 */
	public List<String> getAttachments()
	{
		return Collections.unmodifiableList(attachments);
	}
}
