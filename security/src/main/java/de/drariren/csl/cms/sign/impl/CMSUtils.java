/*
 * Helpers for preparing CMS signatures and for combining two CMS SignedData structures. The
 * request checks throw CSLSignatureException with a SIGNING_PREPARE failure when the input does
 * not have the expected shape. Merging concatenates the signers, certificates, attribute
 * certificates, CRLs and OCSP responses of both structures and rebuilds the first structure around
 * the combined stores, and can also encode the result into a data handler. Shared match-all
 * selectors read every entry out of Bouncy Castle stores, and OCSP responses are wrapped as tagged
 * other revocation info so they can sit next to CRLs.
 */
package de.drariren.csl.cms.sign.impl;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.CSLSignatureException.Failure;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.util.SimpleDataHandler;

import jakarta.activation.DataHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.OtherRevocationInfoFormat;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.cert.X509AttributeCertificateHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Selector;
import org.bouncycastle.util.Store;

public class CMSUtils
{

  /**
   * Match-all selectors, one per element type the merge code reads from stores.
   */
  public static final Selector<Object> SELECTOR_ALL = newSelector(Object.class);

  public static final Selector<ASN1Encodable> SELECTOR_ASN1ENCODABLE_ALL = newSelector(ASN1Encodable.class);

  public static final Selector<X509AttributeCertificateHolder> SELECTOR_X509ATTRIBUTECERTIFICATEHOLDER_ALL = newSelector(X509AttributeCertificateHolder.class);

  public static final Selector<X509CertificateHolder> SELECTOR_X509CERTIFICATEHOLDER_ALL = newSelector(X509CertificateHolder.class);

  public static final Selector<X509CRLHolder> SELECTOR_X509CRLHOLDER_ALL = newSelector(X509CRLHolder.class);

  /**
   * The class argument only fixes the generic type; clone returns the same instance because the
   * selector holds no state and matches everything.
   */
  public static final <T> Selector<T> newSelector(@SuppressWarnings("unused") Class<T> type)
  {
    return new Selector<T>()
    {
      @Override
      public Selector<T> clone()
      {
        return this;
      }

      @Override
      public boolean match(T obj)
      {
        return true;
      }
    };
  }

  CMSUtils()
  {}

