package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * Der ContentFileChooser ist der FileChooser mit dem ContentFileFilter
 * und dem Filter fuer alle Dateien.
 * 
 */
public class ContentFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	/**
	 * Standard-Konstruktor
	 */
	public ContentFileChooser() {
		// Both constructors must call initGUI, or the chooser lacks the content filter.
		initGUI();
	}
	
	private void initGUI() {
		// The all-files filter stays available next to the content filter. Only one file can be
		// selected.
		setAcceptAllFileFilterUsed(true);
		setMultiSelectionEnabled(false);
		addChoosableFileFilter(new ContentFileFilter());
    }
	
	/**
	 * Standard-Konstruktor mit Pfad
	 */
	public ContentFileChooser(File currentDirectory) {
		super(currentDirectory);
		initGUI();
	}
	
	/**
	 * Liefert das Icon aus dem Icon-Cache oder vom System,
	 * sonst das Standard-Icon des JFileChooser
	 * 
	 * @param file
	 * 
	 * @return Icon zur Datei
	 */
	@Override
	public Icon getIcon(final File file) {

	    // A null from the shared lookup falls back to the default icon of JFileChooser.
	    Icon fileIcon = FileChooserFactory.getIconFromSystemOrCache(file);
	    if (fileIcon == null) {
	        fileIcon = super.getIcon(file);
	    }
	    return fileIcon;
	}
}
