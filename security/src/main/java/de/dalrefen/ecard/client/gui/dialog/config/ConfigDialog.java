/*
 * Builds a modal settings dialog from the configuration pages of every process whose licence is
 * visible, plus the network page and the processes' reset pages. Each page is loaded, then added
 * at the same index to the list model and to a CardLayout panel named by that index. Selecting a
 * list entry shows that card and sets the help key. OK saves every page in list order, copies the
 * process factory's properties into Config and stores it. Cancel and closing the window only
 * dispose, so nothing is saved.
 */
package de.dalrefen.ecard.client.gui.dialog.config;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.HelpAction;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The configuration dialog: a list of the pages the processes offer (as the licence shows them)
 * and the network page, the chosen page beside it. OK saves every page and stores the configuration, Cancel
 * leaves the settings as they were.
 */
public class ConfigDialog extends JDialog
{
	private static final long serialVersionUID = -4209355326880305327L;

	private static final Logger LOG = LogManager.getLogger(ConfigDialog.class);

	/**
	 * Index i here is also list entry i and card name String.valueOf(i); all three are filled
	 * together in initGUI and must stay aligned for showIndex.
	 */
	private final List<ProcessConfigComponent> components = new ArrayList<>();

	private final DefaultListModel<ProcessConfigComponent> listModel = new DefaultListModel<>();

	private final JList<ProcessConfigComponent> pageList = new JList<>(listModel);

	private final CardLayout cardLayout = new CardLayout();

	/** The page with the network (proxy) settings. */
	public final NetworkPanel pNetwork = new NetworkPanel();

	private final JPanel pagePanel = new JPanel(cardLayout);

	public ConfigDialog(JDialog owner)
	{
		super(owner, Messages.getString("config.dialog.title"), true);
		initGUI(owner);
	}

	public ConfigDialog(Frame owner)
	{
		super(owner, Messages.getString("config.dialog.title"), true);
		initGUI(owner);
	}

	private void initGUI(Component owner)
	{
		collectComponents();
		for (int i = 0; i < components.size(); i++)
		{
			ProcessConfigComponent component = components.get(i);
			// Loaded before being shown so each page starts with the current settings.
			component.load();
			listModel.addElement(component);
			pagePanel.add(component.getView(), Integer.toString(i));
		}

		pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pageList.setCellRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus)
			{
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// The list shows getTitle and getIcon of the page rather than its toString.
				if (value instanceof ProcessConfigComponent component)
				{
					label.setText(component.getTitle());
					label.setIcon(component.getIcon());
				}
				label.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
				return label;
			}
		});
		pageList.addListSelectionListener(e -> {
			// Ignores intermediate events while the selection is still changing, so each choice
			// switches the card only once.
			if (!e.getValueIsAdjusting())
			{
				showIndex(pageList.getSelectedIndex());
			}
		});

		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JScrollPane(pageList), BorderLayout.WEST);
		content.add(new JScrollPane(pagePanel), BorderLayout.CENTER);
		if (components.isEmpty())
		{
			content.add(new JLabel(Messages.getString("config.dialog.empty")), BorderLayout.NORTH);
		}

		JButton ok = new JButton(Messages.getString("button.ok"));
		ok.setName("config.dialog.ok");
		ok.addActionListener(e -> saveAndClose());
		JButton cancel = new JButton(Messages.getString("button.cancel"));
		cancel.setName("config.dialog.cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		content.add(buttons, BorderLayout.SOUTH);
		// Pressing Enter triggers OK, which saves and closes.
		getRootPane().setDefaultButton(ok);

		setContentPane(content);
		// The close button behaves like Cancel: it disposes without saving.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// When the owner is already laid out (width > 0), the size is derived from the owner's
		// size; otherwise the minimum configuration size is used.
		setSize(owner != null && owner.getWidth() > 0 ? GUIUtils.createConfigDialogDimension(owner.getSize())
				: GUIUtils.createConfigDialogMinDimension());
		setLocationRelativeTo(owner);
		if (!components.isEmpty())
		{
			// Fires the selection listener, which shows the first card and sets its help key.
			pageList.setSelectedIndex(0);
		}
	}

	/**
	 * Collects the pages of all processes whose licence shows them, and their reset pages.
	 */
	private void collectComponents()
	{
		List<ProcessConfigComponent> resetPanels = new ArrayList<>();
		for (ProcessI process : Document.getInstance().getProcessFactory().getProcesses(Config.getInstance().getProcessProperties()))
		{
			// A process with an invisible licence contributes nothing, not even its reset page.
			if (!process.getLicenceTyp().isVisible())
			{
				continue;
			}
			List<ProcessConfigComponent> processComponents = process.getConfigComponents();
			if (processComponents != null)
			{
				for (ProcessConfigComponent component : processComponents)
				{
					// A page without its own licence type counts as visible.
					if (component.getLicenceTyp() == null || component.getLicenceTyp().isVisible())
					{
						components.add(component);
					}
				}
			}
			ResetConfigPanel resetPanel = process.getResetConfigPanel();
			if (resetPanel != null)
			{
				resetPanels.add(resetPanel);
			}
		}
		// The final order is process pages, then network, then reset pages, e.g. process A with
		// pages a1, a2 and reset page rA, then B with b1, gives a1, a2, b1, network, rA.
		components.add(pNetwork);
		components.addAll(resetPanels);
	}

	private void showIndex(int index)
	{
		// Guards against -1, which getSelectedIndex returns when the selection is cleared.
		if (index < 0 || index >= components.size())
		{
			return;
		}
		cardLayout.show(pagePanel, Integer.toString(index));
		HelpAction.enableHelpKey(getRootPane(), components.get(index).getHelpContext());
	}

	/**
	 * Shows the page whose title is the text of the key (or of key + ".title").
	 *
	 * @param key resource key of the page's title, e.g. "config.dialog.verificationserver"
	 */
	public void showPanel(String key)
	{
		// The page title may match either the key's text or the text of key + ".title"; the first
		// page that matches is selected.
		String title = Messages.getResource(key);
		String longTitle = Messages.getResource(key + ".title");
		for (int i = 0; i < components.size(); i++)
		{
			String componentTitle = components.get(i).getTitle();
			if (componentTitle != null && (componentTitle.equals(title) || componentTitle.equals(longTitle)))
			{
				pageList.setSelectedIndex(i);
				return;
			}
		}
		// With no match, the selection stays as it was.
		LOG.debug("Keine Seite fuer {}", key);
	}

	private void saveAndClose()
	{
		for (ProcessConfigComponent component : components)
		{
			component.save();
		}
		Config config = Config.getInstance();
		// Page saves go into the processes first, so the properties are read from the factory only
		// after the loop.
		config.setProcessProperties(Document.getInstance().getProcessFactory().getProperties());
		config.storeDefault();
		LOG.info("Einstellungen gespeichert");
		dispose();
	}
}
