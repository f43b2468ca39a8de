/*
 * Lets the user edit a working copy of the handler's list of subsequent processes, each one a
 * program path with default parameters. The table model reads that list directly, and add, edit
 * and remove change the list and then fire the matching table event. Programs are added through
 * the action factory's select-process action, which returns the chosen files through an anonymous
 * SelectedFileHandler that also supplies the last used folder. OK passes a further copy of the
 * list to the handler. Cancel and closing the window dispose without calling the handler.
 */
package de.dalrefen.ecard.client.gui.dialog.config;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.SelectedFileHandler;
import de.dalrefen.ecard.client.action.SubsequentProcessHandler;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.SubsequentProcessRenderer;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.SubsequentProcessFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Lets the user manage the subsequent processes: programs that are run on the results of a
 * process. A program is added with a file chooser, its default parameters can be edited, and an
 * entry can be removed. OK hands the list to the handler, which stores it.
 */
public class ManageSubsequentProcessDialog extends JDialog
{
	private static final long serialVersionUID = 3323624829436245116L;

	private static final String KEY = "dialog.subsequentprocess.manage";

	private final transient SubsequentProcessHandler handler;

	private final transient List<SubsequentProcess> processes;

	private final SubsequentProcessTableModel model = new SubsequentProcessTableModel();

	private final JTable table = new JTable(model);

	private transient File lastFolder;

	public ManageSubsequentProcessDialog(JFrame owner, SubsequentProcessHandler handler)
	{
		super(owner, Messages.getString(KEY + ".title"), true);
		this.handler = handler;
		// A null handler or a null list both lead to an empty list.
		List<SubsequentProcess> loaded = handler == null ? null : handler.getSubsequentProcesses();
		// Copying the list keeps additions and removals away from the handler's list until OK; the
		// SubsequentProcess objects in it are still the same objects.
		this.processes = loaded == null ? new ArrayList<>() : new ArrayList<>(loaded);
		initGUI();
		setLocationRelativeTo(owner);
	}

	private void initGUI()
	{
		// Registered for SubsequentProcess because getColumnClass reports that class for both
		// columns.
		table.setDefaultRenderer(SubsequentProcess.class, new SubsequentProcessRenderer());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With reordering off, view columns stay in model order.
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(560, 220));

		JButton add = new JButton(Document.getInstance().getActionFactory().createSelectProcess(this,
				new SelectedFileHandler()
				{
					@Override
					public void setFilesToLoad(File[] files)
					{
						// Each selected file is passed to setFileToLoad, which skips null entries.
						if (files != null)
						{
							for (File file : files)
							{
								setFileToLoad(file);
							}
						}
					}

					@Override
					public void setFileToLoad(File file)
					{
						if (file != null)
						{
							addProcess(file);
						}
					}

					@Override
					public File getLastFolder()
					{
						// Remains null until the first program is added; after that it is that
						// program's folder.
						return lastFolder;
					}
				}));
		add.setName(KEY + ".add");
		JButton edit = new JButton(Messages.getString(KEY + ".edit"));
		edit.setName(KEY + ".edit");
		// getSelectedRow gives -1 with no selection; editParameter ignores it.
		edit.addActionListener(e -> editParameter(table.getSelectedRow()));
		JButton remove = new JButton(Messages.getString(KEY + ".remove"));
		remove.setName(KEY + ".remove");
		remove.addActionListener(e -> removeProcess(table.getSelectedRow()));

		JPanel listButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		listButtons.add(add);
		listButtons.add(edit);
		listButtons.add(remove);

		JButton ok = new JButton(Messages.getString("button.ok"));
		ok.setName(KEY + ".ok");
		ok.addActionListener(e -> {
			if (handler != null)
			{
				// Handing over a copy means the handler's list does not change along with the
				// dialog's list.
				handler.setSubsequentProcesses(new ArrayList<>(processes));
			}
			dispose();
		});
		JButton cancel = new JButton(Messages.getString("button.cancel"));
		cancel.setName(KEY + ".cancel");
		cancel.addActionListener(e -> dispose());
		JPanel dialogButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		dialogButtons.add(ok);
		dialogButtons.add(cancel);

		JPanel south = new JPanel(new BorderLayout());
		south.add(listButtons, BorderLayout.WEST);
		south.add(dialogButtons, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(scrollPane, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/**
	 * Adds the program as a new subsequent process without default parameters.
	 */
	void addProcess(File program)
	{
		lastFolder = program.getParentFile();
		// Starts with empty default parameters and gets an identifier of "COUNTER_" plus the
		// factory's next counter value, e.g. 3 gives "COUNTER_3".
		SubsequentProcess process = new SubsequentProcess(program.getAbsolutePath(), "",
				"COUNTER_" + SubsequentProcessFactory.getNextProcessCounter());
		processes.add(process);
		// A row was appended, so the whole table is refreshed.
		model.fireTableDataChanged();
	}

	private void editParameter(int row)
	{
		if (row < 0 || row >= processes.size())
		{
			return;
		}
		SubsequentProcess process = processes.get(row);
		Object value = JOptionPane.showInputDialog(this, Messages.getString(KEY + ".parameter"),
				Messages.getString(KEY + ".title"), JOptionPane.QUESTION_MESSAGE, null, null,
				process.getDefaultProcessParam());
		// A null value means the input dialog was cancelled, so the old parameters stay; an empty
		// string is accepted and stored.
		if (value != null)
		{
			process.setDefaultProcessParam(value.toString());
			// Only the changed row is repainted.
			model.fireTableRowsUpdated(row, row);
		}
	}

	void removeProcess(int row)
	{
		if (row < 0 || row >= processes.size())
		{
			return;
		}
		// No row sorter is installed, so the table's row index equals the list index.
		processes.remove(row);
		model.fireTableDataChanged();
	}

	List<SubsequentProcess> getProcesses()
	{
		// Returns the working list itself, not a copy.
		return processes;
	}

	/**
	 * One row per subsequent process: program and default parameters. Both cells hold the
	 * process, the renderer picks the shown value by the column.
	 */
	private final class SubsequentProcessTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount()
		{
			return processes.size();
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public String getColumnName(int column)
		{
			return Messages.getString(column == 0 ? KEY + ".column.process" : KEY + ".column.parameter");
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			return SubsequentProcess.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Both columns return the same process object; columnIndex is not used.
			return processes.get(rowIndex);
		}
	}
}
