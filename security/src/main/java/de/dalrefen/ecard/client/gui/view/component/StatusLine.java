/*
 * Shows how many working results are done, failed or aborted. It takes the document's results each
 * time the line becomes visible, and it takes the list carried by progress events. createText does
 * the counting and the formatting.
 */
package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.ProgressEvent;
import de.dalrefen.ecard.client.control.step.ProgressListener;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.model.Document;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;

/**
 * Status line of the last step: how many of the files are done, failed or were aborted.
 */
public class StatusLine extends JPanel implements ProgressListener
{
	private static final long serialVersionUID = -5108587453347839425L;

	private final AccessibleJLabel label = new AccessibleJLabel();

	public StatusLine()
	{
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
	}

	/**
	 * Clears the status.
	 */
	public void reset()
	{
		label.setText("");
	}

	/**
	 * Shows the status of the working results of the document when the line becomes visible.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			update(Document.getInstance().getWorkingResults());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleProgressEvent(ProgressEvent event)
	{
		Object value = event == null ? null : event.getNewValue();
		if (value instanceof List<?> list)
		{
			// The label is changed on the event thread, whichever thread delivered the event.
			SwingUtilities.invokeLater(() -> update((List<WorkingResult>) list));
		}
	}

	/**
	 * Shows the counts of the results.
	 */
	public void update(List<WorkingResult> results)
	{
		label.setText(createText(results));
	}

	static String createText(List<WorkingResult> results)
	{
		if (results == null || results.isEmpty())
		{
			return "";
		}
		int done = 0;
		int failed = 0;
		int aborted = 0;
		for (Object o : results)
		{
			// Elements that are not results or have no state are not counted, though
			// results.size() still includes them in the total.
			if (!(o instanceof WorkingResult result) || result.getCurrentState() == null)
			{
				continue;
			}
			switch (result.getCurrentState())
			{
			// Finished, zipped and unzipped all count as done; other states count nowhere.
			case FINISHED:
			case ZIPPED:
			case UNZIPPED:
				done++;
				break;
			case ERROR:
				failed++;
				break;
			case ABORTED:
				aborted++;
				break;
			default:
				break;
			}
		}
		// If no result is in a counted state, the line stays empty instead of showing zeros.
		if (done + failed + aborted == 0)
		{
			return "";
		}
		// The arguments are total, done, failed and aborted; five results with three finished and
		// one error give 5, 3, 1, 0.
		return MessageFormat.format(Messages.getString("statusline.text"), results.size(), done, failed, aborted);
	}
}
