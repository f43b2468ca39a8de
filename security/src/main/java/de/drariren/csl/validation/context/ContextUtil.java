package de.drariren.csl.validation.context;

import de.drariren.csl.certStore.CertStoreCollection;
import de.drariren.csl.certStore.FixedOrderCertStore;
import de.drariren.csl.certStore.ListCertStore;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.revocation.service.AttachedRevocationValueService;
import de.drariren.csl.validation.revocation.service.ListRevocationValueService;
import de.drariren.csl.validation.revocation.service.RevocationValueCache;
import de.drariren.csl.validation.revocation.service.RevocationValueService;
import de.drariren.csl.validation.revocation.service.WrappingRevocationValueService;

import java.security.cert.CRL;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service class for context related handling.
 */
public class ContextUtil
{

  private static final Logger LOGGER = LoggerFactory.getLogger(ContextUtil.class);

  private ContextUtil()
  {
  }

  /**
   * Extend context with certificates, that are attached to given signature.
   * 
   * @param signature Signature
   * @param context   Context
   */
  public static void extendContextWithAttachedCertificates(Signature signature, SignatureValidationContext context)
  {
    Set<SignatureValidationDataAttachment<X509Certificate>> certs = signature.getAttachedCertificates();

    extendContextWithCertificates(context, certs, InformationSource.SIGNATURE);
  }

  /**
   * Null or empty certs leave the context's cert store untouched. Otherwise the new list is
   * layered onto any existing store, so calling this repeatedly stacks one layer per call.
   */
  public static void extendContextWithCertificates(SignatureValidationContext context,
                                                   Collection<SignatureValidationDataAttachment<X509Certificate>> certs,
                                                   InformationSource source)
  {
    if (certs != null && !certs.isEmpty())
    {
      ListCertStore listCertStore = new ListCertStore(certs, source);
      CertStoreCollection certStore = context.getCertStore();

      // A context without a policy still gets a trust anchor policy, the default one.
      TrustAnchorPolicy taPolicy = context.getPolicy() == null ? TrustAnchorPolicy.getDefault()
                                                               : context.getPolicy().getTrustAnchorUsagePolicy();

      if (certStore != null)
      {
        // if there is a certStore already available from context: embed self => fork
        certStore = certStore.fork(listCertStore, taPolicy);
      }
      else
      {
        // no certs available from before => create new fallback
        certStore = new FixedOrderCertStore(listCertStore, taPolicy);
      }

      context.setCertStore(certStore);
    }
  }

  /**
   * Extend context with revocation values that are attached to the given signature.
   * 
   * @param signature Signature
   * @param context   Context
   */
  public static void extendContextWithAttachedRevocationValues(Signature signature,
                                                               SignatureValidationContext context)
  {
    List<SignatureValidationDataAttachment<OCSPResp>> ocsp = signature.getAttachedOCSPValues();
    List<SignatureValidationDataAttachment<CRL>> crl = signature.getAttachedCRLs();

    extendContextWithRevocationValues(context, ocsp, crl, InformationSource.SIGNATURE);
  }

  /**
   * Extend context with revocation values.
   * 
   * @param context   Context
   * @param ocspList  List of OCSPs
   * @param crlList   List of CRLs
   * @param source    Source of Revocation Data
   */
  public static void extendContextWithRevocationValues(SignatureValidationContext context,
                                                       List<SignatureValidationDataAttachment<OCSPResp>> ocspList,
                                                       List<SignatureValidationDataAttachment<CRL>> crlList,
                                                       InformationSource source)
  {
    // && binds tighter than ||, so either list being non-null and non-empty is enough. Both lists
    // are passed on even if one of them is null or empty.
    if (ocspList != null && !ocspList.isEmpty() || crlList != null && !crlList.isEmpty())
    {
      AlgorithmManager manager = context.getConfiguration().getAlgorithmManager();
      // if there is a requester already available from context
      // embed self in order to fall back on it if we don't find data
      RevocationValueService defaultService = context.getRevocationValueRequester();
      RevocationValueService requester = null;
      if (defaultService != null)
      {
        requester = new AttachedRevocationValueService(ocspList, crlList,
                                                       defaultService, false,
                                                       manager, source);
      }
      else
      {
        // no revocation data service available from before => create new fallback
        requester = new ListRevocationValueService(ocspList, crlList, manager, source);
      }
      context.setRevocationValueRequester(requester);
    }
  }

