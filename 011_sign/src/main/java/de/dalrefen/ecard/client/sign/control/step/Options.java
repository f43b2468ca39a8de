package de.dalrefen.ecard.client.sign.control.step;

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
 * Diese Klasse stellt einen konkreten Schritt zur Auswahl, von Signaturoptionen
 * zur Verfügung
 * 
 */
public class Options extends SkippableStep {

	/* Properties Keys */
	private static final String SIGNATURE_TYPE_KEY = "signatureType";
	/**
	 * These keys hold the last chosen values in stepProperties. setProcessFormular reads them back
	 * only for formular fields that are still null.
	 */
	private static final String PDFSIGNATURE_TYPE_KEY = "pdfSignatureType";
	private static final String XMLSIGNATURE_TYPE_KEY = "xmlSignatureType";
	private static final String EXTERNAL_TIME_STAMP_KEY = "isExternalTimeStamp";
	private static final String PDF_SIGNATURE_REASON_KEY = "pdfSignatureReason";
	private static final String PDF_SIGNATURE_LOCATION_KEY = "pdfSignatureLocation";

	/**
	 * Variable speichert die letzte Selektion der Signaturoptionskomponente um
	 * wieder diese Selektion anzeigen zu können, nachdem in einen anderen Step
	 * gewechselt wurde
	 */
	private JComponent lastSelectedJComponent;

	/**
	 * Legt Namen und View dieses Schritt fest
	 */
	public Options() {
		super(StepFactory.StepName.options);
	}

	@Override
	public void setJComponent() {
		final JComponent component = new OptionsView(this);
		viewPanel = GUIUtils.createScrollPaneFor(component);
	}

