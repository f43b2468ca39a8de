/*
 * Checks that the trust list and its extension information attached to a certificate have not
 * passed their next update time. The first expired one found sets INDETERMINATE with tl_expired or
 * tl_extension_expired; otherwise the result is OK.
 */
package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.TLInfo;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Date;

public class TLValidityCheck extends
    AbstractValidationCriterion<X509Data, PublicKeyCertificateValidationResult, SignatureValidationContext>
{

  /**
   * {@inheritDoc}
   */
  @Override
  public void verify(X509Data signature,
                     PublicKeyCertificateValidationResult result,
                     SignatureValidationContext context)
  {
    // preconditionsFulfilled ensures getTslInformation is non-null; either of the two TLInfo
    // values may still be null and is then skipped.
    ExtendedTLInformation tslInformation = signature.getTslInformation();
    TLInfo tlInfo = tslInformation.getTslInfo();
    TLInfo tlExtensionInfo = tslInformation.getTslExtensionInfo();
    // A single timestamp is taken so that both checks compare against the same moment.
    Date now = new Date();
    if ( tlInfo != null )
    {
      Date nextUpdate = tlInfo.getNextUpdate();
      // nextUpdate must be non-null here. A nextUpdate exactly equal to now is not yet expired.
      // The main list is checked first, so if both lists are expired only tl_expired is reported.
      if ( nextUpdate.before(now) )
      {
        result.setTlValidityCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                    MinorResult.GENERIC,
                                                    "tl_expired"));
        return;
      }
    }

    if ( tlExtensionInfo != null )
    {
      Date nextUpdate = tlExtensionInfo.getNextUpdate();
      if ( nextUpdate.before(now) )
      {
        result.setTlValidityCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                    MinorResult.GENERIC,
                                                    "tl_extension_expired"));
        return;
      }
    }

    result.setTlValidityCheck(SVPFactory.createResultOk());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean preconditionsFulfilled(X509Data signature,
                                        PublicKeyCertificateValidationResult result)
  {
    return signature.getTslInformation() != null;
  }

}
