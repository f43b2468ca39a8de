package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.Messages;

import java.io.File;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the content (the signed data) of a detached signature: every file
 * that is not a detached signature itself. Folders are shown to navigate.
 */
public class ContentFileFilter extends FileFilter
{
	static final Set<String> DETACHED_SIGNATURE_EXTENSIONS = Set.of("p7s", "pkcs7", "sig");

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || !DETACHED_SIGNATURE_EXTENSIONS.contains(SignedFileFilter.extension(file));
	}

	@Override
	public String getDescription()
	{
		return Messages.getString("filefilter.content");
	}
}
