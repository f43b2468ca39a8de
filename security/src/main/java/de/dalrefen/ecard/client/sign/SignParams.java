/*
 * Turns the signer.* properties into typed signing settings. The constructor requires
 * signer.rcurl, then reads each optional key and skips any that is absent or empty, so field
 * defaults stay in place. Enum-valued keys are matched by name, case-insensitively, and an
 * unmatched name throws ILLEGAL_PARAM. Licence and configuration XML are loaded last, after their
 * file names may have been overridden. Several getters write a default into their field on first
 * read.
 */
package de.dalrefen.ecard.client.sign;

import de.dalrefen.ecard.client.SignerProperties;
import de.dalrefen.ecard.client.WebSignerAbstractParameter;
import de.dalrefen.ecard.client.WebSignerException;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class representing the basic Web Signer parameters.
 * <p>
 * It parse the parameters, if an error occurs an {@link WebSignerException} will
 * be thrown.
 * 
 */
public final class SignParams extends WebSignerAbstractParameter {

	private static final Logger LOG = LogManager.getLogger(SignParams.class);
	private SignatureType sigFormat;
	private PDFSignatureType pdfSignatureType = PDFSignatureType.useDefault;
	private String advancedPdfReason = "";
	private String advancedPdfLocation = "";
	private BooleanTriState createTimestamp = BooleanTriState.useDefault;
	private XMLSignatureType xmlSignatureType = XMLSignatureType.useDefault;
	private String optKeyStore;
	private String certificateSerialNr;

	public SignParams(SignerProperties props) throws WebSignerException {
		// A null properties object is reported as a missing rcurl, since that is the first
		// required key.
		if (props == null) {
			LOG.warn("Fehlende Parameter signer.rcurl");
			throw new WebSignerException(ErrorCode.MISSING_PARAM, "signer.rcurl");
		}
		String value = props.getProperty("signer.rcurl", null);
		if ((value == null) || (value.isEmpty())) {
			throw new WebSignerException(ErrorCode.MISSING_PARAM, "signer.rcurl");
		}

		this.returnCodeURL = value;

		value = props.getProperty("signer.source", null);
		if (!(value == null || value.isEmpty())) {
			// Parse the values
			List<String> WebParamsSource = new ArrayList<String>();
			// Paths are separated by '#': "a.pdf#b.pdf" gives [a.pdf, b.pdf]. StringTokenizer
			// drops empty tokens, so "a.pdf##b.pdf" also gives two entries, and "#" alone leaves
			// an empty list rather than null.
			StringTokenizer st = new StringTokenizer(value, "#");
			while (st.hasMoreTokens()) {
				WebParamsSource.add(st.nextToken());
			}

			this.source = WebParamsSource;
		}

		value = props.getProperty("signer.dest", null);
		if (!(value == null || value.isEmpty())) {
			this.setDest(value);
		}

		value = props.getProperty("signer.targetfoldertype", null);
		if (!(value == null || value.isEmpty())) {
			this.setTargetFolderType(value);
		}

		value = props.getProperty("signer.sigformat", null);
		if (!(value == null || value.isEmpty())) {
			// Empty strings never reach the setter, so its blank branch only fires for
			// whitespace-only values: " " sets useDefault rather than throwing.
			this.setSignatureType(value);
		}

		value = props.getProperty("signer.pdfsignaturetype", null);
		if (!(value == null || value.isEmpty())) {
			this.setPDFSignatureType(value);
		}

		value = props.getProperty("signer.xmlsignaturetype", null);
		if (!(value == null || value.isEmpty())) {
			this.setXMLSignatureType(value);
		}

		value = props.getProperty("signer.processpolicy", null);
		if (!(value == null || value.isEmpty())) {
			this.setProcessPolicy(value);
		}

		value = props.getProperty("signer.createtimestamp", null);
		if (!(value == null || value.isEmpty())) {
			this.createTimestamp = BooleanTriState.parse(value, BooleanTriState.useDefault);
		}

		value = props.getProperty("signer.advancedpdfreason", null);
		if (!(value == null || value.isEmpty())) {
			this.advancedPdfReason = value;
		}

		value = props.getProperty("signer.advancedpdflocation", null);
		if (!(value == null || value.isEmpty())) {
			this.advancedPdfLocation = value;
		}

		value = props.getProperty("signer.keystore", null);
		if (!(value == null || value.isEmpty())) {
			this.optKeyStore = value;
		}

		value = props.getProperty("signer.serialnumber", null);
		if (!(value == null || value.isEmpty())) {
			this.certificateSerialNr = value;
		}

		value = props.getProperty("signer.licencefile", null);
		if (!(value == null || value.isEmpty())) {
			licenceFileName = value;
		}
		// Runs even when no licence file key is given, using whatever licenceFileName already
		// holds.
		loadLicenceXML();

		value = props.getProperty("signer.configurationfile", null);
		if (!(value == null || value.isEmpty())) {
			this.configurationFileName = value;
		}
		// Like the licence load, this runs unconditionally with the current configurationFileName.
		loadConfigurationXML();
	}