  /**
   * Extend context with timestamp validation results that are attached to the signature.
   * 
   * @param context                                 Context
   * @param contentTimestampValidationResults list of timestamp validation results
   */
  public static void extendContextWithPrefetchedContentTimestampResults(SignatureValidationContext context,
                                                                        List<TimestampValidationResult> contentTimestampValidationResults)
  {
    // Null or empty input keeps any results already set, rather than clearing them.
    if (contentTimestampValidationResults != null && !contentTimestampValidationResults.isEmpty())
    {
      context.setPrefetchedContentTimestampValidationResults(contentTimestampValidationResults);
    }
  }

  /**
   * Returns null unless the current requester is exactly the attached-plus-fallback wrapper built
   * by extendContextWithRevocationValues.
   */
  public static AttachedRevocationValueService getOfflineAndOnlineService(CertificateValidationContext context)
  {
    RevocationValueService requester = context.getRevocationValueRequester();
    if (!(requester instanceof AttachedRevocationValueService))
    {
      // no attached revocation data => nothing to do
      return null;
    }
    return AttachedRevocationValueService.class.cast(requester);
  }

  /**
   * Returns the part of the requester that can go online. That is the wrapped default service when
   * attached data exists. Otherwise it is the requester itself, but only if it is a cache or
   * wrapping service; any other type yields null.
   */
  public static RevocationValueService getOnlineService(CertificateValidationContext context)
  {
    AttachedRevocationValueService attachedService = getOfflineAndOnlineService(context);
    if (attachedService == null)
    {
      // there is no attached service => take only context ones
      RevocationValueService requester = context.getRevocationValueRequester();
      if (requester instanceof RevocationValueCache)
      {
        return RevocationValueCache.class.cast(requester);
      }
      else if (requester instanceof WrappingRevocationValueService)
      {
        return WrappingRevocationValueService.class.cast(requester);
      }
    }
    else
    {
      // there is already an attached service => take its online backend
      return attachedService.getDefaultService();
    }

    // presumbly we ended up with a ListRevocationDataService only => not online capable
    return null;
  }

  /**
   * Returns the list of locally held revocation values, or null if the requester has none.
   */
  public static ListRevocationValueService getOfflineService(CertificateValidationContext context)
  {
    AttachedRevocationValueService attachedService = getOfflineAndOnlineService(context);
    if (attachedService == null)
    {
      // there is no attached service => take only context ones
      RevocationValueService requester = context.getRevocationValueRequester();
      if (requester instanceof ListRevocationValueService)
      {
        return ListRevocationValueService.class.cast(requester);
      }
    }
    else
    {
      // there is already an attached service => take its offline backend
      RevocationValueService requester = attachedService.getLocalService();
      if (!(requester instanceof ListRevocationValueService))
      {
        // should never happen
        return null;
      }
      return ListRevocationValueService.class.cast(requester);
    }

    // presumbly we ended up with a RevocationDataCache only => not offline capable
    return null;
  }

  /**
   * Builds one temporary offline context per attached OCSP response and, unless the policy allows
   * only OCSP, per attached CRL. A null policy also skips CRLs. The result is empty when no
   * offline list service is reachable.
   */
  public static Map<byte[], CertificateValidationContext> getTmpContextByRevocationValue(CertificateValidationContext context)
  {
    ListRevocationValueService localService = getOfflineService(context);
    // getOfflineService returns either a ListRevocationValueService or null, so this only filters
    // out null.
    if (!(localService instanceof ListRevocationValueService))
    {
      return Collections.emptyMap();
    }

    Map<byte[], CertificateValidationContext> contexts = new HashMap<>();
    addOcspTmpContexts(context, localService, contexts);

    ValidationPolicyType policy = context.getPolicy();
    if (policy != null && !policy.isOnlyOCSPAllowed())
    {
      addCrlTmpContexts(context, localService, contexts);
    }

    return contexts;
  }

