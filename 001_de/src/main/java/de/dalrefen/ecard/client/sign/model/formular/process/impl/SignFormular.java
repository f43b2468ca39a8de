package de.dalrefen.ecard.client.sign.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.formular.process.AbstractProcessFormular;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.dalrefen.ecard.client.sign.model.formular.process.SignProcessFormular;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplate;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The values of one run of the sign process.
 */
public class SignFormular extends AbstractProcessFormular implements SignProcessFormular
{
	private final List<ProcessSignedFile> selectedFiles = new ArrayList<>();
	private final Map<KeyUsage, List<KeyProvider>> keyProviders = new EnumMap<>(KeyUsage.class);
	private final Map<StepName, Boolean> skipSteps = new EnumMap<>(StepName.class);
	private String serialnumber;
	private String targetFolder;
	private TargetFolderType targetFolderType;
	private String localCopyFolder;
	private SignatureType signatureType;
	private PDFSignatureType pdfSignatureType;
	private XMLSignatureType xmlSignatureType;
	private String pdfSignatureReason;
	private String pdfSignatureLocation;
	private Boolean createTimestamp;
	private SignatureFieldTemplate selectedPdfTemplate;

	public SignFormular()
	{
		super();
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	public SignFormular(SignFormular other)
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
		signatureType = other.signatureType;
		pdfSignatureType = other.pdfSignatureType;
		xmlSignatureType = other.xmlSignatureType;
		pdfSignatureReason = other.pdfSignatureReason;
		pdfSignatureLocation = other.pdfSignatureLocation;
		createTimestamp = other.createTimestamp;
		selectedPdfTemplate = other.selectedPdfTemplate;
		setSubsequentProcess(other.getSubsequentProcess());
	}

	// ---- files

	@Override
	public synchronized List<ProcessSignedFile> getSelectedFiles()
	{
		return new ArrayList<>(selectedFiles);
	}

	@Override
	public void addSelectedFile(ProcessSignedFile file)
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
	public boolean removeSelectedFile(ProcessSignedFile file)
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

	@Override
	public void setFileAsSeen(ProcessSignedFile file) throws SignerException
	{
		if (file != null)
		{
			file.setSeen(true);
			fireFormularChanged(StepName.selectfiles);
		}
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

	// ---- options

	@Override
	public SignatureType getSignatureType()
	{
		return signatureType;
	}

	@Override
	public void setSignatureType(SignatureType signatureType)
	{
		this.signatureType = signatureType;
		fireFormularChanged(StepName.options);
	}

	@Override
	public SignatureType getDefaultSignatureType()
	{
		return SignatureType.envelopedPKCS7;
	}

	@Override
	public PDFSignatureType getPDFSignatureType()
	{
		return pdfSignatureType;
	}

	@Override
	public void setPDFSignatureType(PDFSignatureType pdfSignatureType)
	{
		this.pdfSignatureType = pdfSignatureType;
		fireFormularChanged(StepName.options);
	}

	@Override
	public PDFSignatureType getDefaultPDFSignatureType()
	{
		return PDFSignatureType.noPdfInline;
	}

	@Override
	public XMLSignatureType getXMLSignatureType()
	{
		return xmlSignatureType;
	}

	@Override
	public void setXMLSignatureType(XMLSignatureType xmlSignatureType)
	{
		this.xmlSignatureType = xmlSignatureType;
		fireFormularChanged(StepName.options);
	}

	@Override
	public XMLSignatureType getDefaultXMLSignatureType()
	{
		return XMLSignatureType.noXmlInline;
	}

	@Override
	public String getPDFSignatureReason()
	{
		return pdfSignatureReason;
	}

	@Override
	public void setPDFSignatureReason(String reason)
	{
		this.pdfSignatureReason = reason;
		fireFormularChanged(StepName.options);
	}

	@Override
	public String getDefaultPDFSignatureReason()
	{
		return "";
	}

	@Override
	public String getPDFSignatureLocation()
	{
		return pdfSignatureLocation;
	}

	@Override
	public void setPDFSignatureLocation(String location)
	{
		this.pdfSignatureLocation = location;
		fireFormularChanged(StepName.options);
	}

	@Override
	public String getDefaultPDFSignatureLocation()
	{
		return "";
	}

	@Override
	public Boolean createTimestamp()
	{
		return createTimestamp;
	}

	@Override
	public void createTimestamp(boolean createTimestamp)
	{
		this.createTimestamp = createTimestamp;
		fireFormularChanged(StepName.options);
	}

	@Override
	public boolean getDefaultCreateTimestamp()
	{
		return false;
	}

	@Override
	public SignatureFieldTemplate getSelectedPdfTemplate()
	{
		return selectedPdfTemplate;
	}

	@Override
	public void setSelectedPdfTemplate(SignatureFieldTemplate template)
	{
		this.selectedPdfTemplate = template;
		fireFormularChanged(StepName.options);
	}

	@Override
	public String toString()
	{
		return "SignFormular[files=" + selectedFiles.size() + ", signatureType=" + signatureType
				+ ", pdf=" + pdfSignatureType + ", xml=" + xmlSignatureType + ", targetFolderType="
				+ targetFolderType + "]";
	}
}
