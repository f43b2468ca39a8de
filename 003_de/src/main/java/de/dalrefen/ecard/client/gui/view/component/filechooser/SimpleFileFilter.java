package de.dalrefen.ecard.client.gui.view.component.filechooser;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one of the given extensions (any case).
 */
public class SimpleFileFilter extends FileFilter {

	private final String[] extensions;
	private final String description;

	/**
	 * @param extensions extensions without dot, e.g. "png"
	 * @param description text shown in the file chooser
	 */
	public SimpleFileFilter(String[] extensions, String description) {
		this.extensions = extensions.clone();
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