  public static void addOcspTmpContexts(CertificateValidationContext context,
                                        ListRevocationValueService localService,
                                        Map<byte[], CertificateValidationContext> contexts)
  {
    // Each response goes into its own context, so it is checked in isolation. A failure for one
    // entry is logged and skipped; the loop continues with the rest.
    List<SignatureValidationDataAttachment<OCSPResp>> ocsps = localService.getOcsps();
    if (ocsps != null)
    {
      for (SignatureValidationDataAttachment<OCSPResp> ocsp : ocsps)
      {
        OCSPResp value = ocsp.getValue();
        try
        {
          byte[] encoded = value.getEncoded();
          // An empty encoding has nothing to key on, so no context is built for it.
          if (encoded == null || encoded.length == 0)
          {
            LOGGER.debug("No null or empty attached OCSP revocation value");
            continue;
          }
          CertificateValidationContext tmpContext = getOcspOfflineCheckTmpContext(context, ocsp);
          contexts.put(encoded, tmpContext);
        }
        catch (Exception e)
        {
          LOGGER.error("Error during tmp OCSP context building", e);
        }
      }
    }
  }

  public static void addCrlTmpContexts(CertificateValidationContext context,
                                       ListRevocationValueService localService,
                                       Map<byte[], CertificateValidationContext> contexts)
  {
    List<SignatureValidationDataAttachment<CRL>> crls = localService.getCrls();
    if (crls != null)
    {
      for (SignatureValidationDataAttachment<CRL> crl : crls)
      {
        CRL value = crl.getValue();
        try
        {
          // A CRL that is not an X509CRL throws ClassCastException here. The catch below logs it
          // and skips only that entry.
          byte[] encoded = ((X509CRL)value).getEncoded();
          if (encoded == null || encoded.length == 0)
          {
            LOGGER.debug("No null or empty attached CRL revocation value");
            continue;
          }
          CertificateValidationContext tmpContext = getCrlOfflineCheckTmpContext(context, crl);
          contexts.put(encoded, tmpContext);
        }
        catch (Exception e)
        {
          LOGGER.error("Error during tmp CRL context building", e);
        }
      }
    }
  }

  /**
   * Wraps the single response so the CRL side stays null and adds nothing.
   */
  public static CertificateValidationContext getOcspOfflineCheckTmpContext(
                                                                           CertificateValidationContext context,
                                                                           SignatureValidationDataAttachment<OCSPResp> ocsp)
  {
    return getOfflineCheckTmpContext(context, Collections.singletonList(ocsp), null);
  }

  public static CertificateValidationContext getCrlOfflineCheckTmpContext(
                                                                          CertificateValidationContext context,
                                                                          SignatureValidationDataAttachment<CRL> crl)
  {
    return getOfflineCheckTmpContext(context, null, Collections.singletonList(crl));
  }

  /**
   * Copies the context and restricts revocation lookup to the given values only.
   */
  public static CertificateValidationContext getOfflineCheckTmpContext(CertificateValidationContext context,
                                                                       List<SignatureValidationDataAttachment<OCSPResp>> ocsp,
                                                                       List<SignatureValidationDataAttachment<CRL>> crl)
  {
    CertificateValidationContext tmpContext = new CertificateValidationContext(context);

    // - Disable online requests for the tmp ctx:
    //   replace attached + online RevData Service with a ListRevDataService (only offline)
    tmpContext.setRevocationValueRequester(null);

    // - extend ctx with given revocation value => one RevocationValue and no TS
    extendContextWithRevocationValues(tmpContext, ocsp, crl, InformationSource.SIGNATURE);

    return tmpContext;
  }

}
