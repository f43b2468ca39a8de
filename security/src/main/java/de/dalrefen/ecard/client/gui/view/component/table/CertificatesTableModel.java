package de.dalrefen.ecard.client.gui.view.component.table;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

import javax.swing.table.DefaultTableModel;

/**
 * Model of the certificates table: per row the key provider and the cell that shows its
 * certificate. Only the show cell is editable (clickable).
 */
public class CertificatesTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = -4441096051547223561L;

	public CertificatesTableModel()
	{
		super(new Object[][] {}, new Object[] { Messages.getString("table.certificates.column.certificate"), "" });
	}

	/**
	 * @param data rows whose first cell is the key provider; the show cell is added
	 */
	public void setDataVector(Object[][] data)
	{
		Object[][] rows = new Object[data == null ? 0 : data.length][];
		for (int i = 0; i < rows.length; i++)
		{
			Object first = data[i] == null || data[i].length == 0 ? null : data[i][0];
			rows[i] = new Object[] { first,
					new ViewKeyProviderAction(first instanceof KeyProvider keyProvider ? keyProvider : null) };
		}
		setDataVector(rows, new Object[] { Messages.getString("table.certificates.column.certificate"), "" });
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return columnIndex == 0 ? KeyProvider.class : ViewKeyProviderAction.class;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}
}
