/*
 * Collects the certificates, OCSP responses and CRLs that an XAIP container attaches to a given
 * referenced object, adds that object's POEs from the cache, and bundles them into one
 * ValidationData marked as coming from the request. Each of the three kinds goes through the same
 * generic search: it keeps the data sets whose credential lists the object among its related
 * objects, then flattens their attachments into a single list. The container and the cache are set
 * once at construction and are only read afterwards.
 */
package de.drariren.csl.xaip;

import de.drariren.csl.request.ValidationDataImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validate.svp.TypedDate;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bouncycastle.cert.ocsp.OCSPResp;

public class XAIPValidationDataResolver
{
  private XAIPContainer container;

  private POECache poes;

  public XAIPValidationDataResolver(XAIPContainer container, POECache poeCache)
  {
    this.container = container;
    this.poes = poeCache;
  }

  public ValidationData getValidationData(Object referencedObject)
  {
    // This stays null, and null is returned, unless the check below finds at least one non-null
    // part.
    ValidationDataImpl result = null;
    List<SignatureValidationDataAttachment<X509Certificate>> certificates;
    List<SignatureValidationDataAttachment<OCSPResp>> oCSPValues;
    List<SignatureValidationDataAttachment<CRL>> cRLs;
    List<TypedDate> poeList;

    certificates = getValidationDataForCertificates(referencedObject);

    oCSPValues = getValidationDataForOCSPs(referencedObject);

    cRLs = getValidationDataForCRLs(referencedObject);

    // POEs come from the shared cache rather than from the container, so they depend on what
    // earlier steps put into the cache for this object.
    poeList = poes.getPOEs(referencedObject);

    if (certificates != null || oCSPValues != null || cRLs != null || poeList != null)
    {
      // REQUEST marks the data as supplied with the XAIP rather than found elsewhere; any part
      // that was null is set as null.
      result = new ValidationDataImpl(InformationSource.REQUEST);
      result.setCertificates(certificates);
      result.setCRLs(cRLs);
      result.setOCSPValues(oCSPValues);
      result.setDocumentPOEs(poeList);
    }

    return result;
  }

  private List<SignatureValidationDataAttachment<CRL>> getValidationDataForCRLs(Object referencedObject)
  {
    return searchInList(container.getAttachedCRLs(),
                        referencedObject);
  }

  private List<SignatureValidationDataAttachment<OCSPResp>> getValidationDataForOCSPs(Object referencedObject)
  {
    return searchInList(container.getAttachedOCSPs(),
                        referencedObject);
  }

  private List<SignatureValidationDataAttachment<X509Certificate>> getValidationDataForCertificates(Object referencedObject)
  {
    return searchInList(container.getAttachedCertificates(),
                        referencedObject);
  }

  /**
   * A credential without a related-object list counts as not matching instead of failing; matching
   * uses List.contains, so it goes by equals on the referenced object.
   */
  private boolean isInNullableList(List<Object> nullableList, Object objectToFind)
  {
    if (nullableList == null)
    {
      return false;
    }
    else
    {
      return nullableList.contains(objectToFind);
    }
  }

  private <T> List<SignatureValidationDataAttachment<T>> searchInList(List<XAIPValidationDataSet<T>> validationData,
                                                                      Object referencedObject)
  {
    // A null or empty source gives an empty list rather than null, and so does the stream path
    // when nothing matches.
    if (validationData == null || validationData.isEmpty())
    {
      return Collections.emptyList();
    }
    else
    {
      // For example, if two data sets relate to the object and hold two and one attachments, the
      // result has three entries in stream order; a set whose related objects are null is skipped.
      return validationData.stream()
                           .filter(x -> isInNullableList(x.getCredential().getRelatedObjects(), referencedObject))
                           .map(XAIPValidationDataSet::getValidationData)
                           .flatMap(Collection::stream)
                           .collect(Collectors.toList());
    }
  }

}
