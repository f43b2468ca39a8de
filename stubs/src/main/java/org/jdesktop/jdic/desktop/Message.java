/*
 * Stand-in for org.jdesktop.jdic.desktop.Message of the JDIC desktop integration library (no registry serves it).
 * The project builds it only to check the attachments (the mail itself goes out through Utils.sendMail).
 */
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A mail message for the desktop's mail program.
 */
public class Message
{

	/**
	 * Checks the files to attach, by path. Each must name a readable file.
	 *
	 * @param attachList the file paths
	 * @throws IOException if a path is no readable file
	 */
	public void setAttachments(List<String> attachList) throws IOException
	{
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
		}
	}
}
