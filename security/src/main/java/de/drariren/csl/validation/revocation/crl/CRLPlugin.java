/*
 * Validation plugin for CRL documents. It reads a CRL from a signed document's signature stream,
 * wraps it as revocation value data through the builder and the inherited parsing step, and
 * supplies a resolver that looks up the CRL's signing certificates in a cert store. It also lists
 * the criteria applied to CRL values. Both parseDocument overloads end in the same inherited call,
 * so a CRL read from a stream and one handed over directly are treated alike.
 */
package de.drariren.csl.validation.revocation.crl;

import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validation.IssuerCertificateResolver;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.revocation.AbstractRevocationValuePlugin;
import de.drariren.csl.validation.revocation.ReferencedCertificateHashCheck;
import de.drariren.csl.validation.revocation.RevocationFreshnessCheck;
import de.drariren.csl.validation.revocation.RevocationValueBuilder;
import de.drariren.csl.validation.revocation.RevocationValueData;
import de.drariren.csl.validation.revocation.RevocationValueDatesCheck;
import de.drariren.csl.validation.revocation.RevocationValueIssuerCheck;
import de.drariren.csl.validation.revocation.RevocationValueValidationContext;
import de.drariren.csl.validation.revocation.criteria.RevocationValueTrustCheck;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.X509CRLParser;
import org.bouncycastle.x509.util.StreamParsingException;

/**
 * Implementation of a revocation value plugin for CRLs.
 */
@PluginType(id = Plugin.PluginID.VALIDATE_CRL, type = ValidatePlugin.class)
public class CRLPlugin extends AbstractRevocationValuePlugin
{

  @Override
  public RevocationValueData parseDocument(SignedData doc, TempDataManager tempDataManager) throws ValidatePluginException
  {
    Document signature = doc.getSignature();
    // try-with-resources closes the signature stream on every path, including the early null
    // return.
    try (InputStream is = signature.getInputStream())
    {

      X509CRLParser parser = new X509CRLParser();
      parser.engineInit(is);
      // Only the first CRL in the stream is read. When the parser finds no CRL it returns null,
      // and the method then returns null instead of throwing.
      final X509CRL crl = (X509CRL)parser.engineRead();

      if (crl == null)
      {
        return null;
      }

      // Delegates to the X509CRL overload so that both entry points share the same building steps.
      RevocationValueData result = parseDocument(crl);

      // name binary data after the inputfile
      if (doc.getSignature().getName() != null)
      {
        result.setName(doc.getSignature().getName());
      }

      return result;
    }
    catch (IOException | StreamParsingException e)
    {
      // Read failures and CRL parse errors both surface as a single ValidatePluginException that
      // carries the cause.
      throw new ValidatePluginException(this, "Can't parse document", e);
    }
  }

  /**
   * returns the parsed document
   *
   * @param doc the CRL
   * @return the revocation value data of the CRL
   * @throws ValidatePluginException may be thrown if the document could not be parsed
   */
  public RevocationValueData parseDocument(X509CRL doc) throws ValidatePluginException
  {
    RevocationValueBuilder builder = new RevocationValueBuilder();

    RevocationValue revoValue = builder.buildCRLResponse(doc, null, null);

    // Takes the cert store from the inherited configuration, so the configuration must be set
    // before parsing.
    return parseDocument(revoValue, configuration.getCertStore());

  }

  @Override
  public IssuerCertificateResolver<RevocationValueData> getCertificateResolver()
  {
    return new IssuerCertificateResolver<RevocationValueData>()
    {

      @Override
      public CertStoreResponse getIssuerCertificates(RevocationValueData source, CertStore store)
      {
        // Without a store there is nothing to search, and callers get null rather than an empty
        // response.
        if (store == null)
        {
          return null;
        }

        RevocationValue rv = source.getValue();
        X509CRL crl = rv.getCrlValue();

        // Candidate issuers are looked up by the CRL itself, taken from the revocation value.
        return store.getSigningCertificates(crl);
      }
    };
  }

  /**
   * Returns all CRL validation plugins.
   *
   * @return A list of all CRL validation plugins.
   */
  public static List<ValidationCriterion<? super RevocationValueData, ? super RevocationValueValidationResult, ? super RevocationValueValidationContext>> getAllKnownCustomPlugins()
  {
    // A new list is built on each call, so callers may change it without affecting others; it
    // holds one instance of each of the five criteria, with the trust check last.
    List<ValidationCriterion<? super RevocationValueData, ? super RevocationValueValidationResult, ? super RevocationValueValidationContext>> result = new ArrayList<>();
    result.add(new RevocationFreshnessCheck());
    result.add(new ReferencedCertificateHashCheck());
    result.add(new RevocationValueDatesCheck());
    result.add(new RevocationValueIssuerCheck());
    result.add(new RevocationValueTrustCheck());
    return result;
  }

}
