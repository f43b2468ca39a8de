/*
 * Holds the signature settings step: signature type, PDF and XML inline types, external timestamp,
 * and PDF reason and location. Each setter writes to the current form when it is a
 * SignOptionFormular and records the value as a string in stepProperties, even when no such form
 * is set. When setProcessFormular later accepts a new form, it fills each field the form leaves
 * null from those recorded strings, or else from the form's own defaults. The getters fall back to
 * fixed defaults or empty strings when no SignOptionFormular is set. The step counts as complete
 * only when its licence is in use, a licensed PKCS7 signature type is chosen, and the timestamp
 * choice fits the parent process's SignConfig.
 */
package de.dalrefen.ecard.client.sign.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.SkippableStep;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.gui.step.OptionsView;
import de.dalrefen.ecard.client.sign.model.formular.steps.SignOptionFormular;
import de.dalrefen.ecard.client.sign.template.SignatureFieldTemplate;

import java.util.HashMap;

import javax.swing.JComponent;

/**
 * Sign settings step.
 */
public class Options extends SkippableStep
{

	/**
	 * Keys in stepProperties for the last chosen values. setProcessFormular reads values back
	 * under these same keys, so a renamed key stops the recorded value from being found.
	 */
	private static final String SIGNATURE_TYPE_KEY = "signatureType";
	private static final String PDFSIGNATURE_TYPE_KEY = "pdfSignatureType";
	private static final String XMLSIGNATURE_TYPE_KEY = "xmlSignatureType";
	private static final String EXTERNAL_TIME_STAMP_KEY = "isExternalTimeStamp";
	private static final String PDF_SIGNATURE_REASON_KEY = "pdfSignatureReason";
	private static final String PDF_SIGNATURE_LOCATION_KEY = "pdfSignatureLocation";
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private JComponent lastSelectedJComponent;

	/**
	 * Create signing step.
	 */
	public Options()
	{
		super(StepFactory.StepName.options);
	}

	public void setJComponent()
	{
		viewPanel = GUIUtils.createScrollPaneFor(new OptionsView(this));
	}

	/**
	 * Signature type of the form in sign option step.
	 *
	 * @return signatureType, or null if the form is no sign option form
	 */
	public SignatureType getSignatureType()
	{
		// Returns null when the current form is not a SignOptionFormular.
		if (form instanceof SignOptionFormular)
		{
			return ((SignOptionFormular) form).getSignatureType();
		}
		return null;
	}

	/**
	 * set signature type into sign option step.
	 *
	 * @param signatureType
	 */
	public void setSignatureType(SignatureType signatureType)
	{
		if (form instanceof SignOptionFormular)
		{
			((SignOptionFormular) form).setSignatureType(signatureType);
		}
		// A null type is cleared in the form but recorded as envelopedPKCS7, so a later
		// setProcessFormular restores envelopedPKCS7 rather than null. The string is read back
		// with SignatureType.valueOf.
		stepProperties.put(SIGNATURE_TYPE_KEY, (signatureType != null) ? signatureType.toString() : SignatureType.envelopedPKCS7.toString());
	}

	public void createTimestamp(boolean createTimestamp)
	{
		if (form instanceof SignOptionFormular)
		{
			((SignOptionFormular) form).createTimestamp(createTimestamp);
		}
		// Stored as "true" or "false" and read back with Boolean.parseBoolean.
		stepProperties.put(EXTERNAL_TIME_STAMP_KEY, Boolean.toString(createTimestamp));
	}

	public boolean createTimestamp()
	{
		if (form instanceof SignOptionFormular)
		{
			Boolean create = ((SignOptionFormular) form).createTimestamp();
			// The form's Boolean can be null, meaning not yet chosen; null counts as false.
			return (create != null && create);
		}
		return false;
	}

	public void setPDFSignatureType(PDFSignatureType pdfSignatureType)
	{
		if (form instanceof SignOptionFormular)
		{
			((SignOptionFormular) form).setPDFSignatureType(pdfSignatureType);
		}
		// The type must not be null: name() is called on it after the form has been updated.
		stepProperties.put(PDFSIGNATURE_TYPE_KEY, pdfSignatureType.name());
	}

	public PDFSignatureType getPDFSignatureType()
	{
		if (form instanceof SignOptionFormular)
		{
			// Resolution order: the value in the form, then the form's default, then noPdfInline
			// when there is no SignOptionFormular.
			if (((SignOptionFormular) form).getPDFSignatureType() == null)
			{
				return ((SignOptionFormular) form).getDefaultPDFSignatureType();
			}
			else
			{
				return ((SignOptionFormular) form).getPDFSignatureType();
			}
		}
		return PDFSignatureType.noPdfInline;
	}

