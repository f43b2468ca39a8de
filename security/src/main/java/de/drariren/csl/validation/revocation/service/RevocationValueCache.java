/*
 * Wraps another RevocationValueService with an optional javax.cache Cache keyed by certificate. A
 * stored value is returned while it is younger than a maximum age; otherwise the wrapped service
 * is asked and its answer is stored. The maximum age is worked out per request by
 * RevocationValueCacheTimeCalculator, and the maxCacheTime field is used whenever the calculator
 * returns a negative value. With no cache given, every call goes straight to the wrapped service.
 */
package de.drariren.csl.validation.revocation.service;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.jcebase.CertificateBase;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.math.BigInteger;
import java.util.Base64;
import java.util.Date;

import javax.cache.Cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RevocationValueCache implements RevocationValueService
{

    private static final Logger LOGGER = LoggerFactory.getLogger(RevocationValueCache.class);

    /**
     * Keyed by the certificate object itself, so hits depend on that type's equality; null turns
     * off all reads, writes and clear.
     */
    private Cache<CertificateBase, RevocationValue> cache;

    private RevocationValueService service;

    /**
     * Default maximum age in milliseconds, used only when the calculator yields a negative time;
     * it can be changed through setMaxCacheTime.
     */
    private long maxCacheTime = 300000; // five minutes in ms

    private RevocationValueCacheTimeCalculator cacheTimeCalculator;


    /**
     * @param cache may be null caching is then disabled
     */
    public RevocationValueCache(RevocationValueService service,
                                Cache<CertificateBase, RevocationValue> cache)
    {
        this.cache = cache;
        if (cache == null)
        {
            LOGGER.warn("No CachingProviders have been configured. Caching is disabled");
        }
        this.service = service;
        this.cacheTimeCalculator = new RevocationValueCacheTimeCalculator();
    }

    @Override
    public RevocationValue getRevocationValue(BaseCertificateSignature<?> so,
                                              SignatureValidationContext context,
                                              boolean onlyOCSP)
    {
        X509CertificateBaseFacade<?> cert = so.getCert();
        BigInteger serialNumber = cert.getSerialNumber();
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Try to find revocation value in cache for certificate {} with serial {}",
                         cert.getSubjectX500Principal(),
                         serialNumber);
        }
        if (LOGGER.isTraceEnabled())
        {
            // At trace level the whole certificate is logged as Base64; a failure to encode it is
            // only logged and does not stop the lookup.
            try
            {
                byte[] encoded = cert.getEncoded();
                String base64 = Base64.getEncoder().encodeToString(encoded);
                LOGGER.trace("{}={}", serialNumber, base64);
            }
            catch (Exception e)
            {
                LOGGER.error("Cannot log certificate {}: {}", serialNumber, e.getMessage());
            }
        }
        RevocationValue rv = null;
        if (cache != null)
        {
            rv = cache.get(cert);
            if (rv != null)
            {
                LOGGER.debug("Got revocation value from cache!");
                // This local value hides the field; a negative result means neither the TL
                // extension nor the policy supplied a limit.
                long maxCacheTime = cacheTimeCalculator.chooseMaxCacheTime(so, context);
                if (maxCacheTime < 0)
                {
                    maxCacheTime = this.maxCacheTime;
                    LOGGER.debug("Got no cache timeout from extension or policy, using default of [{}] ms!",
                                 maxCacheTime);
                }
                long now = System.currentTimeMillis();
                // Without a creation date this puts the age one millisecond past the limit: with
                // maxCacheTime 300000, now minus age is 300001, so the entry counts as too old and
                // is fetched again.
                long age = now - maxCacheTime - 1; // this is to avoid 0=0 below, if creation
                                                   // date is not set
                Date creationDate = rv.getCreationDate();
                if (creationDate != null)
                {
                    LOGGER.debug("Creation date of revocation value from cache is [{}]!",
                                 creationDate);
                    age = rv.getCreationDate().getTime();
                }
                else
                {
                    LOGGER.debug("Retrieved revocation value without creation date from cache, requesting again!");
                }

                // A cached value without an OCSP response is not used when only OCSP is
                // acceptable; control falls through to the wrapped service, whose answer may then
                // replace the entry.
                if (onlyOCSP && rv.getOcspValue() == null)
                {
                    LOGGER.debug("Only ocsp values are allowed but item in cache is crl!");
                }
                else
                {

                    long relativeAgeMs = now - age;
                    // The limit is inclusive: an entry exactly maxCacheTime milliseconds old is
                    // still returned.
                    if (relativeAgeMs <= maxCacheTime)
                    {
                        LOGGER.debug("Found entry in cache for [{}] with age [{}] < cacheTimeout [{}]",
                                     cert.getSubjectX500Principal(),
                                     relativeAgeMs,
                                     maxCacheTime);

                        // The caller gets a new object marked CACHE, so the stored entry keeps its
                        // own source.
                        RevocationValue copy = new RevocationValue(rv);
                        copy.setSource(InformationSource.CACHE);
                        return copy;
                    }
                    else
                    {
                        LOGGER.debug("Revocation value from cache is too old!");
                    }
                }
            }
        }

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("revocation value not found cache for certificate {} with serial {}",
                         cert.getSubjectX500Principal(),
                         cert.getSerialNumber());
        }

        // Reached on a miss, a stale entry, an entry without a creation date, a CRL-only entry
        // under onlyOCSP, or with caching turned off.
        rv = service.getRevocationValue(so, context, onlyOCSP);

        if (cache != null)
        {
            // Null results and values with UNKNOWN status are not stored, so the next call asks
            // the wrapped service again rather than reusing an inconclusive answer.
            if (rv != null && (rv.getStatus() != RevocationStatus.UNKNOWN))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("adding revocation value to cache for certificate {} with serial {}",
                                 cert.getSubjectX500Principal(),
                                 cert.getSerialNumber());
                }

                cache.put(cert, rv);
            }
        }

        return rv;
    }


    /**
     * @return the maxCacheTime
     */
    public long getMaxCacheTime()
    {
        return maxCacheTime;
    }


    /**
     * @param maxCacheTime the maxCacheTime to set
     */
    public void setMaxCacheTime(long maxCacheTime)
    {
        this.maxCacheTime = maxCacheTime;
    }

    public void clear()
    {
        if (cache != null)
        {
            cache.clear();
        }
    }

}
