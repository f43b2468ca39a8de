package de.dalrefen.ecard.client.gui.view.component.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Accepts folders and the files with one of the given extensions (any case), as
 * {@link FileNameExtensionFilter} does.
 */
public class SimpleFileFilter extends FileFilter {

	private final FileNameExtensionFilter filter;

	/**
	 * @param extensions extensions without dot, e.g. "png"
	 * @param description text shown in the file chooser
	 */
	public SimpleFileFilter(String[] extensions, String description) {
		this.filter = new FileNameExtensionFilter(description, extensions);
	}

	@Override
	public boolean accept(File file) {
		return filter.accept(file);
	}

	@Override
	public String getDescription() {
		return filter.getDescription();
	}
}
