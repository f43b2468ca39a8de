package de.dalrefen.ecard.client.decrypt.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.AbstractProcessFormular;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The values of one run of the decrypt process.
 */
public class DecryptFormular extends AbstractProcessFormular implements DecryptProcessFormular
{
	private final List<ProcessFileSeen> selectedFiles = new ArrayList<>();
	private final Map<KeyUsage, List<KeyProvider>> keyProviders = new EnumMap<>(KeyUsage.class);
	private final Map<StepName, Boolean> skipSteps = new EnumMap<>(StepName.class);
	private String serialnumber;
	private String targetFolder;
	private TargetFolderType targetFolderType;
	private String localCopyFolder;
	private Boolean usePassword;
	private Boolean extractZipArchiv;

	public DecryptFormular()
	{
		super();
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	public DecryptFormular(DecryptFormular other)
	{
		this();
		selectedFiles.addAll(other.selectedFiles);
		for (Map.Entry<KeyUsage, List<KeyProvider>> e : other.keyProviders.entrySet())
		{
			keyProviders.put(e.getKey(), new ArrayList<>(e.getValue()));
		}
		skipSteps.putAll(other.skipSteps);
		serialnumber = other.serialnumber;
		targetFolder = other.targetFolder;
		targetFolderType = other.targetFolderType;
		localCopyFolder = other.localCopyFolder;
		usePassword = other.usePassword;
		extractZipArchiv = other.extractZipArchiv;
		setSubsequentProcess(other.getSubsequentProcess());
	}

	// ---- files

	@Override
	public synchronized List<ProcessFileSeen> getSelectedFiles()
	{
		return new ArrayList<>(selectedFiles);
	}

	@Override
	public void addSelectedFile(ProcessFileSeen file)
	{
		synchronized (this)
		{
			if (file == null || selectedFiles.contains(file))
			{
				return;
			}
			selectedFiles.add(file);
		}
		fireFormularChanged(StepName.selectfiles);
	}

	@Override
	public boolean removeSelectedFile(ProcessFileSeen file)
	{
		boolean removed;
		synchronized (this)
		{
			removed = selectedFiles.remove(file);
		}
		if (removed)
		{
			fireFormularChanged(StepName.selectfiles);
		}
		return removed;
	}

	@Override
	public void removeAllFiles()
	{
		synchronized (this)
		{
			if (selectedFiles.isEmpty())
			{
				return;
			}
			selectedFiles.clear();
		}
		fireFormularChanged(StepName.selectfiles);
	}

	// ---- keys

	@Override
	public synchronized List<KeyProvider> getKeyProvider(KeyUsage keyUsage)
	{
		return new ArrayList<>(keyProviders.getOrDefault(keyUsage, new ArrayList<>()));
	}

	@Override
	public boolean addKeyProvider(KeyProvider keyProvider, KeyUsage keyUsage)
	{
		synchronized (this)
		{
			List<KeyProvider> list = keyProviders.computeIfAbsent(keyUsage, k -> new ArrayList<>());
			if (keyProvider == null || list.contains(keyProvider))
			{
				return false;
			}
			list.add(keyProvider);
		}
		fireFormularChanged(StepName.selectkeys);
		return true;
	}

	@Override
	public void removeKeyProvider(KeyProvider keyProvider, KeyUsage keyUsage)
	{
		boolean removed;
		synchronized (this)
		{
			List<KeyProvider> list = keyProviders.get(keyUsage);
			removed = list != null && list.remove(keyProvider);
		}
		if (removed)
		{
			fireFormularChanged(StepName.selectkeys);
		}
	}

	@Override
	public void setSelectedAlias(KeyProvider keyProvider, String alias, KeyUsage keyUsage)
	{
		if (keyProvider == null)
		{
			return;
		}
		synchronized (this)
		{
			List<KeyProvider> list = keyProviders.computeIfAbsent(keyUsage, k -> new ArrayList<>());
			if (!list.contains(keyProvider))
			{
				list.add(keyProvider);
			}
		}
		keyProvider.setSelectedAlias(alias);
		fireFormularChanged(StepName.selectkeys);
	}

	@Override
	public String getSerialnumber()
	{
		return serialnumber;
	}

	@Override
	public void setSerialnumber(String serialnumber)
	{
		this.serialnumber = serialnumber;
		fireFormularChanged(StepName.selectkeys);
	}

	// ---- target folder

	@Override
	public String getTargetFolder()
	{
		return targetFolder;
	}

	@Override
	public void setTargetFolder(String targetFolder)
	{
		this.targetFolder = targetFolder;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	@Override
	public TargetFolderType getTargetFolderType()
	{
		return targetFolderType;
	}

	@Override
	public void setTargetFolderType(TargetFolderType targetFolderType)
	{
		this.targetFolderType = targetFolderType;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	@Override
	public String getLocalCopyFolder()
	{
		return localCopyFolder;
	}

	@Override
	public void setLocalCopyFolder(String localCopyFolder)
	{
		this.localCopyFolder = localCopyFolder;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	// ---- skip

	@Override
	public synchronized Boolean skipStep(StepName stepName)
	{
		return skipSteps.getOrDefault(stepName, Boolean.FALSE);
	}

	@Override
	public void skipStep(boolean skip, StepName stepName)
	{
		synchronized (this)
		{
			skipSteps.put(stepName, skip);
		}
		fireFormularChanged(stepName);
	}

	// ---- password / zip

	@Override
	public Boolean usePassword()
	{
		return usePassword;
	}

	@Override
	public void usePassword(boolean usePassword)
	{
		// the key view sets the choice again when it redraws: only a change is announced
		if (Boolean.valueOf(usePassword).equals(this.usePassword))
		{
			return;
		}
		this.usePassword = usePassword;
		fireFormularChanged(StepName.selectkeys);
	}

	@Override
	public Boolean extractZipArchiv()
	{
		return extractZipArchiv;
	}

	@Override
	public void extractZipArchiv(boolean extractZipArchiv)
	{
		this.extractZipArchiv = extractZipArchiv;
		fireFormularChanged(StepName.selecttargetfolder);
	}

	@Override
	public String toString()
	{
		return "DecryptFormular[files=" + selectedFiles.size() + ", usePassword=" + usePassword
				+ ", extractZipArchiv=" + extractZipArchiv + ", targetFolderType=" + targetFolderType + "]";
	}
}
