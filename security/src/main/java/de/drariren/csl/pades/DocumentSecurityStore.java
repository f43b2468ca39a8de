/*
 * Collects the certificates, OCSP responses and CRLs of a PDF document security store, together
 * with validation-related info keyed by a string, and moves this material between stores and
 * signatures. add merges another store into this one and skips entries whose wrapped value is
 * already held here. insertAttachments copies the result into every signature of the given
 * revisions. addSignatureAttributes lets PAdESAttachmentParser turn the store into DSS and VRI
 * signature attributes. The getters return the live collections, so changes made through them
 * change the store.
 */
package de.drariren.csl.pades;

import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentSecurityStore {

  private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSecurityStore.class);

  /**
   * When PAdESAttachmentParser fills this map, each key is the name of a VRI dictionary entry. The
   * same parser later looks entries up by the uppercase hex SHA-1 of a signature's bytes.
   */
  private Map<String, ValidationRelatedInfo> validationRelatedInfoMap;

  private Set<SignatureValidationDataAttachment<X509Certificate>> dssCerts;

  private Set<SignatureValidationDataAttachment<OCSPResp>> dssOCSPs;

  private Set<SignatureValidationDataAttachment<CRL>> dssCRLs;

  public DocumentSecurityStore() {
    validationRelatedInfoMap = new HashMap<>();
    dssCerts = new HashSet<>();
    dssOCSPs = new HashSet<>();
    dssCRLs = new HashSet<>();
  }

  public Map<String, ValidationRelatedInfo> getValidationRelatedInfoMap() {
    return validationRelatedInfoMap;
  }

  public void setValidationRelatedInfoMap(Map<String, ValidationRelatedInfo> validationRelatedInfoMap) {
    this.validationRelatedInfoMap = validationRelatedInfoMap;
  }

  public Set<SignatureValidationDataAttachment<X509Certificate>> getDssCerts() {
    return dssCerts;
  }

  public void setDssCerts(Set<SignatureValidationDataAttachment<X509Certificate>> dssCerts) {
    this.dssCerts = dssCerts;
  }

  public boolean hasDssCerts() {
    return hasAttachments(dssCerts);
  }

  public Set<SignatureValidationDataAttachment<OCSPResp>> getDssOCSPs() {
    return dssOCSPs;
  }

  public void setDssOCSPs(Set<SignatureValidationDataAttachment<OCSPResp>> dssOCSPs) {
    this.dssOCSPs = dssOCSPs;
  }

  public boolean hasDssOCSPs() {
    return hasAttachments(dssOCSPs);
  }

  public Set<SignatureValidationDataAttachment<CRL>> getDssCRLs() {
    return dssCRLs;
  }

  public void setDssCRLs(Set<SignatureValidationDataAttachment<CRL>> dssCRLs) {
    this.dssCRLs = dssCRLs;
  }

  public boolean hasDssCRLs() {
    return hasAttachments(dssCRLs);
  }

  /**
   * True only for a non-null, non-empty collection, so a signature field that was never set counts
   * the same as an empty one. The method is generic so that one check serves all three value
   * types, in both sets and lists.
   */
  public <A> boolean hasAttachments(Collection<SignatureValidationDataAttachment<A>> attachmentToTest) {
    return attachmentToTest != null && !attachmentToTest.isEmpty();
  }

  /**
   * VRI entries are copied first with putAll, so an entry in otherDss replaces one here under the
   * same key. The three attachment merges are independent, and each one prunes otherDss's own set.
   * Afterwards otherDss holds only values that were not already found here.
   */
  public void add(DocumentSecurityStore otherDss) {
    validationRelatedInfoMap.putAll(otherDss.getValidationRelatedInfoMap());

    addCerts(otherDss);
    addCRLs(otherDss);
    addOCSPs(otherDss);
  }

  private void addCerts(DocumentSecurityStore otherDss) {
    // A duplicate is judged by the wrapped certificate's equals, not by the attachment wrapper.
    // Each candidate scans all of dssCerts.
    Predicate<X509Certificate> isInDssCerts =
      otherElement -> dssCerts.stream().anyMatch(dssElement -> dssElement.getValue().equals(otherElement));
    Set<SignatureValidationDataAttachment<X509Certificate>> duplicates = otherDss.getDssCerts()
      .stream()
      .filter(x -> isInDssCerts.test(x.getValue()))
      .collect(Collectors.toSet());
    // Removing from the set returned by otherDss.getDssCerts changes otherDss itself, so the size
    // logged below is the number of new certificates. Example: this store holds A and otherDss
    // holds A and B; A is pruned, B is added, and 1 is logged as added.
    otherDss.getDssCerts().removeAll(duplicates);

    dssCerts.addAll(otherDss.getDssCerts());

    if (!otherDss.getDssCerts().isEmpty()) {
      LOGGER.debug("Adding {} certificates. DocumentSecurityStore now contains {} certificates.",
                   otherDss.getDssCerts().size(),
                   dssCerts.size());
    }
  }

  /**
   * Applies the same value-based pruning and merge as addCerts to CRLs; addOCSPs below does the
   * same for OCSP responses.
   */
  private void addCRLs(DocumentSecurityStore otherDss) {
    Predicate<CRL> isInDssCRL =
      otherElement -> dssCRLs.stream().anyMatch(dssElement -> dssElement.getValue().equals(otherElement));
    Set<SignatureValidationDataAttachment<CRL>> duplicates = otherDss.getDssCRLs()
      .stream()
      .filter(x -> isInDssCRL.test(x.getValue()))
      .collect(Collectors.toSet());
    otherDss.getDssCRLs().removeAll(duplicates);

    dssCRLs.addAll(otherDss.getDssCRLs());

    if (!otherDss.getDssCRLs().isEmpty()) {
      LOGGER.debug("Adding {} CRLs. DocumentSecurityStore now contains {} CRLs.",
                   otherDss.getDssCRLs().size(),
                   dssCRLs.size());
    }
  }

  private void addOCSPs(DocumentSecurityStore otherDss) {
    Predicate<OCSPResp> isInDssOcsp =
      otherElement -> dssOCSPs.stream().anyMatch(dssElement -> dssElement.getValue().equals(otherElement));
    Set<SignatureValidationDataAttachment<OCSPResp>> duplicates = otherDss.getDssOCSPs()
      .stream()
      .filter(x -> isInDssOcsp.test(x.getValue()))
      .collect(Collectors.toSet());
    otherDss.getDssOCSPs().removeAll(duplicates);

    dssOCSPs.addAll(otherDss.getDssOCSPs());

    if (!otherDss.getDssOCSPs().isEmpty()) {
      LOGGER.debug("Adding {} OCSPs. DocumentSecurityStore now contains {} OCSPs.",
                   otherDss.getDssOCSPs().size(),
                   dssOCSPs.size());
    }
  }

  /**
   * A kind whose store set is empty is skipped, and a null revision list is skipped entirely. The
   * three calls touch different signature fields, so their order does not change the result.
   */
  public void insertAttachments(List<PAdESContainer> revisions) {
    insertCerts(revisions);
    insertOCSPs(revisions);
    insertCRLs(revisions);
  }

  /**
   * A null revision, or a revision without a signature list, is skipped. Otherwise each signature
   * receives this store's DSS material and its matching VRI entry as attributes.
   */
  public void addSignatureAttributes(PAdESContainer revision) {
    if (revision == null) {
      return;
    }

    List<? extends PAdESSignature> signatures = revision.getSignatures();
    if (signatures == null) {
      return;
    }

    for (PAdESSignature sig : signatures) {
      PAdESAttachmentParser.addAttachmentSignatureAttributes(sig, this);
    }
  }

  private void insertCerts(List<PAdESContainer> revisions) {
    if (!dssCerts.isEmpty() && revisions != null) {
      for (PAdESContainer revision : revisions) {
        appendCertsToRevision(revision);
      }
    }
  }

  private void appendCertsToRevision(PAdESContainer revision) {
    if (revision == null) {
      return;
    }

    List<? extends PAdESSignature> signatures = revision.getSignatures();
    if (signatures == null) {
      return;
    }

    for (PAdESSignature sig : signatures) {
      appendCertsToSignature(sig);
    }
  }

  /**
   * A signature without certificates receives the dssCerts set object itself. Otherwise Set.addAll
   * merges the store's certificates into the signature's set, so equal entries are not added
   * twice.
   */
  private void appendCertsToSignature(PAdESSignature sig) {
    Set<SignatureValidationDataAttachment<X509Certificate>> attachedCertificates = sig.getAttachedCertificates();

    if (!hasAttachments(attachedCertificates)) {
      sig.setAttachedCertificates(dssCerts);
    } else {
      attachedCertificates.addAll(dssCerts);
    }
  }

  private void insertOCSPs(List<PAdESContainer> revisions) {
    if (!dssOCSPs.isEmpty() && revisions != null) {
      for (PAdESContainer revision : revisions) {
        appendOCSPsToRevision(revision);
      }
    }
  }

  private void appendOCSPsToRevision(PAdESContainer revision) {
    if (revision == null) {
      return;
    }

    List<? extends PAdESSignature> signatures = revision.getSignatures();
    if (signatures == null) {
      return;
    }

    for (PAdESSignature sig : signatures) {
      appendOCSPsToSignature(sig);
    }
  }

  /**
   * The signature holds OCSP responses as a list. A missing or empty list is replaced by a new
   * ArrayList copy of the store's set. A non-empty list has every store entry appended, including
   * any entry it already holds.
   */
  private void appendOCSPsToSignature(PAdESSignature sig) {
    List<SignatureValidationDataAttachment<OCSPResp>> attachedOCSPValues = sig.getAttachedOCSPValues();

    if (!hasAttachments(attachedOCSPValues)) {
      sig.setAttachedOCSPValues(new ArrayList<>(dssOCSPs));
    } else {
      attachedOCSPValues.addAll(dssOCSPs);
    }
  }

  private void insertCRLs(List<PAdESContainer> revisions) {
    if (!dssCRLs.isEmpty() && revisions != null) {
      for (PAdESContainer revision : revisions) {
        appendCRLsToRevision(revision);
      }
    }
  }

  private void appendCRLsToRevision(PAdESContainer revision) {
    if (revision == null) {
      return;
    }

    List<? extends PAdESSignature> signatures = revision.getSignatures();
    if (signatures == null) {
      return;
    }

    for (PAdESSignature sig : signatures) {
      appendCRLsToSignature(sig);
    }
  }

  /**
   * Mirrors appendOCSPsToSignature for CRLs: the signature gets a new list copy when it has none,
   * and otherwise the entries are appended with no check for ones already present.
   */
  private void appendCRLsToSignature(PAdESSignature sig) {
    List<SignatureValidationDataAttachment<CRL>> attachedCrls = sig.getAttachedCRLs();

    if (!hasAttachments(attachedCrls)) {
      sig.setAttachedCRLs(new ArrayList<>(dssCRLs));
    } else {
      attachedCrls.addAll(dssCRLs);
    }
  }
}
