/*
 * A list cell renderer that shows Locale values by their display name and any other value by
 * toString. Unselected rows are striped, with a tinted background on even indices and white on odd
 * ones. It also offers setEnabledColor for subclasses, which picks the text colour from the
 * table's colours or from fixed grey shades.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.gui.SignerTheme;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

public class LocaleRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;
	
	protected static final int ROW_HEIGHT = 16;
	/**
	 * The greys used for disabled text; the two background constants below reuse these same
	 * colours.
	 */
	protected static final Color DISABLED_COLOR = new Color( 155,155,155 );
	protected static final Color DISABLED_SELECT_COLOR = new Color( 200, 200, 200 );
	
	protected static final Color DISABLED_BACKGROUND = DISABLED_COLOR;
	protected static final Color DISABLED_SELECT_BACKGROUND = DISABLED_SELECT_COLOR;
	
	@Override
	public Component getListCellRendererComponent(final JList list,
			final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {
		// A JLabel is not opaque by default, so without this the background colours set below
		// would not be painted.
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setForeground(list.getForeground());
			
			//even row - tinted background, odd row - white
			if(index%2 == 0){
				setBackground(SignerTheme.LIST_BACKGROUND3);
			} else {
				setBackground(Color.WHITE);
			}
		}
		if (value instanceof Locale) {
			Locale locale = (Locale) value;
			// Uses the default locale for the name, so Locale.GERMANY shows as "German (Germany)"
			// under an English default.
			setText(locale.getDisplayName());
		} else {
			setText(value.toString());
		}
		
		return this;
	}
	
	/**
	 * Changes only the foreground: table colours when enabled, the fixed greys when disabled, with
	 * the lighter grey for selected rows.
	 */
	protected void setEnabledColor( boolean isEnabled, boolean isSelected, final JTable table) {
		if( isEnabled ) {
			if( isSelected ) {
				setForeground( table.getSelectionForeground() );
			} else {
				setForeground( table.getForeground() );
			}
		} else {
			if( isSelected ) {
				setForeground( DISABLED_SELECT_COLOR );
			} else {
				setForeground( DISABLED_COLOR );
			}
		}
	}

}