	public void setXMLSignatureType(XMLSignatureType xmlSignatureType)
	{
		if (form instanceof SignOptionFormular)
		{
			((SignOptionFormular) form).setXMLSignatureType(xmlSignatureType);
		}
		// As with the PDF type, the argument must not be null because name() is called on it.
		stepProperties.put(XMLSIGNATURE_TYPE_KEY, xmlSignatureType.name());
	}

	public XMLSignatureType getXMLSignatureType()
	{
		if (form instanceof SignOptionFormular)
		{
			if (((SignOptionFormular) form).getXMLSignatureType() == null)
			{
				return ((SignOptionFormular) form).getDefaultXMLSignatureType();
			}
			else
			{
				return ((SignOptionFormular) form).getXMLSignatureType();
			}
		}
		return XMLSignatureType.noXmlInline;
	}

	public String getPDFSignatureReason()
	{
		// Never returns null; a missing form or a missing reason both give "".
		if (form instanceof SignOptionFormular)
		{
			if (((SignOptionFormular) form).getPDFSignatureReason() == null)
			{
				return "";
			}
			else
			{
				return ((SignOptionFormular) form).getPDFSignatureReason();
			}
		}
		return "";
	}

	public void setPDFSignatureReason(String reason)
	{
		if (form instanceof SignOptionFormular)
		{
			((SignOptionFormular) form).setPDFSignatureReason(reason);
		}
		// A null reason is recorded as "", so a new form is filled with "" and not with its
		// default reason.
		stepProperties.put(PDF_SIGNATURE_REASON_KEY, reason != null ? reason : "");
	}

	public String getPDFSignatureLocation()
	{
		if (form instanceof SignOptionFormular)
		{
			if (((SignOptionFormular) form).getPDFSignatureLocation() == null)
			{
				return "";
			}
			else
			{
				return ((SignOptionFormular) form).getPDFSignatureLocation();
			}
		}
		return "";
	}

	public void setPDFSignatureLocation(String location)
	{
		if (form instanceof SignOptionFormular)
		{
			((SignOptionFormular) form).setPDFSignatureLocation(location);
		}
		stepProperties.put(PDF_SIGNATURE_LOCATION_KEY, location != null ? location : "");
	}

	@Override
	public boolean setProcessFormular(StepFormular form)
	{
		// The type is checked before the superclass is called, so a form of the wrong type is
		// rejected without reaching the superclass.
		if (!(form instanceof SignOptionFormular))
		{
			return false;
		}

		if (!super.setProcessFormular(form))
		{
			return false;
		}

		this.form = form;

		SignOptionFormular signFormular = (SignOptionFormular) this.form;

		// Only null fields are filled, so a value already in the form wins over a recorded value,
		// and a recorded value wins over the form default. E.g. timestamp null with a recorded
		// "true" gives true; with nothing recorded it gives getDefaultCreateTimestamp().
		if (signFormular.createTimestamp() == null)
		{
			// parseBoolean gives false for any string other than "true" in any letter case.
			signFormular.createTimestamp(Boolean.parseBoolean(stepProperties.getProperty(EXTERNAL_TIME_STAMP_KEY, Boolean.toString(signFormular.getDefaultCreateTimestamp()))));
		}
		if (signFormular.getPDFSignatureType() == null)
		{
			String str = stepProperties.getProperty(PDFSIGNATURE_TYPE_KEY, signFormular.getDefaultPDFSignatureType().name());
			// The stored names "automaticPdfInline" and "advancedPdfInline", in any letter case,
			// are mapped to pdfInline before valueOf. valueOf throws IllegalArgumentException for
			// any string that does not match a constant exactly.
			if ("automaticPdfInline".equalsIgnoreCase(str) || "advancedPdfInline".equalsIgnoreCase(str))
			{
				str = PDFSignatureType.pdfInline.name();
			}
			signFormular.setPDFSignatureType(PDFSignatureType.valueOf(str));
		}
		if (signFormular.getXMLSignatureType() == null)
		{
			// No mapping is applied here; a recorded string must match an XMLSignatureType
			// constant exactly, or valueOf throws.
			signFormular.setXMLSignatureType(XMLSignatureType.valueOf(stepProperties.getProperty(XMLSIGNATURE_TYPE_KEY, signFormular.getDefaultXMLSignatureType().name())));
		}
		if (signFormular.getSignatureType() == null)
		{
			signFormular.setSignatureType(SignatureType.valueOf(stepProperties.getProperty(SIGNATURE_TYPE_KEY, signFormular.getDefaultSignatureType().toString())));
		}
		if (signFormular.getPDFSignatureReason() == null)
		{
			signFormular.setPDFSignatureReason(stepProperties.getProperty(PDF_SIGNATURE_REASON_KEY, signFormular.getDefaultPDFSignatureReason()));
		}
		if (signFormular.getPDFSignatureLocation() == null)
		{
			signFormular.setPDFSignatureLocation(stepProperties.getProperty(PDF_SIGNATURE_LOCATION_KEY, signFormular.getDefaultPDFSignatureLocation()));
		}
		return true;
	}

