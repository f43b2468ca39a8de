package de.drariren.csl.certStore;

import de.drariren.csl.tsl.TLManager;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import lombok.Getter;

/**
 * Asks its stores in a fixed order: trust lists, signature store, request store, then AIA. The
 * first acceptable non-empty answer wins, so downloads happen only when local sources fail.
 */
public class FixedOrderCertStore implements CertStoreCollection {

  @Getter
  private TrustAnchorPolicy trustAnchorPolicy;

  @Getter
  private TLManager tlBasedCertStore;

  @Getter
  private AuthorityInformationAccessCertStore aiaCertStore;

  @Getter
  private ListCertStore signatureCertStore;

  @Getter
  private ListCertStore requestCertStore;

  /**
   * Built once in the constructor and holds only the non-null stores.
   */
  @Getter
  private List<CertStore> stores;

  /**
   * Creates a new FixedOrderCertstore
   *
   * @param tlBasedCertStore to load certificates from TrustLists
   */
  public FixedOrderCertStore(TLManager tlBasedCertStore) {
    this(tlBasedCertStore, null, null, null, TrustAnchorPolicy.getDefault());
  }

  /**
   * Creates a new FixedOrderCertstore
   *
   * @param tlBasedCertStore to load certificates from TrustLists
   * @param aiaCertStore used for certificates by the AIA extension
   */
  public FixedOrderCertStore(TLManager tlBasedCertStore, AuthorityInformationAccessCertStore aiaCertStore) {
    this(tlBasedCertStore, aiaCertStore, null, null, TrustAnchorPolicy.getDefault());
  }

  /**
   * Creates a new FixedOrderCertstore
   *
   * @param tlBasedCertStore to load certificates from TrustLists
   * @param aiaCertStore used for certificates by the AIA extension
   * @param trustAnchorPolicy configuring loading trust anchors
   */
  public FixedOrderCertStore(TLManager tlBasedCertStore, AuthorityInformationAccessCertStore aiaCertStore, TrustAnchorPolicy trustAnchorPolicy) {
    this(tlBasedCertStore, aiaCertStore, null, null, trustAnchorPolicy);
  }

  private FixedOrderCertStore(TLManager tlBasedCertStore,
                              AuthorityInformationAccessCertStore aiaCertStore,
                              ListCertStore signatureStore,
                              ListCertStore requestStore, TrustAnchorPolicy trustAnchorPolicy
  ) {
    this.trustAnchorPolicy = trustAnchorPolicy;
    this.tlBasedCertStore = tlBasedCertStore;
    this.aiaCertStore = aiaCertStore;
    this.signatureCertStore = signatureStore;
    this.requestCertStore = requestStore;
    // The order of the additions below sets lookup precedence.
    this.stores = new ArrayList<>();


    if (tlBasedCertStore != null) {
      this.stores.add(tlBasedCertStore);
    }

    if (signatureStore != null) {
      this.stores.add(signatureStore);
    }

    if (requestStore != null) {
      this.stores.add(requestStore);
    }

    if (aiaCertStore != null) {
      this.stores.add(aiaCertStore);
    }

  }


  /**
   * Collection with only a list store: no trust lists and no AIA downloads.
   */
  public FixedOrderCertStore(ListCertStore listCertStore) {
    this(null, null, listCertStore, null, TrustAnchorPolicy.getDefault());
  }

  public FixedOrderCertStore(ListCertStore listCertStore, TrustAnchorPolicy taPolicy) {
    this(null, null, listCertStore, null, taPolicy);
  }

  @Override
  public FixedOrderCertStore fork(ListCertStore certStore) {
    // Uses the default policy, not the policy of this instance.
    return this.fork(certStore, TrustAnchorPolicy.getDefault());
  }

  @Override
  public FixedOrderCertStore fork(ListCertStore certStore, TrustAnchorPolicy trustAnchorPolicy) {
    // A REQUEST store replaces the request slot. Any other source, including null, replaces the
    // signature slot. All other stores are shared with this instance.
    InformationSource informationSource = certStore.getInformationSource();

    if (informationSource == InformationSource.REQUEST) //NOSONAR
    {
      return new FixedOrderCertStore(tlBasedCertStore, aiaCertStore, signatureCertStore, certStore, trustAnchorPolicy);
    } else {
      return new FixedOrderCertStore(tlBasedCertStore, aiaCertStore, certStore, requestCertStore, trustAnchorPolicy);
    }
  }


  @Override
  public CertStoreResponse getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date) {
    for (CertStore store : this.stores) {
      CertStoreResponse res = store.getSigningCertificates(cert, date);
      // An empty list counts as no answer, and the next store is asked.
      if (res != null && !res.getMatchingCertificates().isEmpty()) {
        // A response the policy rejects also falls through to the next store.
        if (isRequiredRootOrSearchedIssuer(trustAnchorPolicy, cert, res))
          return res;
      }
    }
    return null;
  }

  @Override
  public CertStoreResponse getSigningCertificates(X509CRL crl) {
    for (CertStore store : this.stores) {
      CertStoreResponse res = store.getSigningCertificates(crl);
      // CRL lookups apply no trust anchor policy check.
      if (res != null && !res.getMatchingCertificates().isEmpty()) {
        return res;
      }
    }
    return null;
  }

  @Override
  public CertStoreResponse getCertificates(X500Principal name) {
    for (CertStore store : this.stores) {
      CertStoreResponse res = store.getCertificates(name);
      if (res != null && !res.getMatchingCertificates().isEmpty()) {
        return res;
      }
    }
    return null;
  }


  /**
   * Checks whether the response is acceptable under the given trust anchor policy.
   *
   * @param taPolicy the trust anchor policy
   * @param cert the certificate whose issuer is searched
   * @param res the response of a cert store
   * @return true if the policy allows trust anchors, otherwise whether one of the found certificates is
   *         self signed or has the searched issuer as subject
   */
  public static boolean isRequiredRootOrSearchedIssuer(TrustAnchorPolicy taPolicy,
                                                       X509CertificateBaseFacade<?> cert,
                                                       CertStoreResponse res) {
    // without trust anchors, a found certificate must be self signed or the searched issuer
    if (TrustAnchorPolicy.NO_TRUST_ANCHORS.equals(taPolicy)) {
      List<? extends CertificateData> matchingCertificates = res.getMatchingCertificates();
      X500Principal searchedIssuer = cert.getIssuerX500Principal();

      for (CertificateData certData : matchingCertificates) {
        X509Certificate foundCert = certData.getCertificate();
        X500Principal foundSubjectDN = foundCert.getSubjectX500Principal();
        X500Principal foundIssuerDN = foundCert.getIssuerX500Principal();

        // we do not need to check the signature; here we need to accept different encoded certificates
        if (foundSubjectDN.equals(foundIssuerDN)
            || foundSubjectDN.equals(searchedIssuer)
        ) {
          return true;
        }
      }
      // None of the found certificates qualifies, so this store's response is rejected.
      return false;
    }
    // All other policies accept any non-empty response.
    return true;
  }

}
