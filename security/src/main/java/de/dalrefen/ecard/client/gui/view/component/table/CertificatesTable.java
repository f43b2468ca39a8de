/*
 * Shows key providers in a table and opens the certificate view for the selected one, either by a
 * click in a column whose class is ViewKeyProviderAction or by Enter or Space. Rows arrive through
 * setListData, which replaces the model data and then narrows every column after the first. Both
 * triggers go through viewCertificate, which hands this table to the show-certificate action as
 * its SelectedCertificateHandler. The handler methods read the first selected row, take its first
 * column as the KeyProvider and always report encryption as key usage.
 */
package de.dalrefen.ecard.client.gui.view.component.table;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.action.SelectedCertificateHandler;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.DefaultTableCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.KeyProviderCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.ShowCertificateActionCellRenderer;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CertificatesTable extends JTableWithFTKeys implements
        SelectedCertificateHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Created once in the constructor and never replaced; getModel returns it directly.
     */
    private CertificatesTableModel model;

    /**
     * Create an empty table
     */
    public CertificatesTable() {
        super();

        model = new CertificatesTableModel();
        setModel(model);
        // Renderers are picked by column class, so they apply only where the model reports
        // KeyProvider or ViewKeyProviderAction as a column's class.
        setDefaultRenderer(KeyProvider.class, new KeyProviderCellRenderer());
        setDefaultRenderer(ViewKeyProviderAction.class,
                new ShowCertificateActionCellRenderer());

        final JTableHeader header = getTableHeader();
        header.setDefaultRenderer(new ProcessFileTableHeaderRenderer());
        header.setReorderingAllowed(false);
        header.setResizingAllowed(false);

        setShowGrid(false);

        addMouseListener(createMouseAdapter());
        addKeyListener(createKeyAdapter());

    }

    private KeyAdapter createKeyAdapter() {
        KeyAdapter keyAdapter = new KeyAdapter() {

            // Enter or Space opens the certificate view whatever column has focus; a disabled
            // table ignores the keys.
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt == null) {
                    return;
                }
                if (evt.getSource() instanceof JTable) {
                    JTable table = (JTable) evt.getSource();
                    if (!table.isEnabled()) {
                        return;
                    }
                    int keyCode = evt.getKeyCode();
                    if ((KeyEvent.VK_ENTER == keyCode)
                            || KeyEvent.VK_SPACE == keyCode) {
                        viewCertificate();
                    }
                }
            }

        };
        return keyAdapter;
    }

    private MouseAdapter createMouseAdapter() {
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e == null) {
                    return;
                }
                if (e.getSource() instanceof JTable) {
                    JTable table = (JTable) e.getSource();
                    // The click is ignored unless the model is a DefaultTableModel and the table
                    // is enabled, and only a click in a ViewKeyProviderAction column opens the
                    // view.
                    if (!(table.getModel() instanceof DefaultTableModel)) {
                        return;
                    }
                    if (!table.isEnabled()) {
                        return;
                    }

                    int column = table.columnAtPoint(e.getPoint());
                    if (ViewKeyProviderAction.class.equals(table
                            .getColumnClass(column))) {
                        /* show certificate */
                        viewCertificate();
                    }
                }
            }
        };
        return mouseAdapter;
    }

    /**
     * Builds a new show-certificate action from the shared Document action factory on each call
     * and runs it at once with a null event.
     */
    public void viewCertificate() {
        Document
                .getInstance()
                .getActionFactory()
                .createShowCertificateAction(CertificatesTable.this)
                .actionPerformed(null);
    }

    @Override
    public TableModel getModel() {
        return model;
    }

    public int[] getSelectedValues() {
        return getSelectedRows();
    }

    public int[] getSelectedIndices() {
        return getSelectedValues();
    }

    /**
     * setColumnWidth runs after every data change so the width limits apply to the columns of the
     * updated model.
     */
    public void setListData(Object[][] data) {
        model.setDataVector(data);
        setColumnWidth();
    }

    /**
     * Setzt die Breite der Spalten.
     */
    private void setColumnWidth() {
        // Starting at 1 leaves the spare width to the first column; each other column is held
        // between 20 and 28 pixels.
        for (int i = 1; i < getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            tc.setMaxWidth(28);
            tc.setMinWidth(20);

        }
    }

    private static class ProcessFileTableHeaderRenderer extends
            DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // For a String header value the returned component is a new JButton carrying the text
            // and a mnemonic from ComponentUtils; other values go through the superclass renderer,
            // with null shown as empty text.
            if (value instanceof String) {
                String stringValue = (String) value;
                setText(stringValue);
                setHorizontalAlignment(SwingConstants.CENTER);
                JButton btn = new JButton(stringValue);
                btn.setBorder(null);
                btn.setHorizontalAlignment(SwingConstants.CENTER);
                btn.setMnemonic(ComponentUtils
                        .getMnemonic("view.step.selectfiles.list.header"));
                return btn;
            }
            if (value == null) {
                setText("");
            } else {
                setText(value.toString());
            }
            return super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
        }
    }

    @Override
    public Certificate getSelectedCertificate() {
        return null;
    }

    @Override
    public KeyProvider getSelectedKeyProvider() {
        // Only the first selected row is used. With no selection the array is empty, reading index
        // 0 throws ArrayIndexOutOfBoundsException, and null is returned.
        int[] selectedRows = getSelectedIndices();
        try {
            int i = selectedRows[0];
            return (KeyProvider) model.getValueAt(i, 0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public KeyUsage getKeyUsage() {
        return KeyUsage.ENCRYPT;
    }

}
