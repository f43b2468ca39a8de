package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.Messages;

import java.io.File;
import java.util.Locale;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for signed files: CMS/PKCS#7 signatures, signed PDF and XML documents,
 * ASiC containers and evidence records. Folders are shown to navigate.
 */
public class SignedFileFilter extends FileFilter
{
	static final Set<String> SIGNED_EXTENSIONS = Set.of("p7s", "p7m", "pkcs7", "sig", "pdf", "xml", "asice", "asics",
			"sce", "scs", "ers", "xaip");

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || SIGNED_EXTENSIONS.contains(extension(file));
	}

	static String extension(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	@Override
	public String getDescription()
	{
		return Messages.getString("filefilter.signed");
	}
}
