/*
 * Decides whether an OCSP response matches a stored reference made of a digest algorithm, a digest
 * value, a responder name and a production time. isReferenced first unwraps the basic response,
 * then rejects on a mismatch in production time or responder name, and only then hashes the whole
 * encoded response and compares the result with the stored digest. The name and time checks are
 * skipped when either side is null, so a reference with no name and no date is matched by digest
 * alone.
 */
package de.drariren.csl.validation;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.validate.commons.OCSPReference;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RespID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OCSPReferenceImpl implements OCSPReference
{

    private static final Logger LOGGER = LoggerFactory.getLogger(OCSPReferenceImpl.class);

    private DigestAlgorithm digestAlgorithm;

    private byte[] digestValue;

    private X500Name name;

    private Date productionDate;

    /**
     * Constructs new instance of this class
     * @param digestAlgorithm
     * @param digestValue
     * @param ldapName
     * @param productionDate
     */
    public OCSPReferenceImpl(DigestAlgorithm digestAlgorithm, byte[] digestValue, X500Name ldapName, Date productionDate)
    {
        this.digestAlgorithm = digestAlgorithm;
        this.digestValue = digestValue;
        name = ldapName;
        this.productionDate = productionDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReferenced(final OCSPResp ocsp)
    {
        BasicOCSPResp basicResp = null;
        try
        {
            Object responseObject = ocsp.getResponseObject();
            if (responseObject != null)
            {
                // The cast expects a BasicOCSPResp, and any other type throws ClassCastException,
                // which this method does not catch.
                basicResp = (BasicOCSPResp)responseObject;
            }
        }
        catch (OCSPException e1)
        {
            LOGGER.error("Couldn't get ocsp response", e1);
            return false;
        }

        if (basicResp == null)
        {
            LOGGER.debug("OCSP response does not contain a response object");
            return false;
        }

        Date producedAt = basicResp.getProducedAt();
        // Date.equals compares to the millisecond, so a reference time that is off by one
        // millisecond rejects the response.
        if (producedAt != null && productionDate != null && !producedAt.equals(productionDate))
        {
            return false;
        }

        RespID responder = basicResp.getResponderId();
        if (responder != null)
        {
            // The responder name is null when the responder is identified by key hash, and then
            // the name check is skipped.
            X500Name responderName = responder.toASN1Primitive().getName();
            if (responderName != null && name != null && !responderName.equals(name))
            {
                return false;
            }
        }

        DigestAlgorithm da = digestAlgorithm;
        try
        {
            // The digest covers the full encoded OCSPResp, including its outer status wrapper, not
            // only the basic response.
            byte[] toDigest = ocsp.getEncoded();
            MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(da.getJCAName());
            md.update(toDigest);
            byte[] digest = md.digest();
            // MessageDigest.isEqual compares the stored digest with the one just computed from the
            // whole encoding.
            return MessageDigest.isEqual(digestValue, digest);
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException | IOException e)
        {
            LOGGER.error("Error during comparing of ocsp value digests", e);
            return false;
        }
    }

}
