package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;
import de.dalrefen.ecard.client.model.Document;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * Der SignedFileChooser ist der FileChooser mit dem SignedFileFilter.
 * 
 */
public class SignedFileChooser extends JFileChooser {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * Standard-Konstruktor mit Pfad
   */
  public SignedFileChooser(File currentDirectory) {
    super(currentDirectory);
    // Disables the all-files filter, so only signed files can be chosen.
    setAcceptAllFileFilterUsed(false);
    addChoosableFileFilter(new SignedFileFilter());
    // Needs the main frame to exist, otherwise this throws NullPointerException. The preferred
    // size is 90% of the frame minimum size.
    setPreferredSize(GUIUtils.createRelativeToParent(Document.getInstance().getFrame().getMinimumSize()));

  }

  /**
   * Standard-Konstruktor
   */
  public SignedFileChooser() {
    // Same setup as the constructor with a path. Keep both in step.
    setAcceptAllFileFilterUsed(false);
    addChoosableFileFilter(new SignedFileFilter());
    setPreferredSize(GUIUtils.createRelativeToParent(Document.getInstance().getFrame().getMinimumSize()));
  }

  /**
   * Liefert das Icon aus dem Icon-Cache oder vom System,
   * sonst das Standard-Icon des JFileChooser
   * 
   * {@inheritDoc} javax.swing.JFileChooser#getIcon(java.io.File)
   */
  @Override
  public Icon getIcon(final File file) {

    // Uses the shared cache first, then falls back to the default icon of JFileChooser.
    Icon fileIcon = FileChooserFactory.getIconFromSystemOrCache(file);
    if (fileIcon == null) {
      fileIcon = super.getIcon(file);
    }
    return fileIcon;
  }

}
