package de.dalrefen.ecard.client.gui.view.component.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * The ImageFileChooser is a simple JFileChooser with support for the types png,
 * jpg and gif.
 *
 *
 */
public class ImageFileChooser extends JFileChooser {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * The extensions are given without a dot and are passed to SimpleFileFilter under the label
     * "Images".
     */
    private String[] pics = {"png", "jpg", "gif"};

    public ImageFileChooser() {
        init();
    }

    /**
     * Constructor
     *
     * @param lastFolder
     */
    public ImageFileChooser(File lastFolder) {
        super(lastFolder);
        init();
    }

    private void init() {
        addChoosableFileFilter(new SimpleFileFilter(pics, "Images"));
        // The all-files filter is turned off after the image filter is added, leaving the image
        // filter as the only choice.
        setAcceptAllFileFilterUsed(false);
        // Directories can be browsed but not selected, and only one file can be chosen.
        setFileSelectionMode(JFileChooser.FILES_ONLY);
        setMultiSelectionEnabled(false);
    }

    /**
     * Liefert das Icon aus dem Icon-Cache oder vom System, sonst das
     * Standard-Icon des JFileChooser.
     * Hierbei wird auf die Datei oder den Ordner an sich geachtet, nicht auf
     * deren Inhalt.
     *
     * @param file
     * @return Icon zur Datei
     */
    @Override
    public Icon getIcon(final File file) {
        // Uses the shared cache or system icon first, then the default icon of JFileChooser.
        Icon fileIcon = FileChooserFactory.getIconFromSystemOrCache(file);
        if (fileIcon == null) {
            fileIcon = super.getIcon(file);
        }
        return fileIcon;
    }
}