  /**
   * A null or non-CMSSignedData parse result is rejected, with its class name (or null) in the
   * message; otherwise the object is cast.
   */
  public CMSSignedData checkCMSSignedData(Object parsed) throws CSLSignatureException
  {
    if (!(parsed instanceof CMSSignedData))
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "content document and provided detached signature are not related: " + (parsed == null ? null : parsed.getClass().getName())); //$NON-NLS-1$
    return (CMSSignedData) parsed;
  }

  /**
   * Relies on Bouncy Castle's detached check of the parsed structure; cms must not be null.
   */
  public void checkDetached(CMSSignedData cms) throws CSLSignatureException
  {
    if (!cms.isDetachedSignature())
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "provided cms signature does not represent a detached signature"); //$NON-NLS-1$
  }

  /**
   * Exactly one signer info must be present: a null set and sets of zero, two or more entries are
   * rejected. The request options must not be null.
   */
  public void checkSignerInfos(SignRequest signRequest) throws CSLSignatureException
  {
    Set<SignerInfo> signerInfos = signRequest.getOptions().getSignerInfos();
    if (signerInfos == null)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "no signer specified at request");
    }
    if (signerInfos.size() != 1)
    {
      throw new CSLSignatureException(Failure.SIGNING_PREPARE, "only one signer info is supported currently");
    }
  }

  /**
   * Nothing is deduplicated: merging a signature with 1 signer and 2 certificates with another
   * holding 1 signer and 2 certificates, one of them shared, gives 2 signers and 4 certificates.
   * The first signature is the base; its signer set is replaced first, then its certificate and
   * revocation sets. Any exception is wrapped as SIGNING_FAILED.
   */
  public CMSSignedData createMergedSignature(CMSSignedData oneCMSSignature, CMSSignedData anotherCMSSignature) throws CSLSignatureException
  {
    try
    {
      SignerInformationStore mergedSignerInformationStore = mergeSignerInformations(oneCMSSignature, anotherCMSSignature);
      JcaCertStore mergedCertificates = mergeCertificates(oneCMSSignature, anotherCMSSignature);
      Store<X509AttributeCertificateHolder> mergedAttrCerts = mergeAttributeCertificates(oneCMSSignature, anotherCMSSignature);
      Store<?> mergedRevocations = mergeRevocations(oneCMSSignature, anotherCMSSignature);

      CMSSignedData result = CMSSignedData.replaceSigners(oneCMSSignature, mergedSignerInformationStore);
      result = CMSSignedData.replaceCertificatesAndCRLs(result, mergedCertificates, mergedAttrCerts, mergedRevocations);
      return result;
    }
    catch (Exception e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED, "failed to merge an old and new cms signature: " + e.getMessage(), e); //$NON-NLS-1$
    }
  }

  public DataHandler createMergedSignatureHandler(CMSSignedData oneCMSSignature, CMSSignedData anotherCMSSignature) throws CSLSignatureException
  {
    try
    {
      CMSSignedData result = createMergedSignature(oneCMSSignature, anotherCMSSignature);
      // The merged structure is encoded once and served from memory with the PKCS#7 signature
      // media type.
      return new SimpleDataHandler(new ByteArrayInputStream(result.getEncoded()), "application/pkcs7-signature"); //$NON-NLS-1$
    }
    catch (IOException e)
    {
      throw new CSLSignatureException(Failure.SIGNING_FAILED, "failed to created encoded bytes of merged cms signature: " + e.getMessage(), e); //$NON-NLS-1$
    }
  }

  /**
   * Wraps every entry of the store as OtherRevocationInfoFormat under the given format identifier,
   * validates it, and tags it with implicit [1]. A single unsuccessful OCSP response aborts the
   * whole call, and no partial list is returned. The raw store's entries must be ASN1Encodable.
   */
  public Collection<Object> getOthersFromStore(ASN1ObjectIdentifier otherRevocationInfoFormat, Store otherRevocationInfos) throws CSLSignatureException
  {
    List<Object> others = new ArrayList<>();
    Iterator<ASN1Encodable> it = otherRevocationInfos.getMatches(SELECTOR_ALL).iterator();
    while (it.hasNext())
    {
      OtherRevocationInfoFormat infoFormat = new OtherRevocationInfoFormat(otherRevocationInfoFormat, it.next());
      validateInfoFormat(infoFormat);
      // Implicit tag 1 is the CMS revocation choice for other formats, which lets the object share
      // the CRL set with plain CRLs.
      others.add(new DERTaggedObject(false, 1, infoFormat));
    }
    return others;
  }

  private Store<X509AttributeCertificateHolder> mergeAttributeCertificates(CMSSignedData oneCMSSignature, CMSSignedData anotherCMSSignature) throws CertificateEncodingException
  {
    Store<X509AttributeCertificateHolder> oneAttributeCertificateStore = oneCMSSignature.getAttributeCertificates();
    Store<X509AttributeCertificateHolder> anotherAttributeCertificateStore = anotherCMSSignature.getAttributeCertificates();
    Collection<X509AttributeCertificateHolder> mergedAttributeCertificates = new ArrayList<>();
    // Order is all entries of the first signature, then those of the second.
    mergedAttributeCertificates.addAll(oneAttributeCertificateStore.getMatches(SELECTOR_X509ATTRIBUTECERTIFICATEHOLDER_ALL));
    mergedAttributeCertificates.addAll(anotherAttributeCertificateStore.getMatches(SELECTOR_X509ATTRIBUTECERTIFICATEHOLDER_ALL));
    return new CollectionStore<>(mergedAttributeCertificates);
  }

  private JcaCertStore mergeCertificates(CMSSignedData oneCMSSignature, CMSSignedData anotherCMSSignature) throws CertificateEncodingException
  {
    Store<X509CertificateHolder> oldCertificateStore = oneCMSSignature.getCertificates();
    Store<X509CertificateHolder> newCertificateStore = anotherCMSSignature.getCertificates();
    Collection<X509CertificateHolder> certificates = new ArrayList<>();
    certificates.addAll(oldCertificateStore.getMatches(SELECTOR_X509CERTIFICATEHOLDER_ALL));
    certificates.addAll(newCertificateStore.getMatches(SELECTOR_X509CERTIFICATEHOLDER_ALL));
    // JcaCertStore is built from the combined holders; its constructor is the source of the
    // declared CertificateEncodingException.
    return new JcaCertStore(certificates);
  }

  private Store<?> mergeRevocations(CMSSignedData oneCMSSignature, CMSSignedData anotherCMSSignature)
  {
    Store<X509CRLHolder> oneCRLs = oneCMSSignature.getCRLs();
    Store<X509CRLHolder> anotherCRLs = anotherCMSSignature.getCRLs();
    // Only other revocation info in the OCSP response format is read; entries in other formats
    // from either signature are not carried over.
    Store<Object> oneOtherRevocationInfo = oneCMSSignature.getOtherRevocationInfo(CMSObjectIdentifiers.id_ri_ocsp_response);
    Store<Object> anotherOtherRevocationInfo = anotherCMSSignature.getOtherRevocationInfo(CMSObjectIdentifiers.id_ri_ocsp_response);
    Collection<Object> mergedRevocations = new ArrayList<>();
    mergedRevocations.addAll(oneCRLs.getMatches(SELECTOR_X509CRLHOLDER_ALL));
    mergedRevocations.addAll(anotherCRLs.getMatches(SELECTOR_X509CRLHOLDER_ALL));
    mergedRevocations.addAll(toTaggedOcspResponses(oneOtherRevocationInfo));
    mergedRevocations.addAll(toTaggedOcspResponses(anotherOtherRevocationInfo));
    // CRLs go in as holders and OCSP responses as tagged other-format objects, first signature's
    // entries before the second's within each kind.
    return new CollectionStore(mergedRevocations);
  }

  /**
   * Unlike getOthersFromStore, this wraps each response without calling validateInfoFormat, so
   * responses already embedded in a signature are kept whatever their status.
   */
  private static Collection<Object> toTaggedOcspResponses(Store<Object> responses)
  {
    List<Object> tagged = new ArrayList<>();
    for (Object response : responses.getMatches(SELECTOR_ALL))
      tagged.add(new DERTaggedObject(false, 1, new OtherRevocationInfoFormat(CMSObjectIdentifiers.id_ri_ocsp_response, (ASN1Encodable) response)));
    return tagged;
  }

  private SignerInformationStore mergeSignerInformations(CMSSignedData oneCMSSignature, CMSSignedData anotherCMSSignature)
  {
    SignerInformationStore oneSignerInformationStore = oneCMSSignature.getSignerInfos();
    SignerInformationStore anotherSignerInformationStore = anotherCMSSignature.getSignerInfos();
    Collection<SignerInformation> mergedSignerInformations = new ArrayList<>();
    // Signers of the first signature come first, then those of the second; duplicates are kept.
    mergedSignerInformations.addAll(oneSignerInformationStore.getSigners());
    mergedSignerInformations.addAll(anotherSignerInformationStore.getSigners());
    return new SignerInformationStore(mergedSignerInformations);
  }

  /**
   * Only entries with the OCSP response format are checked: any response status other than
   * successful aborts with SIGNING_FAILED. Entries with other format identifiers pass unchecked.
   */
  public void validateInfoFormat(OtherRevocationInfoFormat infoFormat) throws CSLSignatureException
  {
    if (CMSObjectIdentifiers.id_ri_ocsp_response.equals(infoFormat.getInfoFormat()))
    {
      OCSPResponse resp = OCSPResponse.getInstance(infoFormat.getInfo());
      if (resp.getResponseStatus().getValue().intValue() != OCSPResponseStatus.SUCCESSFUL)
        throw new CSLSignatureException(Failure.SIGNING_FAILED, "cannot add unsuccessful OCSP response to CMS SignedData");
    }
  }

}
