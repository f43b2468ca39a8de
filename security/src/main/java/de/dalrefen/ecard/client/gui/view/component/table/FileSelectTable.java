/*
 * A one-column, read-only table of files. Rows live in the data vector as one-element vectors
 * holding a File; init builds them from the files list and hands them, with a single header, to
 * FileSelectTableModel. getSelectedValues and getFiles read column 0 of those rows back. File
 * cells are drawn by TableFileRenderer and the header by a label styled with the look-and-feel
 * table header colours.
 */
package de.dalrefen.ecard.client.gui.view.component.table;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.TableFileRenderer;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class FileSelectTable extends JTable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the single header text added in init.
     */
    private transient Vector<Object> columnsName = new Vector<>();

    /**
     * Each element is a row vector whose element 0 is the file; getFiles casts it to File, so rows
     * added through setListData(Object[]) must hold File objects before getFiles is called.
     */
    private transient Vector<Object> data = new Vector<>();

    /**
     * Source for the rows that init builds.
     */
    private List<File> files = new ArrayList<>();

    public FileSelectTable() {
        super();
        init();
    }

    public FileSelectTable(List<File> files) {
        super();
        this.files = files;
        init();
    }

    private void init() {
        columnsName.add(Messages.getResource("view.step.selectfiles.list.header.text"));
        // Each file becomes one row; an empty list gives a table with only the header.
        for (File file : files) {
            data.add(new Vector<>(Arrays.asList(file)));
        }
        setDefaultRenderer(File.class, new TableFileRenderer());
        setModel(new FileSelectTableModel(data, columnsName));
        setShowGrid(false);
        final JTableHeader header = getTableHeader();
        header.setDefaultRenderer(new TableFileHeaderRenderer());
        setBorder(null);
    }

    public void setListData(List<File> files) {
        this.files = files;
    }

    public void setListData(File[] array) {
        files = new ArrayList<>();
        files.addAll(Arrays.asList(array));
    }

    public void setListData(Object[] array) {
        data.clear();
        for (Object o : array) {
            Vector<Object> v = new Vector<>();
            v.add(o);
            data.add(v);
        }
    }

    /**
     * Selected row indices serve directly as positions in data; the result keeps selection order
     * and is empty when nothing is selected.
     */
    @SuppressWarnings("rawtypes")
    public Object[] getSelectedValues() {
        List<Object> objects = new ArrayList<>();
        int[] selectedRows = getSelectedRows();
        for (int index : selectedRows) {
            Vector v = (Vector) data.get(index);
            Object file = v.get(0);
            objects.add(file);
        }
        return objects.toArray();
    }

    private static class FileSelectTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 1L;

        public FileSelectTableModel(@SuppressWarnings("rawtypes") Vector data,
                Vector<Object> columnsName) {
            super(data, columnsName);
        }

        /**
         * Reporting File for column 0 is what makes JTable use the TableFileRenderer registered in
         * init.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            if (column == 0) {
                return File.class;
            }
            return super.getColumnClass(column);
        }

        /**
         * No cell can be edited, so a double click never opens a cell editor.
         */
        @Override
        public boolean isCellEditable(int arg0, int arg1) {
            return false;
        }

    }

    private static class TableFileHeaderRenderer extends JLabel
            implements
            TableCellRenderer {

        private static final long serialVersionUID = 1L;

        public TableFileHeaderRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // value is the header text from columnsName; the label is made opaque so the header
            // background colour from UIManager is painted.
            setText(value.toString());
            setFont(table.getFont());
            setBorder(null);
            setHorizontalAlignment(SwingConstants.CENTER);
            setOpaque(true);
            setBackground(UIManager.getColor("TableHeader.background"));
            setForeground(UIManager.getColor("TableHeader.foreground"));
            return this;
        }

    }

    public List<File> getFiles() {
        List<File> allFiles = new ArrayList<>();
        for (Object o : data) {
            Vector<?> v = (Vector<?>) o;
            File file = (File) v.get(0);
            allFiles.add(file);
        }
        return allFiles;
    }

}
