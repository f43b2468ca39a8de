package de.dalrefen.ecard.client.gui.dialog;

import de.dalrefen.ecard.client.Messages;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Asks for the time at which certificates are checked: the current local time or a time the
 * user enters.
 */
public final class VerifyTimeDialog
{
	private static final String KEY = "dialog.verifytime";

	private static boolean localTime = true;

	private VerifyTimeDialog()
	{
	}

	/**
	 * Shows the dialog. With a time entered by the user, the date is set to it.
	 *
	 * @param parent owner of the dialog
	 * @param date   in: the proposed time; out: the chosen time
	 * @return JOptionPane.OK_OPTION if the user confirmed
	 */
	public static int showDialog(Component parent, Date date)
	{
		JRadioButton local = new JRadioButton(Messages.getString(KEY + ".local"), true);
		JRadioButton entered = new JRadioButton(Messages.getString(KEY + ".entered"));
		ButtonGroup group = new ButtonGroup();
		group.add(local);
		group.add(entered);
		JSpinner spinner = new JSpinner(new SpinnerDateModel(date, null, null, java.util.Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy HH:mm:ss"));
		spinner.setEnabled(false);
		entered.addChangeListener(e -> spinner.setEnabled(entered.isSelected()));

		JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
		panel.add(new JLabel(Messages.getString(KEY + ".message")));
		panel.add(local);
		panel.add(entered);
		panel.add(spinner);

		int answer = JOptionPane.showConfirmDialog(parent, panel, Messages.getString(KEY + ".title"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.OK_OPTION)
		{
			apply(local.isSelected(), (Date) spinner.getValue(), date);
		}
		return answer;
	}

	static synchronized void apply(boolean useLocalTime, Date entered, Date date)
	{
		localTime = useLocalTime;
		if (!useLocalTime && entered != null && date != null)
		{
			date.setTime(entered.getTime());
		}
	}

	/**
	 * @return true if the user chose the current local time in the last dialog
	 */
	public static synchronized boolean isLocalTime()
	{
		return localTime;
	}
}
