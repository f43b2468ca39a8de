/*
 * Keeps the keys chosen per key usage, a serial number and the target-folder settings on top of
 * the file and listener handling of AbstractProcessFormular. Each setter stores its value and then
 * fires a change: key changes under keyStep, and folder changes under selecttargetfolder. The key
 * lists are changed only under the object's lock, while listeners are notified after that lock is
 * released.
 */
package de.dalrefen.ecard.client.model.formular.process;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The chosen keys and the target folder shared by the formulars of the sign, decrypt and encrypt
 * processes.
 *
 * @param <F> the kind of the chosen files
 */
public abstract class AbstractKeyProcessFormular<F extends ViewableProcessFile> extends AbstractProcessFormular<F> {

	/**
	 * One list per usage; a usage with no entry reads as an empty list.
	 */
	private final Map<KeyUsage, List<KeyProvider>> keyProviders = new EnumMap<>(KeyUsage.class);
	/**
	 * The step whose part changes with the keys.
	 */
	protected final StepName keyStep;
	private String serialnumber;
	private String targetFolder;
	private TargetFolderType targetFolderType;
	private String localCopyFolder;

	protected AbstractKeyProcessFormular(StepName keyStep) {
		super();
		this.keyStep = keyStep;
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	protected AbstractKeyProcessFormular(AbstractKeyProcessFormular<F> other) {
		super(other);
		keyStep = other.keyStep;
		for (Map.Entry<KeyUsage, List<KeyProvider>> e : other.keyProviders.entrySet()) {
			// Each list is copied, so adding a key to this formular leaves the other formular's
			// list unchanged; the KeyProvider objects themselves stay shared.
			keyProviders.put(e.getKey(), new ArrayList<>(e.getValue()));
		}
		serialnumber = other.serialnumber;
		targetFolder = other.targetFolder;
		targetFolderType = other.targetFolderType;
		localCopyFolder = other.localCopyFolder;
	}

	// ---- keys

	public synchronized List<KeyProvider> getKeyProvider(KeyUsage keyUsage) {
		// Returns a copy; a usage with no list gives a new empty list, not null.
		return new ArrayList<>(keyProviders.getOrDefault(keyUsage, new ArrayList<>()));
	}

	public boolean addKeyProvider(KeyProvider keyProvider, KeyUsage keyUsage) {
		synchronized (this) {
			List<KeyProvider> list = keyProviders.computeIfAbsent(keyUsage, k -> new ArrayList<>());
			// A null provider, or one already listed for this usage, is refused with false and
			// fires nothing, although the usage's empty list may have been created by then.
			if (keyProvider == null || list.contains(keyProvider)) {
				return false;
			}
			list.add(keyProvider);
		}
		// Fired outside the synchronized block, so listeners run without this formular's lock
		// held.
		fireFormularChanged(keyStep);
		return true;
	}

	public void removeKeyProvider(KeyProvider keyProvider, KeyUsage keyUsage) {
		boolean removed;
		synchronized (this) {
			List<KeyProvider> list = keyProviders.get(keyUsage);
			// Fires only if the provider was actually in the list for that usage.
			removed = list != null && list.remove(keyProvider);
		}
		if (removed) {
			fireFormularChanged(keyStep);
		}
	}

	public void setSelectedAlias(KeyProvider keyProvider, String alias, KeyUsage keyUsage) {
		if (keyProvider == null) {
			return;
		}
		synchronized (this) {
			// Registers the provider for the usage if it is missing, then sets the alias on the
			// provider itself outside the lock; a null provider returns before any change or
			// event.
			List<KeyProvider> list = keyProviders.computeIfAbsent(keyUsage, k -> new ArrayList<>());
			if (!list.contains(keyProvider)) {
				list.add(keyProvider);
			}
		}
		keyProvider.setSelectedAlias(alias);
		fireFormularChanged(keyStep);
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
		fireFormularChanged(keyStep);
	}

	// ---- target folder

	public String getTargetFolder() {
		return targetFolder;
	}

	public void setTargetFolder(String targetFolder) {
		this.targetFolder = targetFolder;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	public TargetFolderType getTargetFolderType() {
		return targetFolderType;
	}

	public void setTargetFolderType(TargetFolderType targetFolderType) {
		this.targetFolderType = targetFolderType;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	public String getLocalCopyFolder() {
		return localCopyFolder;
	}

	public void setLocalCopyFolder(String localCopyFolder) {
		this.localCopyFolder = localCopyFolder;
		fireFormularChanged(StepName.selecttargetfolder);
	}
}
