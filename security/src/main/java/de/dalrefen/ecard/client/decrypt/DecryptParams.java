/*
 * Reads the decryption settings from SignerProperties into fields of the shared parameter base and
 * into three decryption-specific fields. Each property is used only when it is present and
 * non-empty, so absent or empty entries keep their defaults. Process policy and target folder type
 * fall back to fixed defaults when first read. The licence and configuration XML are loaded as the
 * last steps of construction.
 */
package de.dalrefen.ecard.client.decrypt;

import de.dalrefen.ecard.client.SignerProperties;
import de.dalrefen.ecard.client.WebSignerAbstractParameter;
import de.dalrefen.ecard.client.WebSignerException;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DecryptParams extends WebSignerAbstractParameter {

	private static final Logger LOG = LogManager.getLogger(DecryptParams.class);

	/**
	 * Both flags start as useDefault and change only when the matching property holds text.
	 */
	private BooleanTriState extractZipArchiv = BooleanTriState.useDefault;
	private BooleanTriState usePassword = BooleanTriState.useDefault;
	
	/**
	 * Stays an empty string, not null, when signer.serialnumber is absent, so callers always get a
	 * non-null value.
	 */
	private String serialnumber = "";

	public DecryptParams(SignerProperties props) throws WebSignerException {

		String value;
		
		// Null properties are the only case that throws here. A missing signer.rcurl further down
		// only logs a warning and leaves returnCodeURL as inherited.
		if (props == null) {
			LOG.warn("Fehlende Parameter signer.rcurl");
			throw new WebSignerException(
					ErrorCode.MISSING_PARAM, "signer.rcurl");
		}

		value = props.getProperty("signer.rcurl", null);
		if (value != null && !value.isEmpty()) {
			this.returnCodeURL = value;
		} else {
			LOG.warn("Fehlende Parameter signer.rcurl");
		}
		
		value = props.getProperty("signer.source", null);
		if (value != null && !value.isEmpty()) {
			List<String> webParamsSource = new ArrayList<String>();
			// Splits on '#' and skips empty tokens. "a.p7m#b.p7m" gives [a.p7m, b.p7m], "a##b"
			// gives [a, b], and "#" gives an empty list rather than null.
			StringTokenizer sources = new StringTokenizer(value, "#");
			while (sources.hasMoreTokens()) {
				webParamsSource.add(sources.nextToken());
			}
			this.source = webParamsSource;
		}
		
		value = props.getProperty("signer.dest", null);
		if (value != null && !value.isEmpty()) {
			setDest(value);
		}
		
		value = props.getProperty("signer.targetfoldertype", null);
		if (value != null && !value.isEmpty()) {
			setTargetFolderType(value);
		}
		
		value = props.getProperty("signer.processpolicy", null);
		if (value != null && !value.isEmpty()) {
			setProcessPolicy(value);
		}
		
		value = props.getProperty("signer.extractziparchiv", null);
		if (value != null && !value.isEmpty()) {
			this.extractZipArchiv = toBooleanTriState("signer.extractziparchiv", value);
		}
		
		value = props.getProperty("signer.usepassword", null);
		if (value != null && !value.isEmpty()) {
			this.usePassword = toBooleanTriState("signer.usepassword", value);
		}
		
		value = props.getProperty("signer.serialnumber", null);
		if (value != null && !value.isEmpty()) {
			this.serialnumber = value;
		}

		// Each file name is assigned ahead of its load call. Moving a load call above its
		// assignment would run it before the property value is in the field.
		value = props.getProperty("signer.licencefile", null);
		if (value != null && !value.isEmpty()) {
			this.licenceFileName = value;
		}

		loadLicenceXML();

		value = props.getProperty("signer.configurationfile", null);
		if (value != null && !value.isEmpty()) {
			this.configurationFileName = value;
		}
		
		loadConfigurationXML();
	}




	public String getSerialnumber() {
		return this.serialnumber;
	}

	public ProcessPolicy getProcessPolicy() {
		// Lazy default: the first read with no policy set stores skipCompletedStep in the field,
		// so later reads of the field return it too.
		if (this.processPolicy == null) {
			this.processPolicy = ProcessPolicy.skipCompletedStep;			
		}
		return processPolicy;
	}



	public TargetFolderType getTargetFolderType() {
		if (this.targetFolderType == null) {
			this.targetFolderType = TargetFolderType.sameAsSourceFolder;			
		}
		return this.targetFolderType;
	}

	public BooleanTriState isExtractZipArchiv() {
		return this.extractZipArchiv;
	}

	public BooleanTriState isUsePassword() {
		return this.usePassword;
	}


	@Override
	public String toString() {
		// Lists six properties. Serial number, target folder type, process policy and usepassword
		// are not included.
		StringBuilder result = new StringBuilder();
		result.append("signer.source").append(" = ").append(this.source).append("\n");
		result.append("signer.dest").append(" = ").append(this.dest).append("\n");
		result.append("signer.rcurl").append(" = ").append(this.returnCodeURL).append("\n");
		result.append("signer.licencefile").append(" = ").append(this.licenceFileName).append("\n");
		result.append("signer.extractziparchiv").append(" = ").append(this.isExtractZipArchiv()).append("\n");
		result.append("signer.configurationfile").append(" = ").append(this.configurationFileName).append("\n");
		
		return result.toString();
	}
}
