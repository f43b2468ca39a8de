package de.dalrefen.ecard.client.model.formular.process;

import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.formular.FormularChangeListener;
import de.dalrefen.ecard.client.model.formular.FormularChangedEvent;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Listener and block handling shared by the process formulars. A subclass calls
 * {@link #fireFormularChanged(StepFactory.StepName)} from its setters.
 */
public abstract class AbstractProcessFormular implements ProcessFormular, StepFormular {

	private final List<FormularChangeListener> listeners = new ArrayList<>();
	private final Set<StepFactory.StepName> pendingChanges = new LinkedHashSet<>();
	private int blockRequests = 0;
	private SubsequentProcess subsequentProcess;

	@Override
	public synchronized void addFormularChangeListener(FormularChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void removeFormularChangeListener(FormularChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public synchronized void addBlockRequest() {
		blockRequests++;
	}

	@Override
	public void removeBlockRequest() {
		Set<StepFactory.StepName> changed = null;
		synchronized (this) {
			if (blockRequests > 0) {
				blockRequests--;
			}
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
