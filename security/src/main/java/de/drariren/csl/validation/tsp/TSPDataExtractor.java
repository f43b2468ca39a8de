/*
 * Copies a parsed timestamp's data onto its validation result, after the inherited
 * content-signature extraction has run. It also moves a timestamp quality found on a
 * signing-certificate result up to the timestamp result. The timestamped content is identified by
 * its document name or, failing that, by the hex form of its hash. Only the first certificate
 * result in the chain that carries both a quality and a message code is used.
 */
package de.drariren.csl.validation.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.dataExtractor.DefaultContentSignatureDataExtractor;

import jakarta.xml.bind.DatatypeConverter;

public class TSPDataExtractor
	extends
	DefaultContentSignatureDataExtractor<Timestamp, TimestampValidationResult>
{

	@Override
	public void extractData(Timestamp source, TimestampValidationResult destination) {
		// Runs first so the inherited content-signature fields are filled before the
		// timestamp-specific ones are added.
		super.extractData(source, destination);

		destination.setGenerationTime(source.getGenerationTime());

		StreamProvider timestampedContent = source.getTimestampedContent();
		byte[] timestampedContentHash = source.getTimestampedContentHash();

		// A Document contributes its name; otherwise a hash contributes its uppercase hex form, so
		// bytes 0x0A 0xFF become "0AFF". With neither, no content name is added.
		if (timestampedContent instanceof Document)
		{
			String name = ((Document) timestampedContent).getName();
			destination.getContentNames().add(name);
		}
		else if (timestampedContentHash != null)
		{
			String hexBinary = DatatypeConverter.printHexBinary(timestampedContentHash);
			destination.getContentNames().add(hexBinary);
		}

		destination.setSerial(source.getSerial());

		destination.setEuQcStatement(source.hasEUQCStatement());

		DigestAlgorithm messageImprintHashAlgorithm = source.getMessageImprintHashAlgorithm();
		destination.setMessageImprintHashAlgorithm(SVPFactory.createDigestAlgorithm(messageImprintHashAlgorithm));

		// Walks from the timestamp's signing certificate result through each nested signing
		// certificate result until one has both values. Those values are then cleared there, so
		// they appear only on the timestamp result. If no level has both, the timestamp result's
		// quality is left untouched.
		PublicKeyCertificateValidationResult signingCertificateValidationResult = destination.getSigningCertificateValidationResult();
		TimestampQuality timestampQuality = null;
		ValidationMessageCode timestampQualityCode = null;

		// move the first complete timestamp quality found in the certificate chain to the timestamp result
		while ((timestampQuality == null || timestampQualityCode == null)
				&& signingCertificateValidationResult != null)
		{
			timestampQuality = signingCertificateValidationResult.getTimestampQuality();
			timestampQualityCode = signingCertificateValidationResult.getTimestampQualificationMsgCode();
			if (timestampQuality != null && timestampQualityCode != null)
			{
				destination.setTimestampQuality(timestampQuality);
				destination.setTimestampQualificationMsgCode(timestampQualityCode);
				signingCertificateValidationResult.setTimestampQuality(null);
				signingCertificateValidationResult.setTimestampQualificationMsgCode(null);

				return;
			}

			signingCertificateValidationResult = signingCertificateValidationResult.getSigningCertificateValidationResult();
		}

	}

}
