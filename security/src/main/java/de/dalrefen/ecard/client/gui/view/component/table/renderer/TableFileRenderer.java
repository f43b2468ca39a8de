/*
 * Renders cells that hold a single File or a List of files. A single file gets its system icon
 * when it exists, is not empty, is not a directory and is not an encrypted PDF in the active sign
 * or verify process. Otherwise it gets an error or warning icon and a tooltip that explains why,
 * and error cases also get red text. Lists show their paths joined together, with a status icon
 * taken from PropertyHashedFile entries. The icons are rebuilt on each call to match the row
 * height. paneOption records a message type for each file cell that getPaneOption reports.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.gui.IconScalingUtils;
import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.gui.SignerTheme;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.model.HashedFile;
import de.dalrefen.ecard.client.model.PropertyHashedFile;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;

/**
 * A renderer for file and file list cells
 */
public class TableFileRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * These are null until the first render, and createAllIcons then replaces them on every call.
	 */
	private ImageIcon warnIcon;
	private ImageIcon errorIcon;
	private ImageIcon errorRolloverIcon;
	private ImageIcon okIcon;
	private ImageIcon okRolloverIcon;
	/**
	 * A JOptionPane message type: INFORMATION_MESSAGE, WARNING_MESSAGE or ERROR_MESSAGE.
	 */
	private int paneOption;

	public TableFileRenderer() {
		super();
		warnIcon = null;
		errorIcon = null;
		errorRolloverIcon = null;
		okIcon = null;
		okRolloverIcon = null;
		paneOption = JOptionPane.INFORMATION_MESSAGE;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		// The instance is shared by every cell, so the text and icon of the previous cell are
		// cleared first.
		setText(null);
		setIcon(null);
		
		// A plain label is returned only when both the row and the column lie beyond the table.
		if (row >= table.getRowCount() && column >= table.getColumnCount()) {
			return new JLabel(value == null ? "" : value.toString());
		}
		
		createAllIcons(table.getRowHeight() - 2);	// icons slightly smaller than the row

		final int columnWidth = table.getColumnModel().getColumn(column).getWidth();
		final int fontWidth = JComponentUtils.getFontWidth(this);
		// Gives the number of characters that fit, for example a 200 px column with 7 px
		// characters gives 28.
		final int maxChars = columnWidth / fontWidth;
		Color tableForeground = null;
		// the colours of an error cell drawn before must not stay for this cell
		setForeground(null);
		setBackground(null);

		if (value instanceof File) {
			tableForeground = renderFileCell(value, column, maxChars, tableForeground, isSelected, hasFocus);
		} else if (value instanceof List) {
			renderListCell(value, maxChars, isSelected, hasFocus);
		}

		// The error colour is applied after the superclass call, so it is the last colour set.
		final Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (tableForeground != null) {
			// A selected and focused error cell shows white text on red; otherwise the red text
			// keeps the current background.
			setForeground(isSelected && hasFocus ? Color.WHITE : tableForeground);
			setBackground(isSelected && hasFocus ? tableForeground : getBackground());
		}
		return tableCellRendererComponent;
	}

	/**
	 * Paths are joined from the last entry to the first, so [a, b] shows "b | a" with tooltip
	 * lines b then a. setIcon is called for each PropertyHashedFile, so the icon of the
	 * lowest-index one wins.
	 */
	private void renderListCell(final Object value, final int maxChars,
			final boolean isSelected, final boolean hasFocus) {

		final StringBuilder result = new StringBuilder();
		final StringBuilder tooltiptext = new StringBuilder();
		ImageIcon icon = null;
		ImageIcon rolloverIcon = null;

		@SuppressWarnings("unchecked")
		final List<File> fileList = (List<File>) value;
		for (int i = fileList.size() - 1; i >= 0; i--) {
			String absolutePath = fileList.get(i).getAbsolutePath();
			if (fileList.get(i) instanceof PropertyHashedFile) {
				final PropertyHashedFile file = (PropertyHashedFile) fileList.get(i);
				switch (file.getHashedFileStatus()) {
					case RED:
						icon = errorIcon;
						rolloverIcon = errorRolloverIcon;
						break;
					case YELLOW:
						icon = warnIcon;
						// There is no yellow rollover image, so the warning icon is used in both
						// states.
						rolloverIcon = warnIcon;
						break;
					case GREEN:
						icon = okIcon;
						rolloverIcon = okRolloverIcon;
						break;
				}
				setIcon(isSelected && hasFocus ? rolloverIcon : icon);
			}
			if (fileList.get(i).isDirectory()) {
				// Directories get a trailing separator, for example "/tmp/docs/".
				absolutePath = absolutePath + File.separator;
			}

			result.append(absolutePath);
			tooltiptext.append(absolutePath);
			if (i != 0) {
				result.append(" | ");
				tooltiptext.append("\n");
			}
		}
		// An empty list shows " -- " with the no-file tooltip.
		if (fileList.isEmpty()) {
			result.append(" -- ");
			tooltiptext.append(Messages.getString("table.file.nofile.tooltip"));
		}

		setToolTipText(MultiLineTooltips.wrapToolTip(tooltiptext.toString(), 80));
		// Long text is shortened in the middle to maxChars, so both the start and the end of the
		// path stay visible.
		setText(JComponentUtils.cutString(result.toString(), maxChars, JComponentUtils.CutMode.MODE_MIDDLE));
		getAccessibleContext().setAccessibleDescription(tooltiptext.toString());
	}

	/**
	 * Returns the red colour for error cells and null otherwise. The caller passes null for
	 * tableForeground.
	 */
	private Color renderFileCell(final Object value, final int column, final int maxChars, Color tableForeground, final boolean isSelected, final boolean hasFocus) {
		final File file = (File) value;

		// Cleared so that the column-0 check further down can tell whether an error tooltip was
		// set here.
		setToolTipText(null);
		boolean isEncryptedInSignProcess = false;
		boolean isEncryptedInValidateProcess = false;
		// Only a HashedFile carries the PDF encryption flag, so plain Files are never treated as
		// encrypted.
		if(value instanceof HashedFile) {
			HashedFile hf = (HashedFile) value;
			isEncryptedInSignProcess = isEncryptedInSignProcess(hf.isPdfEncrypted());
			isEncryptedInValidateProcess = isEncryptedInValidateProcess(hf.isPdfEncrypted());
		}
		
		if (canShowSystemIcon(file, isEncryptedInSignProcess, isEncryptedInValidateProcess)) {
			setSystemIcon(file);
		} else {
			tableForeground = SignerTheme.COLOR_RED;
			setIcon(isSelected && hasFocus ? errorRolloverIcon : errorIcon);
			paneOption = JOptionPane.ERROR_MESSAGE;
			String errorMessage;
			// The checks run in order: missing, empty regular file, encrypted while signing,
			// encrypted while verifying. The last branch mainly covers an existing directory,
			// which isFileOk rejects.
			if (!file.exists()) {
				errorMessage = ErrorCode.FILE_NOT_FOUND.getDescription();
			} else if (file.isFile() && file.length() == 0) {
				errorMessage = ErrorCode.FILE_IS_EMPTY.getDescription();
			} else if (isEncryptedInSignProcess) {
				errorMessage = ErrorCode.PDF_ENCRYPTED.getDescription();
				setIcon(warnIcon);
				paneOption = JOptionPane.WARNING_MESSAGE;
				// Encryption is only a warning, so the red text colour is dropped.
				tableForeground = null;
			} else if (isEncryptedInValidateProcess) {
				errorMessage = Messages.getString("table.file.validate.pdf.encrypted");
				setIcon(warnIcon);
				paneOption = JOptionPane.WARNING_MESSAGE;
				tableForeground = null;
			} else {
				errorMessage = ErrorCode.SOURCE_DIR_EMPTY.getDescription();
			}
			
			// The message pattern receives the absolute path, wrapped at 80 characters, as its {0}
			// argument.
			String toolTipText = MessageFormat.format(errorMessage,
					MultiLineTooltips.wrappString(file.getAbsolutePath(), 80));
			setToolTipText(MultiLineTooltips.stringToHtml(toolTipText));
			getAccessibleContext().setAccessibleDescription(toolTipText);
		}

		// Only column 0 shows the file name; other File columns keep just the icon and the
		// tooltip.
		if (column == 0) {
			
			setHorizontalAlignment( LEADING );
			setText(JComponentUtils.cutString(file.getName(), maxChars, JComponentUtils.CutMode.MODE_MIDDLE));

			// An error tooltip set above is kept; only a valid file falls back to its path as the
			// tooltip.
			if (getToolTipText() == null) {
				setToolTipText(MultiLineTooltips.wrapToolTip(file.getAbsolutePath(), 80));
				getAccessibleContext().setAccessibleDescription(file.getAbsolutePath());
			}
		}
		return tableForeground;
	}

	private boolean canShowSystemIcon(File file, boolean isEncryptedInSignProcess, boolean isEncryptedInValidateProcess) {
		return isFileOk(file) && !isEncryptedInSignProcess && !isEncryptedInValidateProcess;
	}

	private void setSystemIcon(final File file) {
		try {
			// Any exception, for example when the returned Icon is not an ImageIcon, leaves the
			// cell without an icon.
			final ImageIcon systemIcon = (ImageIcon) FileSystemView.getFileSystemView().getSystemIcon(file);
			systemIcon.getAccessibleContext().setAccessibleName("systemIcon");
			setIcon(systemIcon);
			paneOption = JOptionPane.INFORMATION_MESSAGE;
		} catch (final Exception e) {
			setIcon(null);
		}
	}

	/**
	 * Loads every status icon at the given square size each time it is called.
	 */
	private void createAllIcons(final int tableRowHeight) {
		this.errorIcon = IconScalingUtils.createMultiResIcon("table.cell.red.icon",tableRowHeight,tableRowHeight);
		this.errorRolloverIcon = IconScalingUtils.createMultiResIcon("table.cell.red.rollover.icon",tableRowHeight,tableRowHeight);
		this.errorIcon.getAccessibleContext().setAccessibleName("errorIcon");
		this.errorRolloverIcon.getAccessibleContext().setAccessibleName("errorIcon");
		this.warnIcon = IconScalingUtils.createMultiResIcon("table.verify.yellow.icon",tableRowHeight,tableRowHeight);
		this.warnIcon.getAccessibleContext().setAccessibleName("warnIcon");
		this.okIcon = IconScalingUtils.createMultiResIcon("table.cell.green.icon",tableRowHeight,tableRowHeight);
		this.okRolloverIcon = IconScalingUtils.createMultiResIcon("table.cell.green.rollover.icon",tableRowHeight,tableRowHeight);
		this.okIcon.getAccessibleContext().setAccessibleName("okIcon");
		this.okRolloverIcon.getAccessibleContext().setAccessibleName("okIcon");
	}

	/**
	 * True only for an existing, non-directory file with at least one byte.
	 */
	boolean isFileOk(final File file) {
		return file.exists() && !file.isDirectory() && file.length() > 0;
	}

	/**
	 * Depends on the name of the process that is currently active, so the same file can render
	 * differently in sign and verify.
	 */
	boolean isEncryptedInSignProcess(boolean isEncrypted) {
		return "sign".equals(Utils.getActiveProcess().getName()) && isEncrypted;
	}
	
	boolean isEncryptedInValidateProcess(boolean isEncrypted) {
		return "verify".equals(Utils.getActiveProcess().getName()) && isEncrypted;
	}

	/**
	 * Reports the type set by the most recent file cell; list cells do not change it.
	 */
	public int getPaneOption() {
		return paneOption;
	}
}
