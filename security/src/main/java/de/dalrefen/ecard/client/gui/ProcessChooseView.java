package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lets the user choose a process. The start page (the root process) shows one button per
 * process the licence shows; a chosen process shows its step navigation on the left and its
 * steps on the right.
 */
public class ProcessChooseView
{
	private static final Logger LOG = LogManager.getLogger(ProcessChooseView.class);

	private final NavigationView navigationView;

	private final DynamicView dynamicView;

	private final Map<ProcessName, ProcessI> processes = new LinkedHashMap<>();

	private final JPanel chooserButtons;

	private final JPanel rootPanel;

	private final JLabel title;

	private final Map<ProcessName, JButton> buttons = new LinkedHashMap<>();

	private JButton firstButton;

	private ProcessName activeProcess;

	public ProcessChooseView(NavigationView navigationView, DynamicView dynamicView)
	{
		this.navigationView = navigationView;
		this.dynamicView = dynamicView;

		rootPanel = new JPanel(new BorderLayout());
		title = new JLabel("", SwingConstants.CENTER);
		title.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
		title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() + 4f));
		rootPanel.add(title, BorderLayout.NORTH);
		chooserButtons = new JPanel(new GridBagLayout());
		rootPanel.add(chooserButtons, BorderLayout.CENTER);

		ProcessName root = RootProcessName.getInstance();
		dynamicView.setView(rootPanel, root);
		JPanel emptyNavigation = new JPanel();
		emptyNavigation.setPreferredSize(new Dimension(0, 0));
		navigationView.setView(emptyNavigation, root);
		updateTexts();
		// the start page follows a change of the language
		LocaleChanger.getInstance().addObserver(evt -> updateTexts());
	}

	private void updateTexts()
	{
		rootPanel.getAccessibleContext().setAccessibleName(Messages.getString("process.choose.title"));
		title.setText(Messages.getString("process.choose.title"));
		for (Map.Entry<ProcessName, JButton> entry : buttons.entrySet())
		{
			entry.getValue().setText(entry.getKey().getDisplayName());
			entry.getValue().setToolTipText(Messages.getResource("process." + entry.getKey().getName() + ".tooltip"));
		}
	}

	/**
	 * Offers the process in the chooser when the licence shows it; it can be chosen when the
	 * licence lets it be edited.
	 */
	public void addProcess(ProcessI process)
	{
		ProcessName name = process.getProcessName();
		processes.put(name, process);

		LicenceTyp licenceTyp = process.getLicenceTyp();
		if (!licenceTyp.isVisible())
		{
			LOG.info("Vorgang {} ist nicht lizenziert", name.getName());
			return;
		}
		JButton button = new JButton();
		button.setName(name.getName());
		buttons.put(name, button);
		ImageIcon icon = IconScalingUtils.createMultiResIcon("process." + name.getName() + ".icon");
		if (icon != null)
		{
			button.setIcon(icon);
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
		}
		updateTexts();
		button.setBorder(BorderFactory.createCompoundBorder(CurvedBorder.createDefault(),
				BorderFactory.createEmptyBorder(15, 30, 15, 30)));
		button.setEnabled(licenceTyp.isEditable());
		button.addActionListener(e -> showProcess(name));
		if (firstButton == null)
		{
			firstButton = button;
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(8, 8, 8, 8);
		chooserButtons.add(button, gbc);
		chooserButtons.revalidate();
	}

	/**
	 * Shows the process; the root process or an unknown or hidden process shows the start page
	 * and stops the process shown before.
	 */
	public void showProcess(ProcessName processName)
	{
		ProcessI process = processName == null ? null : processes.get(processName);
		if (process == null || !process.getLicenceTyp().isVisible())
		{
			LOG.debug("show start page for {}", processName);
			// leaving a process for the start page stops it (the signer goes back to online)
			ProcessI left = activeProcess == null ? null : processes.get(activeProcess);
			activeProcess = null;
			if (left != null)
			{
				left.stopProcess();
			}
			ProcessName root = RootProcessName.getInstance();
			navigationView.showView(root);
			dynamicView.showView(root);
			return;
		}
		LOG.info("show process {}", processName.getName());
		activeProcess = process.getProcessName();
		navigationView.showView(activeProcess);
		dynamicView.showView(activeProcess);
		dynamicView.requestFocus();
	}

	/**
	 * @return the name of the shown process, null while the start page is shown
	 */
	public ProcessName getActiveProcess()
	{
		return activeProcess;
	}

	/**
	 * @return the processes in the order they were added
	 */
	public List<ProcessI> getProcesses()
	{
		return new ArrayList<>(processes.values());
	}

	public void requestFocus()
	{
		if (activeProcess == null)
		{
			if (firstButton != null)
			{
				firstButton.requestFocusInWindow();
			}
		}
		else
		{
			dynamicView.requestFocus();
		}
	}
}
