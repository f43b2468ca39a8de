/*
 * Holds the chosen files, the skipped steps and the subsequent process of a process formular, and
 * tells listeners which steps' parts changed. The file and skip mutators change state under the
 * object's lock and fire afterwards. While block requests are open, changes collect in
 * pendingChanges and go out as one event when the count returns to zero, so callers pair
 * addBlockRequest with removeBlockRequest to batch several setters.
 */
package de.dalrefen.ecard.client.model.formular.process;

import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.FormularChangeListener;
import de.dalrefen.ecard.client.model.formular.FormularChangedEvent;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listener and block handling, the chosen files and the skipped steps shared by the process
 * formulars. A subclass calls {@link #fireFormularChanged(StepFactory.StepName)} from its setters.
 *
 * @param <F> the kind of the chosen files
 */
public abstract class AbstractProcessFormular<F extends ViewableProcessFile> implements ProcessFormular, StepFormular {

	private final List<FormularChangeListener> listeners = new ArrayList<>();
	/**
	 * A LinkedHashSet keeps first-seen order and drops duplicates, so selectfiles fired three
	 * times under a block is sent once.
	 */
	private final Set<StepFactory.StepName> pendingChanges = new LinkedHashSet<>();
	/**
	 * Count of open block requests; events are sent only while it is zero.
	 */
	private int blockRequests = 0;
	private SubsequentProcess subsequentProcess;
	private final List<F> selectedFiles = new ArrayList<>();
	private final Map<StepFactory.StepName, Boolean> skipSteps = new EnumMap<>(StepFactory.StepName.class);

	protected AbstractProcessFormular() {
		super();
	}

	/**
	 * Copies the files, skipped steps and subsequent process of another formular (not its listeners).
	 */
	protected AbstractProcessFormular(AbstractProcessFormular<F> other) {
		// The file objects are shared, not cloned, so marking a file seen in one formular shows in
		// the other; listeners and block count start fresh.
		selectedFiles.addAll(other.selectedFiles);
		skipSteps.putAll(other.skipSteps);
		subsequentProcess = other.subsequentProcess;
	}

	// ---- files

	public synchronized List<F> getSelectedFiles() {
		return new ArrayList<>(selectedFiles);
	}

	public void addSelectedFile(F file) {
		synchronized (this) {
			// Null and duplicates (same class and same file, per ViewableProcessFile.equals) are
			// ignored without an event.
			if (file == null || selectedFiles.contains(file)) {
				return;
			}
			selectedFiles.add(file);
		}
		fireFormularChanged(StepFactory.StepName.selectfiles);
	}

	public boolean removeSelectedFile(F file) {
		boolean removed;
		synchronized (this) {
			removed = selectedFiles.remove(file);
		}
		if (removed) {
			fireFormularChanged(StepFactory.StepName.selectfiles);
		}
		return removed;
	}

	public void removeAllFiles() {
		synchronized (this) {
			if (selectedFiles.isEmpty()) {
				return;
			}
			selectedFiles.clear();
		}
		fireFormularChanged(StepFactory.StepName.selectfiles);
	}

	public void setFileAsSeen(F file) throws SignerException {
		if (file != null) {
			// setSeen throws before anything fires if the file no longer exists.
			file.setSeen(true);
			fireFormularChanged(StepFactory.StepName.selectfiles);
		}
	}

	// ---- skip

	public synchronized Boolean skipStep(StepFactory.StepName stepName) {
		// A step never set reads as not skipped.
		return skipSteps.getOrDefault(stepName, Boolean.FALSE);
	}

	public void skipStep(boolean skip, StepFactory.StepName stepName) {
		synchronized (this) {
			skipSteps.put(stepName, skip);
		}
		fireFormularChanged(stepName);
	}

	@Override
	public synchronized void addFormularChangeListener(FormularChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void addBlockRequest() {
		blockRequests++;
	}

	@Override
	public void removeBlockRequest() {
		Set<StepFactory.StepName> changed = null;
		synchronized (this) {
			// A remove without a matching add leaves the count at zero instead of going negative.
			if (blockRequests > 0) {
				blockRequests--;
			}
			// Only the remove that reaches zero flushes. Example: add, add, selectfiles fired,
			// remove (count 1, nothing sent), remove (count 0, one event with selectfiles).
			if (blockRequests == 0 && !pendingChanges.isEmpty()) {
				changed = new LinkedHashSet<>(pendingChanges);
				pendingChanges.clear();
			}
		}
		if (changed != null) {
			notifyListeners(new FormularChangedEvent(changed));
		}
	}

	@Override
	public void notifyAllChangeListener() {
		// Every step name is fired, so each listener refreshes all parts; under a block they all
		// become pending.
		fireFormularChanged(StepFactory.StepName.values());
	}

	/**
	 * Tells the listeners that the parts of the given steps changed; while blocked, the change is
	 * kept until the last block is removed.
	 */
	protected void fireFormularChanged(StepFactory.StepName... stepNames) {
		synchronized (this) {
			if (blockRequests > 0) {
				pendingChanges.addAll(Arrays.asList(stepNames));
				return;
			}
		}
		notifyListeners(new FormularChangedEvent(Arrays.asList(stepNames)));
	}

	private void notifyListeners(FormularChangedEvent event) {
		List<FormularChangeListener> copy;
		synchronized (this) {
			// Listeners run on a copy, so a listener added during the event does not disturb the
			// loop, and the lock is not held while they run.
			copy = new ArrayList<>(listeners);
		}
		for (FormularChangeListener listener : copy) {
			listener.formularChanged(event);
		}
	}

	@Override
	public SubsequentProcess getSubsequentProcess() {
		return subsequentProcess;
	}

	@Override
	public void setSubsequentProcess(SubsequentProcess subsequentProcess) {
		// read only when the working step has finished; no step changes its state with it
		this.subsequentProcess = subsequentProcess;
	}
}