	/**
	 * Gibt den Signaturtyp (PDF, PKCS#7, OSCI, XML) zurück, mit dem die Dateien
	 * signiert werden sollen
	 * 
	 * @return der Signaturtyp, oder null
	 */
	public SignatureType getSignatureType() {
		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			return optionFormular.getSignatureType();
		}
		return null;
	}

	/**
	 * Setzt den Signaturtyp (PDF, PKCS#7, XML, OSCI), mit
	 * dem die Dateien signiert werden sollen
	 * 
	 * @param signatureType
	 *            der Signaturtyp
	 */
	public void setSignatureType(final SignatureType signatureType) {
		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			optionFormular.setSignatureType(signatureType);
		}
		// A null type reaches the formular as null, but is stored in the properties as
		// envelopedPKCS7.
		stepProperties.put(SIGNATURE_TYPE_KEY, signatureType != null ? signatureType.toString()
				: SignatureType.envelopedPKCS7.toString());

	}

	/**
	 * Setzt, ob beim Signieren der Dateien ein extra Zeitstempel erzeugt werden
	 * soll
	 * 
	 * @param createTimestamp
	 *            true, um einen Zeitstempel zu erzeugen, sonst false
	 */
	public void createTimestamp(final boolean createTimestamp) {
		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			optionFormular.createTimestamp(createTimestamp);
		}
		stepProperties.put(EXTERNAL_TIME_STAMP_KEY, Boolean.toString(createTimestamp));
	}

	/**
	 * Bestimmt, ob ein extra Zeitstempeln erzeugt werden soll
	 * 
	 * @return true, wenn Zeitstempel erzeugt werden soll, sonst false
	 */
	public boolean createTimestamp() {
		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			final Boolean createTimestampBol = optionFormular.createTimestamp();
			// A timestamp choice that was never made (null) counts as false.
			return createTimestampBol != null && createTimestampBol.booleanValue();
		}
		return false;
	}

	/**
	 * Update the PDF signature type stored in the formular and in the LastUsage
	 * property object.
	 * 
	 * @param pdfSignatureType
	 *            The PDFSignatureType to use
	 */
	public void setPDFSignatureType(final PDFSignatureType pdfSignatureType) {

		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			optionFormular.setPDFSignatureType(pdfSignatureType);
		}
		// pdfSignatureType must not be null, because name() would throw a NullPointerException.
		stepProperties.put(PDFSIGNATURE_TYPE_KEY, pdfSignatureType.name());
	}

	/**
	 * Gibt zurück, welches Signaturformat (inline oder external) bei der Signatur von PDF Dokumenten verwendet werden soll.
	 * 
	 * @return Signaturformat.
	 */
	public PDFSignatureType getPDFSignatureType() {
		// Falls back to the formular default when no type is set. Without an option formular the
		// result is noPdfInline.
		if (form instanceof SignOptionFormular) {
			if (((SignOptionFormular) form).getPDFSignatureType()!=null) {
				return ((SignOptionFormular) form).getPDFSignatureType();				
			}
			else
				return ((SignOptionFormular) form).getDefaultPDFSignatureType();
		}
		return PDFSignatureType.noPdfInline;
	}

	/**
	 * Update der XML-Signatur stored in the formular and in the LastUsage
	 * property object.
	 * 
	 * @param xmlSignatureType
	 *            The XMLSignatureType to use
	 */
	public void setXMLSignatureType(final XMLSignatureType xmlSignatureType) {
		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			optionFormular.setXMLSignatureType(xmlSignatureType);
		}
		// xmlSignatureType must not be null, because name() would throw a NullPointerException.
		stepProperties.put(XMLSIGNATURE_TYPE_KEY, xmlSignatureType.name());
	}

	/**
	 * Gibt die XML-Signatur (keine /inline /enveloped)
	 * 
	 * @return XMLSignatureType
	 */
	public XMLSignatureType getXMLSignatureType() {
		if (form instanceof SignOptionFormular) {
			if (((SignOptionFormular) form).getXMLSignatureType()!=null) {
				return ((SignOptionFormular) form).getXMLSignatureType();
			}
			else
				return ((SignOptionFormular) form).getDefaultXMLSignatureType();
		}
		return XMLSignatureType.noXmlInline;
	}

	/**
	 * Gibt den im Formular gesetzten Grund für die PDF Signatur zurück.
	 * 
	 * @return Signaturgrund, oder ein leerer String, wenn kein Grund gesetzt
	 *         wurde.
	 */
	public String getPDFSignatureReason() {
		if ((form instanceof SignOptionFormular) && (((SignOptionFormular) form).getPDFSignatureReason() != null)) {
			return ((SignOptionFormular) form).getPDFSignatureReason();
		}

		return "";
	}

	/**
	 * Setzt den Grund für die PDF Signatur im Formular und unter Properties.
	 * 
	 * @param str
	 *            PDF Signatur Grund
	 */
	public void setPDFSignatureReason(final String str) {

		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			optionFormular.setPDFSignatureReason(str);
		}
		// A null reason is stored as an empty string in the properties, while the formular
		// receives null.
		stepProperties.put(PDF_SIGNATURE_REASON_KEY, str != null ? str : "");
	}

	/**
	 * Gibt den im Formular gesetzten Ort für die PDF Signatur zurück.
	 * 
	 * @return Signaturort, oder ein leerer String, wenn kein Ort gesetzt wurde.
	 */
	public String getPDFSignatureLocation() {
		if ((form instanceof SignOptionFormular) && (((SignOptionFormular) form).getPDFSignatureLocation() != null)) {
			return ((SignOptionFormular) form).getPDFSignatureLocation();
		}
		return "";
	}

	/**
	 * Setzt den Ort für die PDF Signatur im Formular und unter Properties.
	 * 
	 * @param str
	 *            PDF Signatur Ort.
	 */
	public void setPDFSignatureLocation(final String str) {

		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			optionFormular.setPDFSignatureLocation(str);
		}
		// A null location is stored as an empty string in the properties, while the formular
		// receives null.
		stepProperties.put(PDF_SIGNATURE_LOCATION_KEY, str != null ? str : "");
	}

	@Override
	public boolean setProcessFormular(final StepFormular stepFormular) {
		// The type is checked before the base call, so a formular of the wrong type is rejected
		// before the base class sees it.
		if (!(stepFormular instanceof SignOptionFormular)) {
			return false;
		}
		if (!super.setProcessFormular(stepFormular)) {
			return false;
		}
		this.form = stepFormular;

		final SignOptionFormular signFormular = (SignOptionFormular) form;
		// Each field below is filled only while it is null. The last used value from the
		// properties comes first, then the formular default. Values already in the formular stay
		// as they are.
		if (signFormular.createTimestamp() == null) {
			signFormular.createTimestamp(Boolean.parseBoolean(stepProperties.getProperty(
							EXTERNAL_TIME_STAMP_KEY, Boolean
											.toString(signFormular.getDefaultCreateTimestamp()))));
		}

		if (signFormular.getPDFSignatureType() == null) {
			String pdfSignatureTypeValue = stepProperties.getProperty(PDFSIGNATURE_TYPE_KEY, signFormular.getDefaultPDFSignatureType().name());
			// The stored names automaticPdfInline and advancedPdfInline both map to pdfInline. Any
			// other name that is not a PDFSignatureType constant makes valueOf throw
			// IllegalArgumentException.
			if( "automaticPdfInline".equalsIgnoreCase(pdfSignatureTypeValue) || "advancedPdfInline".equalsIgnoreCase(pdfSignatureTypeValue)) {
				pdfSignatureTypeValue = PDFSignatureType.pdfInline.name();
			}
			signFormular.setPDFSignatureType(PDFSignatureType.valueOf(pdfSignatureTypeValue));
		}

		if (signFormular.getXMLSignatureType() == null) {
			// valueOf throws IllegalArgumentException if the stored name is not an
			// XMLSignatureType constant.
			signFormular.setXMLSignatureType(XMLSignatureType.valueOf(stepProperties.getProperty(XMLSIGNATURE_TYPE_KEY, signFormular.getDefaultXMLSignatureType().name())));
		}

		if (signFormular.getSignatureType() == null) {
			// The value is written with toString and read back with valueOf. The round trip works
			// only while toString returns the constant name.
			signFormular.setSignatureType(SignatureType.valueOf(stepProperties.getProperty(
							SIGNATURE_TYPE_KEY, signFormular.getDefaultSignatureType()
									.toString())));
		}

		if (signFormular.getPDFSignatureReason() == null) {
			signFormular.setPDFSignatureReason((stepProperties.getProperty(PDF_SIGNATURE_REASON_KEY,
					signFormular.getDefaultPDFSignatureReason())));
		}

		if (signFormular.getPDFSignatureLocation() == null) {
			signFormular.setPDFSignatureLocation(stepProperties.getProperty(PDF_SIGNATURE_LOCATION_KEY,
					signFormular.getDefaultPDFSignatureLocation()));
		}

		return true;
	}

	@Override
	public boolean isStateComplete() {
		boolean complete = false;

		boolean signTypeOK = false;
		final SignatureType signatureType = getSignatureType();
		if (signatureType != null) {
			// Only the two PKCS#7 formats can complete this step, each under its own signformat
			// licence. Every other signature type leaves signTypeOK false.
			switch (signatureType) {
			case envelopedPKCS7:
				signTypeOK = Document.getInstance().getProductFunctions().getLicence(
						getLicenceTypKey() + "/signformat/pkcs7enveloped").useInProcess();
				break;
			case detachedPKCS7:
				signTypeOK = Document.getInstance().getProductFunctions().getLicence(
						getLicenceTypKey() + "/signformat/pkcs7detached").useInProcess();
				break;
			default:
				signTypeOK = false;
			}
		}
		boolean timestampOK;
		// With the timestamp licence in use, a requested timestamp also needs a configured
		// timestamp service. Without the licence the option is switched off here, so this check
		// changes the formular and the properties.
		if (Document.getInstance().getProductFunctions().getLicence(
				getLicenceTypKey() + "/timestamp").useInProcess()) {
			final SignConfig config = (SignConfig) getParent().getConfig();
			timestampOK = createTimestamp() ? config.isTimestampServiceSet() : true;
		} else {
			// Zeitstempel deaktivieren, wenn er gesetzt ist, aber nicht
			// hinzugefügt werden darf
			createTimestamp(false);
			timestampOK = true;
		}

		// The step is complete only when the step licence itself, the timestamp check and the
		// format check all pass.
		if (Document.getInstance().getProductFunctions().getLicence(getLicenceTypKey())
				.useInProcess()
				&& timestampOK && signTypeOK) {
			complete = true;
		}

		return complete;
	}

	/**
	 * Liefert die Standardstellungen der Lizenzdatei
	 * 
	 * @return Hashtabelle mit Schlüssel(Key) = licence Key, Value = LicenceTyp
	 */
	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		// Every default is enable except osci and ubl, which are hide_disable. Each key is this
		// step's licence key plus a suffix.
		final HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<String, LicenceTyp>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/pkcs7detached",
				LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/pdfinline", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/osci", LicenceTyp.hide_disable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/ubl", LicenceTyp.hide_disable);
		processLicenceTypes.put(getLicenceTypKey() + "/signformat/pkcs7enveloped", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/extended_pdfsignature", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/extended_pdfsignature/reason",
				LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/timestamp", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/visualization", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/signservice", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey()+"/drariren", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey()+"/BNotK", LicenceTyp.enable);
		return processLicenceTypes;
	}

	/**
	 * Getter fuer die letzte Selektion der Signaturoptionen
	 * 
	 * @return lastSelectedJComponent
	 */
	public JComponent getLastSelectedJComponent() {
		return lastSelectedJComponent;
	}

	/**
	 * Setter fuer die letzte Selektion der Signaturoptionen
	 * 
	 * @param lastSelectedJC
	 *            die letzte Selektion
	 */
	public void setLastSelectedJComponent(final JComponent lastSelectedJC) {
		lastSelectedJComponent = lastSelectedJC;
	}

	/**
	 * Setzt die ausgesuchte PDF Signatur Vorlage im Formular.
	 * 
	 * @param signatureTemplate
	 *            ausgesuchte PDf Signatur Vorlage
	 */
	public void setSelectedPdfTemplate(final SignatureFieldTemplate signatureTemplate) {

		if (form instanceof SignOptionFormular) {
			final SignOptionFormular optionFormular = (SignOptionFormular) form;
			optionFormular.setSelectedPdfTemplate(signatureTemplate);
		}
	}

}
