package de.dalrefen.ecard.client.gui.dialog;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.working.WorkingStep.Repeat;
import de.dalrefen.ecard.client.model.Document;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Asks what to do when a file to be written already exists: overwrite it, overwrite all
 * following files, skip it, skip all following files, or cancel.
 */
public class RenameFileDialog
{
	private static final String KEY = "dialog.renamefile";

	static final Repeat[] CHOICES = { Repeat.OVERWRITE, Repeat.OVERWRITE_ALL, Repeat.SKIP, Repeat.SKIP_ALL,
			Repeat.CANCEL };

	private final File file;

	/**
	 * @param file the file that exists already
	 */
	public RenameFileDialog(File file)
	{
		this.file = file;
	}

	/**
	 * @return the choice of the user; closing the dialog cancels
	 */
	public Repeat showDialog()
	{
		String[] options = new String[CHOICES.length];
		for (int i = 0; i < CHOICES.length; i++)
		{
			options[i] = Messages.getString(KEY + ".option." + CHOICES[i].name().toLowerCase());
		}
		String message = MessageFormat.format(Messages.getString(KEY + ".message"),
				file == null ? "" : file.getName(), file == null || file.getParent() == null ? "" : file.getParent());
		int answer = JOptionPane.showOptionDialog(Document.getInstance().getFrame(), message,
				Messages.getString(KEY + ".title"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);
		return toRepeat(answer);
	}

	static Repeat toRepeat(int answer)
	{
		if (answer < 0 || answer >= CHOICES.length)
		{
			return Repeat.CANCEL;
		}
		return CHOICES[answer];
	}
}