	/**
	 * The default is stored in the field, so later reads of processPolicy see skipCompletedStep
	 * too.
	 */
	public ProcessPolicy getProcessPolicy() {
		if (processPolicy == null) {
			processPolicy = ProcessPolicy.skipCompletedStep;
		}
		return processPolicy;
	}

	public PDFSignatureType getPDFSignatureType() {
		return this.pdfSignatureType;
	}

	public String getAdvancedPdfReason() {
		return this.advancedPdfReason;
	}

	public String getAdvancedPdfLocation() {
		return this.advancedPdfLocation;
	}

	public BooleanTriState createTimestamp() {
		return this.createTimestamp;
	}

	/**
	 * Only a null format falls back to detachedPKCS7; an explicit useDefault from a
	 * whitespace-only property is returned unchanged.
	 */
	public SignatureType getSigFormat() {
		if (sigFormat == null) {
			sigFormat = SignatureType.detachedPKCS7;
		}
		return this.sigFormat;
	}

	/**
	 * Returns the certificate serial number if given, otherwise the key store,
	 * otherwise an empty string.
	 * 
	 * @return the string identifying the certificate to use.
	 */
	public String getCertificateID() {
		// If both are set, the serial number wins over the key store; with neither set, callers
		// get "" rather than null.
		if (this.certificateSerialNr != null && !this.certificateSerialNr.isEmpty()) {
			return this.certificateSerialNr;
		} else if (this.optKeyStore != null && !this.optKeyStore.isEmpty()) {
			return this.optKeyStore;
		}
		return "";
	}

	public TargetFolderType getTargetFolderType() {
		if (targetFolderType == null) {
			targetFolderType = TargetFolderType.sameAsSourceFolder;
		}
		return this.targetFolderType;
	}

	public XMLSignatureType getXMLSignatureType() {
		return xmlSignatureType;
	}

	/**
	 * Matching ignores case but not surrounding spaces: "DETACHEDPKCS7" selects detachedPKCS7,
	 * while " detachedPKCS7" with a leading space matches nothing and throws.
	 */
	private void setSignatureType(String value) throws WebSignerException {
		if (value == null || value.trim().isEmpty()) {
			this.sigFormat = SignatureType.useDefault;
			return;
		}
		for (SignatureType f : SignatureType.values()) {
			if (f.name().equalsIgnoreCase(value)) {
				this.sigFormat = f;
				return;
			}
		}
		LOG.warn("unknown parameter {}", value);
		throw new WebSignerException(ErrorCode.ILLEGAL_PARAM, "signer.sigformat");
	}

	/**
	 * Follows the same rules as setSignatureType; a failed match names signer.xmlsignaturetype in
	 * the exception.
	 */
	private void setXMLSignatureType(String value) throws WebSignerException {
		if (value == null || value.trim().isEmpty()) {
			this.xmlSignatureType = XMLSignatureType.useDefault;
			return;
		}
		for (XMLSignatureType f : XMLSignatureType.values()) {
			if (f.name().equalsIgnoreCase(value)) {
				this.xmlSignatureType = f;
				return;
			}
		}
		LOG.warn("unknown parameter {}", value);
		throw new WebSignerException(ErrorCode.ILLEGAL_PARAM, "signer.xmlsignaturetype");

	}

	/**
	 * Follows the same rules as setSignatureType; a failed match names signer.pdfsignaturetype in
	 * the exception.
	 */
	private void setPDFSignatureType(String value) throws WebSignerException {
		if (value == null || value.trim().isEmpty()) {
			this.pdfSignatureType = PDFSignatureType.useDefault;
			return;
		}
		for (PDFSignatureType f : PDFSignatureType.values()) {
			if (f.name().equalsIgnoreCase(value)) {
				this.pdfSignatureType = f;
				return;
			}
		}
		LOG.warn("unknown value {}", value);
		throw new WebSignerException(ErrorCode.ILLEGAL_PARAM, "signer.pdfsignaturetype");
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// The PDF type is read through its getter, but sigFormat is read from the raw field, so it
		// prints null until getSigFormat has been called. Process policy, target folder type, XML
		// type and timestamp are not printed.
		result.append("signer.pdfsignaturetype").append(" = ").append(this.getPDFSignatureType()).append("\n");
		result.append("signer.advancedpdfreason").append(" = ").append(this.advancedPdfReason).append("\n");
		result.append("signer.advancedpdflocation").append(" = ").append(this.advancedPdfLocation).append("\n");
		result.append("signer.source").append(" = ").append(this.source).append("\n");
		result.append("signer.dest").append(" = ").append(this.dest).append("\n");
		result.append("signer.sigformat").append(" = ").append(this.sigFormat).append("\n");
		result.append("signer.rcurl").append(" = ").append(this.returnCodeURL).append("\n");
		result.append("signer.keystore").append(" = ").append(this.optKeyStore).append("\n");
		result.append("signer.serialnumber").append(" = ").append(this.certificateSerialNr).append("\n");
		result.append("signer.licencefile").append(" = ").append(this.licenceFileName).append("\n");
		result.append("signer.configurationfile").append(" = ").append(this.configurationFileName).append("\n");
		return result.toString();
	}

}