	/**
	 * All three checks run every time, even when the step licence is not in use, and all three
	 * must pass.
	 */
	public boolean isStateComplete()
	{
		boolean complete = false;
		boolean isStepOptionsUseInProcess = Document.getInstance().getProductFunctions().getLicence(getLicenceTypKey()).useInProcess();
		boolean signTypeOK = isSignatureTypeSet();
		boolean timestampOK = checkTimeStamp();
		if (isStepOptionsUseInProcess && timestampOK && signTypeOK)
		{
			complete = true;
		}
		return complete;
	}

	private boolean isSignatureTypeSet()
	{
		boolean isSignTypeSet = false;
		SignatureType signatureType = getSignatureType();
		if (null != signatureType)
		{
			// Only the two PKCS7 types can count as set, each gated by its own signformat licence;
			// any other constant yields false.
			switch (signatureType)
			{
			case envelopedPKCS7:
				isSignTypeSet = Document.getInstance().getProductFunctions().getLicence(getLicenceTypKey() + "/signformat/pkcs7enveloped").useInProcess();
				break;
			case detachedPKCS7:
				isSignTypeSet = Document.getInstance().getProductFunctions().getLicence(getLicenceTypKey() + "/signformat/pkcs7detached").useInProcess();
				break;
			default:
				isSignTypeSet = false;
				break;
			}
		}
		return isSignTypeSet;
	}

	private boolean checkTimeStamp()
	{
		boolean isTimestampComplete = true;
		// When the timestamp licence is not in use, the check passes whatever the timestamp choice
		// is.
		boolean isTimestampInUse = Document.getInstance().getProductFunctions().getLicence(getLicenceTypKey() + "/timestamp").useInProcess();
		if (isTimestampInUse)
		{
			// Requires the parent process config to be a SignConfig, otherwise the cast throws
			// ClassCastException.
			SignConfig config = (SignConfig) (this.getParent().getConfig());
			// Fails only when a timestamp is requested and the config has no timestamp service:
			// requested with a service gives true, not requested gives true.
			isTimestampComplete = (createTimestamp() && config.isTimestampServiceSet()) || !createTimestamp();
		}
		return isTimestampComplete;
	}

	/**
	 * Builds a new map on each call. Every key is enabled except osci and ubl, which are
	 * hide_disable.
	 */
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes()
	{
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/pkcs7enveloped", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/pkcs7detached", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/pdfinline", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/extended_pdfsignature", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/extended_pdfsignature/reason", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/osci", LicenceTyp.hide_disable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/ubl", LicenceTyp.hide_disable);
		processLicenceTypes.put(getLicenceTypKey() + "/timestamp", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/visualization", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signservice", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signserviceDS", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/drariren", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/BNotK", LicenceTyp.enable);
		return processLicenceTypes;
	}

	/**
	 * @return the lastSelectedJComponent
	 */
	public JComponent getLastSelectedJComponent()
	{
		return lastSelectedJComponent;
	}

	/**
	 * @param lastSelectedJC the lastSelectedJComponent to set
	 */
	public void setLastSelectedJComponent(JComponent lastSelectedJC)
	{
		lastSelectedJComponent = lastSelectedJC;
	}

	/**
	 * Unlike the other setters, nothing is recorded in stepProperties, so the template is not
	 * carried over to a new form.
	 */
	public void setSelectedPdfTemplate(SignatureFieldTemplate template)
	{
		if (form instanceof SignOptionFormular)
		{
			((SignOptionFormular) form).setSelectedPdfTemplate(template);
		}
	}

	public String getInCompleteDetails()
	{
		// The parts are joined with an HTML line break.
		String lineBreak = "<br/>";
		if (isStateComplete())
		{
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		// The header line always comes first. If only the step licence fails, the header is the
		// only text, because both detail checks still pass.
		stringBuilder.append(Messages.getString("options.incomplete.tooltip"));
		if (!isSignatureTypeSet())
		{
			String incomplete = Messages.getString("options.signtype.incomplete.tooltip");
			stringBuilder.append(lineBreak).append(incomplete);
		}
		if (!checkTimeStamp())
		{
			String incomplete = Messages.getString("options.timestamp.incomplete.tooltip");
			stringBuilder.append(lineBreak).append(incomplete);
		}
		return stringBuilder.toString();
	}
}
