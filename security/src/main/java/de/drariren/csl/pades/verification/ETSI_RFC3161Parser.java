/*
 * Parses a PDF document timestamp whose signature contents hold an RFC 3161 timestamp token, and
 * produces a PAdESDocumentTimestamp. The raw CMS bytes are wrapped as a token, and its signed data
 * is parsed by TSPParser through a PAdES timestamp factory. The first resulting timestamp then
 * receives the signature attributes, byte range, raw bytes and the signed content of the document.
 * Parse failures are logged and give null instead of an exception.
 */
package de.drariren.csl.pades.verification;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.ci.asn1.tsp.TimeStampToken;
import de.drariren.csl.cades.attributes.SignatureAttributesGenerator;
import de.drariren.csl.pades.PAdESDocumentTimestamp;
import de.drariren.csl.pades.PAdESSignature;
import de.drariren.csl.pades.PAdESTimestampFactory;
import de.drariren.csl.pades.PDFSignatureHelper;
import de.drariren.csl.pades.PDFSignatureType;
import de.drariren.csl.pades.revision.RevisionResult;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.validation.tsp.TSPParser;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser for a RFC 3161 conform document timestamp in PDF form.
 *
 */
public class ETSI_RFC3161Parser extends PDFSignatureParser
{
  /**
   * This logger hides the base class's protected LOGGER inside this class.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(ETSI_RFC3161Parser.class);

  public ETSI_RFC3161Parser() throws CertificateException,
    NoSuchProviderException
  {
    super(PDFSignatureType.ETSI_RFC_3161);
  }

  @Override
  protected PAdESSignature parseSignatureInternal(RevisionResult revisionResult,
                                                  Document signedDocument,
                                                  TempDataManager tempDataManager,
                                                  AlgorithmManager algorithmManager)
  {
    PDSignature sig = revisionResult.getPdSignature();

    TSPParser tspParser = new TSPParser(algorithmManager);
    try
    {
      byte[] cmsSignature = PDFSignatureHelper.getCMSSignature(sig);
      TimeStampToken tst = new SignatureTimeStampToken(new BSource(cmsSignature));
      List<PAdESDocumentTimestamp> timestamps = tspParser.parse((SignedData) tst.getContent(), null,
                                                                new PAdESTimestampFactory());
      // A null return leads parseSignature in the base class to pass null to
      // getSignatureAttributes, which fails; its catch then returns a pades_unparseable_signature
      // result.
      if (timestamps == null || timestamps.isEmpty())
      {
        return null;
      }
      // Only the first timestamp is kept; any further ones are ignored.
      PAdESDocumentTimestamp pAdESDocTimestamp = timestamps.get(0);

      SignatureAttributesGenerator.addSignatureAttributes(cmsSignature, getSignatureAttributes(pAdESDocTimestamp));

      pAdESDocTimestamp.setByteRange(sig.getByteRange());
      pAdESDocTimestamp.setSignatureBytes(PDFSignatureHelper.getCMSSignature(sig));
      // The stream is closed by try-with-resources. If an IOException occurs, the timestamp is
      // still returned, only without timestamped data.
      try (InputStream inputStream = signedDocument.getInputStream())
      {
        byte[] data = sig.getSignedContent(inputStream);
        pAdESDocTimestamp.setTimestampedData(data);
      }
      catch (IOException e)
      {
        LOGGER.warn("Could not read signed document.", e);
      }
      return pAdESDocTimestamp;
    }
    catch (ParseException e)
    {
      // Only ParseException is caught here; other exceptions reach the catch in the base class's
      // parseSignature.
      LOGGER.warn("Could not parse signature.", e);
      return null;
    }
  }
}
