/*
 * Renders file-related table cells: a single File shows its name, cut in the middle to fit the
 * column, with the system icon, or in red with an error tooltip when it is missing, empty or a
 * directory. A List of files shows all paths joined into one cut line with a status icon, and an
 * empty list shows a dash marker. The cell text and icon are chosen first, then the superclass
 * call runs, and the cut text and red foreground are applied after it so they take precedence.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.IconScalingUtils;
import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.gui.SignerTheme;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils.CutMode;
import de.dalrefen.ecard.client.model.PropertyHashedFile;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;

public class TableFileRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Scale table icons
		int iconHeight = table.getRowHeight() - 2;
		// When the requested row and column both lie beyond the table's size, a bare label with
		// the value's text is returned and no column lookup is made.
		if (row >= table.getRowCount() && column >= table.getColumnCount()) {
			return new JLabel(value != null ? value.toString() : "");
		}
		final int columnWidth = table.getColumnModel().getColumn(column).getWidth();
		final int fontWidth = JComponentUtils.getFontWidth(this);
		// Rough character budget for the cell, e.g. a 200 px column with an 8 px font width allows
		// 25 characters.
		final int maxChars = columnWidth / fontWidth;
		Color tableForeground = null;
		String cellText = null;

		if (value instanceof File) {
			File file = (File) value;
			// The renderer instance is reused for every cell, so a tooltip left over from a
			// previous cell is cleared first.
			setToolTipText(null);
			if (file.exists() && !file.isDirectory() && file.length() > 0) {
				try {
					setIcon(FileSystemView.getFileSystemView().getSystemIcon(file));
				} catch (Exception e) {
					setIcon(null);
				}
			} else {
				tableForeground = SignerTheme.COLOR_RED;
				setIcon(null);
				// The checks run in order: missing, then an empty regular file, otherwise the file
				// is a directory, which gets the empty-source-directory message.
				if (!file.exists()) {
					String toolTipText = MessageFormat.format(ErrorCode.FILE_NOT_FOUND.getDescription(), file.getAbsolutePath());
					setToolTipText(MultiLineTooltips.wrapToolTip(toolTipText, 80));
					getAccessibleContext().setAccessibleName(toolTipText);
				} else if (file.isFile() && file.length() == 0) {
					String toolTipText = MessageFormat.format(ErrorCode.FILE_IS_EMPTY.getDescription(), file.getAbsolutePath());
					setToolTipText(MultiLineTooltips.wrapToolTip(toolTipText, 80));
					getAccessibleContext().setAccessibleName(toolTipText);
				} else {
					String toolTipText = MessageFormat.format(ErrorCode.SOURCE_DIR_EMPTY.getDescription(), file.getAbsolutePath());
					setToolTipText(MultiLineTooltips.wrapToolTip(toolTipText, 80));
					getAccessibleContext().setAccessibleName(toolTipText);
				}
			}
			if (column == 0) {
				setHorizontalAlignment(SwingConstants.LEADING);
				cellText = JComponentUtils.cutString(file.getName(), maxChars, CutMode.MODE_MIDDLE);
				// Only set when no error tooltip was assigned above, so the error text is not
				// replaced by the plain path.
				if (getToolTipText() == null) {
					setToolTipText(MultiLineTooltips.wrapToolTip(file.getAbsolutePath(), 80));
				}
			}
		} else if (value instanceof List<?>) {
			StringBuilder result = new StringBuilder();
			StringBuilder tooltiptext = new StringBuilder();
			ImageIcon icon = null;
			@SuppressWarnings("unchecked")
			List<File> fileList = (List<File>) value;
			// Walks the list from last to first, so [a, b] is shown as "b | a". An icon set by an
			// earlier step is overwritten by each later RED, YELLOW or GREEN file, so the
			// lowest-index file with one of those statuses decides the icon.
			for (int i = fileList.size() - 1; i >= 0; i--) {
				String absolutePath = fileList.get(i).getAbsolutePath();
				// Set status icon
				if (fileList.get(i) instanceof PropertyHashedFile) {
					PropertyHashedFile file = (PropertyHashedFile) fileList.get(i);
					switch (file.getHashedFileStatus()) {
					case RED:
						icon = IconScalingUtils.createMultiResIcon("table.verify.red.icon", iconHeight, iconHeight);
						break;
					case YELLOW:
						icon = IconScalingUtils.createMultiResIcon("table.verify.yellow.icon", iconHeight, iconHeight);
						break;
					case GREEN:
						icon = IconScalingUtils.createMultiResIcon("table.verify.green.icon", iconHeight, iconHeight);
						break;
					default:
						break;
					}
				}
				// Each directory path gets a trailing separator.
				if (fileList.get(i).isDirectory()) {
					absolutePath += File.separator;
				}
				result.append(absolutePath);
				tooltiptext.append(fileList.get(i).getAbsolutePath());
				// Index 0 is appended last, so no separator follows it.
				if (i != 0) {
					result.append(" | ");
					tooltiptext.append("\n");
				}
			}
			// An empty list shows a dash marker and a message tooltip instead of paths.
			if (fileList.isEmpty()) {
				result.append(" -- ");
				tooltiptext.append(Messages.getString("table.file.nofile.tooltip"));
			}
			setToolTipText(tooltiptext.toString());
			cellText = JComponentUtils.cutString(result.toString(), maxChars, CutMode.MODE_MIDDLE);
			setIcon(icon);
		} else {
			// Any other value type gets no text and no icon.
			setText(null);
			setIcon(null);
		}
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (cellText != null) {
			setText(cellText);
		}
		if (tableForeground != null) {
			setForeground(tableForeground);
		}
		return c;
	}

}
