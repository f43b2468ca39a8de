/*
 * Parses a stored CMS signed-data document on first use and caches the result together with values
 * from its first signer: the signature type, digest algorithm URI, message digest and optional
 * friendly name. Each public getter first calls the synchronized getParsed, so the first access
 * parses and later accesses reuse the cache. The bytes come from the reference resolver when it
 * can resolve the document name, and otherwise from the document's own stream. A RuntimeException
 * clears the cache and propagates so a later call retries, while CMSException and IOException are
 * only logged.
 */
package de.drariren.csl.cms.sign.doc.impl;

import de.drariren.csl.cms.sign.doc.CMSSignedDocument;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.impl.ParsedDocumentImpl;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.sign.SignatureType;

import jakarta.activation.DataHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.UUID;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CMSSignedDocumentImpl extends ParsedDocumentImpl<CMSSignedData> implements CMSSignedDocument {

    public static final String DEFAULT_CMS_MIME_TYPE = "application/pkcs7-signature";

    private static final Logger LOGGER = LoggerFactory.getLogger(CMSSignedDocumentImpl.class);

    private String friendlyName;

    /**
     * XML algorithm URI mapped from the first signer's digest algorithm OID.
     */
    protected String digestAlgorithmURI;

    /**
     * Octets of the first signer's messageDigest signed attribute.
     */
    protected byte[] digestValue;

    /**
     * DETACHED when the CMS carries no encapsulated content, ENVELOPED otherwise.
     */
    protected SignatureType signatureType;

    public CMSSignedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType) {
        super(id, name, dataHandler, contentType);
    }

    public CMSSignedDocumentImpl(DataHandler dataHandler) {
        // Uses random UUIDs as id and name and the default signature MIME type, with no reference
        // resolver.
        this(UUID.randomUUID().toString(), UUID.randomUUID().toString(), dataHandler, DEFAULT_CMS_MIME_TYPE);
    }

    public CMSSignedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType, ReferenceResolver referenceResolver) {
        super(id, name, dataHandler, contentType, referenceResolver);
    }

    @Override
    public synchronized CMSSignedData getParsed() {
        // A null value means the document has not been parsed yet or the last attempt failed. The
        // synchronized modifier keeps two threads from parsing and filling the fields at the same
        // time.
        if (parsedDocumentType == null) {
            try {
                InputStream tmp = null;
                ReferenceResolver referenceResolver = getReferenceResolver();
                if (referenceResolver != null && referenceResolver.canResolve(getName())) {
                    tmp = referenceResolver.getReference(getName());
                } else {
                    tmp = super.getInputStream();
                }
                // try-with-resources closes whichever stream was chosen, whether it came from the
                // resolver or from the document.
                try (final InputStream is = tmp) {
                    parsedDocumentType = new CMSSignedData(is);
                    signatureType = this.parsedDocumentType.isDetachedSignature() ? SignatureType.DETACHED : SignatureType.ENVELOPED;
                    //FIXME here we just support the first signer
                    final SignerInformation si = getFirstSigner();
                    // The order matters: initDigestValue rejects a signer without signed
                    // attributes before initFriendlyName reads them without a null check.
                    initDigestAlgorithmURI(si);
                    initDigestValue(si);
                    initFriendlyName(si);
                } catch (final RuntimeException e) {
                    // Clearing the cache keeps a half-initialised parse from being returned later
                    // and makes the next getter call parse again.
                    parsedDocumentType = null;
                    throw e;
                }
            } catch (final CMSException | IOException e) {
                // These failures are only logged; if CMSSignedData could not be built, getParsed
                // returns null and the derived fields stay unset.
                LOGGER.error("Failed to get parsed CMS.", e);
            }
        }
        return parsedDocumentType;
    }

    /**
     * Throws IllegalArgumentException when there are no signers. That exception escapes getParsed
     * after parsedDocumentType is cleared, so later calls try again.
     */
    private SignerInformation getFirstSigner() {
        final SignerInformationStore signerInformationStore = this.parsedDocumentType.getSignerInfos();
        final Collection<SignerInformation> signers = signerInformationStore.getSigners();
        if (signers == null || signers.isEmpty()) {
            throw new IllegalArgumentException("no signers found");
        }
        // When there are several signers, the iteration order of the store decides which one is
        // used.
        return signers.iterator().next();
    }

    private void initFriendlyName(final SignerInformation si) {
        // The attribute is optional; when it is absent, friendlyName keeps its previous value,
        // null on a first parse.
        final Attribute attributeCMSFriendlyName = si.getSignedAttributes().get(PKCSObjectIdentifiers.pkcs_9_at_friendlyName);
        if (attributeCMSFriendlyName != null) {
            final ASN1Encodable[] attributeCMSFriendlyNameValues = attributeCMSFriendlyName.getAttributeValues();
            if (attributeCMSFriendlyNameValues != null) {
                // Only the first value is read, and it must be a BMPString. Any other type raises
                // ClassCastException, which getParsed handles like any RuntimeException.
                final DERBMPString asn1FriendlyNameValue = (DERBMPString) attributeCMSFriendlyNameValues[0].toASN1Primitive();
                friendlyName = asn1FriendlyNameValue.getString();
            }
        }
    }

    private void initDigestValue(final SignerInformation si) {
        // Each missing level — signed attributes, the messageDigest attribute, or its value —
        // raises IllegalArgumentException, which clears the cache in getParsed.
        if (si.getSignedAttributes() == null) {
            throw new IllegalArgumentException("missing signed attributes");
        }
        final Attribute attributeMessageDigest = si.getSignedAttributes().get(PKCSObjectIdentifiers.pkcs_9_at_messageDigest);
        if (attributeMessageDigest == null) {
            throw new IllegalArgumentException("missing message digest attribute");
        }
        final ASN1Encodable[] attributeMessageDigestValues = attributeMessageDigest.getAttributeValues();
        if (attributeMessageDigestValues == null || attributeMessageDigestValues.length == 0) {
            throw new IllegalArgumentException("missing message digest attribute value");
        }
        // Takes the first value as an octet string; that is the digest of the signed content.
        digestValue = ((DEROctetString) attributeMessageDigestValues[0].toASN1Primitive()).getOctets();
    }

    private void initDigestAlgorithmURI(final SignerInformation si) {
        final AlgorithmIdentifier digestAlgorithmID = si.getDigestAlgorithmID();
        if (digestAlgorithmID == null) {
            throw new IllegalArgumentException("no digest algorithm OID found at CMS");
        }
        // Maps the dotted OID string of the digest algorithm to its XML algorithm URI.
        digestAlgorithmURI = XMLOIDJCEAlgorithmMapper.getMapper().mapOIDAlgorithmXML(digestAlgorithmID.getAlgorithm().getId());
    }

    public String getFriendlyName() {
        getParsed();
        return friendlyName;
    }

    @Override
    public String getDigestAlgorithmURI() {
        getParsed();
        return digestAlgorithmURI;
    }

    /**
     * Returns a copy so callers cannot change the cached digest.
     */
    public byte[] getContentDocumentDigestValue() {
        getParsed();
        byte[] tmp = new byte[digestValue.length];
        System.arraycopy(digestValue, 0, tmp, 0, digestValue.length);
        return tmp;
    }

    @Override
    public SignatureType getSignatureType() {
        getParsed();
        return signatureType;
    }

}
