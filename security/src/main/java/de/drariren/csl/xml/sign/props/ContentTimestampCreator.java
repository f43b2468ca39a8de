/*
 * Converts between the ContentTimestamp model and the XAdES timestamp element, in both directions.
 * decode parses the DER timestamp tokens held in an element back into a model. encode resolves a
 * timestamp service, digests the referenced data of the chosen SignedInfo references, asks the
 * service for a token and adds the wrapped token to the signed properties held in the
 * XMLSigningContext. When the model asks for it, encode also collects the token's certificates and
 * their OCSP responses and CRLs into a TimeStampValidationData entry in the unsigned signature
 * properties. The built element reaches the output through the context; encode itself returns the
 * shared processed instance.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.sign.props.SelfProcessingSignPropertiesEncoder;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.CertificateValidationServiceResource;
import de.drariren.csl.uom.res.TimestampServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.ContentTimestamp;
import de.drariren.csl.uom.sign.props.XAdESEncoding;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.impl.ToSignDocument;
import de.drariren.csl.xml.sign.impl.XMLSignPluginImpl;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CRL;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.xml.security.signature.Reference;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;
import org.etsi.uri._01903.v1_3.CRLValuesType;
import org.etsi.uri._01903.v1_3.EncapsulatedPKIDataType;
import org.etsi.uri._01903.v1_3.IncludeType;
import org.etsi.uri._01903.v1_3.OCSPValuesType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.XAdESTimeStampType;
import org.etsi.uri._01903.v1_4.ValidationDataType;

/**
 *
 * This implements the creation of content timestamps by using the timestamp server from where the timestamp can be
 * retrieved.
 */
public class ContentTimestampCreator extends AbstractXMLSignPropertiesConverter<ContentTimestamp, XAdESTimeStampType>
        implements SelfProcessingSignPropertiesEncoder {

    /**
     * Constraint list handed both to the superclass and to every ContentTimestamp that decode
     * builds.
     */
    private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_CONTENT_TIMESTAMP = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

    /**
     * Made once per converter and never filled in here; encode returns it on its normal paths, and
     * getProcessedReturnNullInstance hands out the same object.
     */
    private final XAdESTimeStampType processed;

    private final ObjectFactory xadesObjectFactory = new ObjectFactory();

    /**
     * Factory for the XAdES v1.4.1 types, used only for ValidationDataType and its
     * TimeStampValidationData wrapper.
     */
    private final org.etsi.uri._01903.v1_4.ObjectFactory xadesv141ObjectFactory = new org.etsi.uri._01903.v1_4.ObjectFactory();

    public ContentTimestampCreator()
    {
        super(ContentTimestamp.class, XAdESTimeStampType.class, true, VERSION_CONTENT_TIMESTAMP);
        this.processed = xadesObjectFactory.createXAdESTimeStampType();
    }

    /**
     * Keeps each EncapsulatedPKIDataType entry and parses its value as a CMS signed-data timestamp
     * token; entries of any other type are skipped. For example, an element with two encapsulated
     * tokens and one XML timestamp yields a model with two tokens.
     */
    @Override
    public <T extends XAdESTimeStampType> ContentTimestamp decode(T ts)
            throws IOException
    {
        List<TimeStampToken> tstTokens = new ArrayList<>();
        for (Object o : ts.getEncapsulatedTimeStampOrXMLTimeStamp())
        {
            if (o instanceof EncapsulatedPKIDataType)
            {
                try
                {
                    // A parse failure of any single token aborts the whole decode and surfaces as
                    // an IOException with the cause attached.
                    tstTokens.add(new TimeStampToken(
                            new CMSSignedData(new ByteArrayInputStream(((EncapsulatedPKIDataType)o).getValue()))));
                }
                catch (Exception e)
                {
                    throw new IOException("failed creating timestamp token from EncapsulatedPKIDataType value: "
                            + e.getMessage(), e);
                }
            }
        }
        // The algorithm comes from the message imprint of the first token only. With no
        // encapsulated token, decoding fails with an IOException.
        if (tstTokens.isEmpty())
        {
            throw new IOException("no encapsulated timestamp token found in XAdESTimeStampType");
        }
        // The message-imprint OID is converted through the shared algorithm mapper before it is
        // stored in the model.
        return new ContentTimestamp(XMLOIDJCEAlgorithmMapper.getMapper()
                .mapOIDAlgorithmXML(tstTokens.get(0).getTimeStampInfo().getMessageImprintAlgOID().getId()),
                                    tstTokens,
                                    true,
                                    VERSION_CONTENT_TIMESTAMP);
    }

    /**
     * The order of steps matters here. The service is resolved first, then the digest is built,
     * then the token is requested, and then the token is attached to the signed properties.
     * Validation data is added last, so a failure there leaves the timestamp already in the
     * context.
     */
    @Override
    public XAdESTimeStampType encode(ContentTimestamp contentTimestamp, XMLSigningContext context) throws IOException
    {
        // A service set on the timestamp itself takes precedence over the request's default
        // service. If neither is set, the method fails before any digest or XML is produced.
        TimestampServiceResource tspServiceResource = null;
        if (contentTimestamp.getTimestampService() != null)
        {
            tspServiceResource = (TimestampServiceResource) contentTimestamp.getTimestampService();
        }
        else if (context.getSignRequest().getOptions().getDefaultTimestampService() != null)
        {
            tspServiceResource = (TimestampServiceResource) context.getSignRequest().getOptions().getDefaultTimestampService();
        }
        else
        {
            throw new IOException("failed to create Timestamp, TSP resource not available or missing");
        }


        XAdESTimeStampType xadesTimeStamp = xadesObjectFactory.createXAdESTimeStampType();

        if (contentTimestamp == null)
        {
            return xadesTimeStamp;
        }

        // An existing XAdESContentTimeStamp is used as it is; any other model is wrapped so that
        // its included URIs and validation-data flags can be read.
        XAdESContentTimeStamp xadesContentTimeStamp = contentTimestamp instanceof XAdESContentTimeStamp
                                                                                                       ? (XAdESContentTimeStamp) contentTimestamp
                                                                                                       : new XAdESContentTimeStamp(contentTimestamp);

        List<String> includedURIs = xadesContentTimeStamp.getIncludedURIs();
        // A null or empty URI list selects an all-data-objects timestamp, and a non-empty list
        // selects an individual one. For example, the list ["a.xml"] means that only references
        // whose document is named a.xml are digested and listed as Include entries.
        boolean allDataObjectTimeStamp = includedURIs == null || includedURIs.isEmpty();

        byte[] digestValue = null;
        try
        {
            // A single MessageDigest collects the bytes of every selected reference in SignedInfo
            // order. Reordering the references therefore changes the digest that is sent to the
            // service.
            MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(XMLOIDJCEAlgorithmMapper.getMapper()
                    .mapXMLAlgorithmJCE(contentTimestamp.getDigestAlgorithmURI()));
            for (int i = 0; i < context.sig.getSignedInfo().getLength(); i++)
            {
                Reference reference = context.sig.getSignedInfo().item(i);

                // References whose URI is one of the signed-properties reference types are left
                // out of the content digest.
                if (XMLSignPluginImpl.XADES_REFERENCE_TYPES_SIGNED_PROPERTIES.contains(reference.getURI()))
                {
                    continue;
                }

                // to find the corresponding doc we need to iterate here..
                String documentURI = null;
                // Finds the document name by matching the reference Id. Without a match,
                // documentURI stays null and the reference is covered only through the
                // all-objects rule.
                for (ToSignDocument d : context.mapUriUOMDocuments.values())
                {
                    if (d.refIdObjectToSign.equals(reference.getId()))
                    {
                        documentURI = d.document.getName();
                        break;
                    }
                }

                // A reference is digested when all data objects are covered or its document is
                // listed. For individual timestamps, each digested reference gets an Include.
                if (allDataObjectTimeStamp || includedURIs.contains(documentURI))
                {
                    // Bytes are appended to the running digest. No separator is added, so the
                    // digest covers the concatenation of the selected references.
                    md.update(reference.getReferencedBytes());
                    if (!allDataObjectTimeStamp)
                    {
                        IncludeType include = xadesObjectFactory.createIncludeType();
                        // Each Include points at the reference by its Id with a leading '#'. The
                        // set of Include entries therefore matches exactly the references that
                        // went into the digest.
                        include.setURI("#" + reference.getId());
                        xadesTimeStamp.getInclude().add(include);
                    }
                }
            }
            // If no reference qualifies, this is the digest of empty input, and it is still
            // timestamped.
            digestValue = md.digest();
        }
        catch (Exception e)
        {
            // Mapping, digest and reference failures are all reported through the same
            // IOException.
            throw new IOException("calculating digest failed: " + e.getMessage(), e);
        }

        // The digest algorithm URI goes to the service together with the digest. The token's
        // imprint algorithm is what decode later reads back.
        TimeStampToken timeStamp = tspServiceResource.getTimeStamp(contentTimestamp.getDigestAlgorithmURI(),
                                                                                       digestValue);

        // The Id is created against the context's used IDs. The ValidationData URI refers back to
        // it.
        String timestampId = XMLToolkit.createId("contentTimeStamp", context.usedIDs);

        EncapsulatedPKIDataType encapsulatedPKIData = xadesObjectFactory.createEncapsulatedPKIDataType();
        encapsulatedPKIData.setEncoding(XAdESEncoding.DER.getEncodingURI());
        encapsulatedPKIData.setValue(timeStamp.getEncoded());
        encapsulatedPKIData.setId(timestampId);

        xadesTimeStamp.getEncapsulatedTimeStampOrXMLTimeStamp().add(encapsulatedPKIData);

        // The timestamp is added to the list of the kind selected earlier. A single encode call
        // adds it once to the signed data object properties.
        if (allDataObjectTimeStamp)
        {
            context.signedProperties.getSignedDataObjectProperties().getAllDataObjectsTimeStamp().add(xadesTimeStamp);
        }
        else
        {
            context.signedProperties.getSignedDataObjectProperties().getIndividualDataObjectsTimeStamp()
                    .add(xadesTimeStamp);
        }


        // Validation data is built only when the model asks for it; otherwise the method ends here
        // with only the timestamp added.
        if (xadesContentTimeStamp.isValidationDataUsed())
        {
            // Passing a null selector to the certificate store returns every certificate carried
            // in the token.
            Collection<?> certificates = timeStamp.getCertificates().getMatches(null);
            if (certificates == null || certificates.isEmpty())
            {
                // no ValidationData for Timestamp as no Certificates included in TST
                return this.processed;
            }

            ValidationDataType validationData = xadesv141ObjectFactory.createValidationDataType();
            validationData.setCertificateValues(xadesObjectFactory.createCertificateValuesType());

            List<X509Certificate> x509Certificates = new ArrayList<>();
            // Only X509CertificateHolder entries are used. Each one is kept as a JCA certificate
            // for the revocation lookups and stored in its encoded form with the CER encoding
            // marker. Entries of any other type are skipped without error.
            for (Object o : certificates)
            {
                try
                {
                    byte[] certBytes = null;
                    if (o instanceof X509CertificateHolder)
                    {
                        X509CertificateHolder c = (X509CertificateHolder) o;
                        x509Certificates.add(new JcaX509CertificateConverter().getCertificate(c));
                        certBytes = c.getEncoded();
                    }
                    else
                    {
                        continue;
                    }

                    EncapsulatedPKIDataType certEncapsulatedPKIData = xadesObjectFactory.createEncapsulatedPKIDataType();
                    certEncapsulatedPKIData.setEncoding(XAdESEncoding.CER.getEncodingURI());
                    certEncapsulatedPKIData.setValue(certBytes);

                    validationData.getCertificateValues().getEncapsulatedX509CertificateOrOtherCertificate()
                            .add(certEncapsulatedPKIData);

                }
                catch (Exception e)
                {
                    throw new IOException("creating certificates for ValidationData failed: " + e.getMessage(), e);
                }
            }

            CertificateValidationServiceResource cvs = null;
            // The certificate validation service is resolved only when OCSP or CRL data is
            // requested, with the same precedence as the timestamp service. A missing service
            // throws even though the timestamp is already in the signed properties.
            if ((xadesContentTimeStamp.areOCSPResponsesUsed() || xadesContentTimeStamp.areCRLsUsed()))
            {
                validationData.setRevocationValues(xadesObjectFactory.createRevocationValuesType());

                if (contentTimestamp.getCertificateValidationService() != null)
                {
                    cvs = (CertificateValidationServiceResource) contentTimestamp.getCertificateValidationService();
                }
                else if (context.getSignRequest().getOptions()
                        .getDefaultCertificateValidationService() != null)
                {
                    cvs = (CertificateValidationServiceResource) context.getSignRequest()
                            .getOptions()
                                                                                                         .getDefaultCertificateValidationService();
                }
                else
                {
                    throw new IOException("CVS resource not available or missing");
                }
            }

            // The OCSP values container is created only when at least one response comes back.
            // With no response, the revocation values stay empty. Each response is stored
            // DER-encoded.
            if (xadesContentTimeStamp.areOCSPResponsesUsed())
            {
                //TODO determine the hard coded sig algo...
                OCSPResp[] ocspResps = cvs.getOcspResponses(null,
                                                            "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                                                            x509Certificates
                                                                    .toArray(new X509Certificate[x509Certificates.size()]));
                if (ocspResps != null && ocspResps.length != 0)
                {

                    validationData.getRevocationValues().setOCSPValues(xadesObjectFactory.createOCSPValuesType());
                    OCSPValuesType ocspValues = validationData.getRevocationValues().getOCSPValues();

                    for (OCSPResp ocspResp : ocspResps)
                    {
                        EncapsulatedPKIDataType ocspEncapsulatedPKIData = xadesObjectFactory.createEncapsulatedPKIDataType();
                        ocspEncapsulatedPKIData.setEncoding(XAdESEncoding.DER.getEncodingURI());
                        ocspEncapsulatedPKIData.setValue(ocspResp.getEncoded());

                        ocspValues.getEncapsulatedOCSPValue().add(ocspEncapsulatedPKIData);
                    }
                }
            }

            if (xadesContentTimeStamp.areCRLsUsed())
            {
                // Every returned CRL is cast to X509CRL. Any other CRL type, or a failure while
                // encoding it, turns into an IOException.
                CRL[] crls = cvs.getCRLs(null,
                                         x509Certificates.toArray(new X509Certificate[x509Certificates.size()]));

                if (crls != null && crls.length != 0)
                {
                    validationData.getRevocationValues().setCRLValues(xadesObjectFactory.createCRLValuesType());
                    CRLValuesType crlValues = validationData.getRevocationValues().getCRLValues();

                    for (CRL crl : crls)
                    {
                        try
                        {
                            EncapsulatedPKIDataType crlEncapsulatedPKIData = xadesObjectFactory.createEncapsulatedPKIDataType();
                            crlEncapsulatedPKIData.setEncoding(XAdESEncoding.DER.getEncodingURI());
                            crlEncapsulatedPKIData.setValue(((X509CRL) crl).getEncoded());

                            crlValues.getEncapsulatedCRLValue().add(crlEncapsulatedPKIData);
                        }
                        catch (Exception e)
                        {
                            throw new IOException("creating CRLs for ValidationData failed: " + e.getMessage(), e);
                        }
                    }
                }
            }

            // now add the validationData to unsigned properties
            try
            {
                // The unsigned properties and their signature-properties child are created on
                // demand and attached once. A later converter that uses the same context finds and
                // reuses them.
                if (context.unsignedProperties == null)
                {
                    context.unsignedProperties = xadesObjectFactory.createUnsignedPropertiesType();
                    context.qualifyingProperties.setUnsignedProperties(context.unsignedProperties);
                }
                if (context.unsignedProperties.getUnsignedSignatureProperties() == null)
                {
                    context.unsignedProperties.setUnsignedSignatureProperties(xadesObjectFactory.createUnsignedSignaturePropertiesType());
                }

                validationData.setId(XMLToolkit.createId("validationData", context.usedIDs));
                // This URI ties the validation data to the encapsulated token through the token's
                // Id.
                validationData.setURI("#" + timestampId);


                // The entry is appended after whatever the unsigned signature properties list
                // already holds. It is not inserted at a fixed position.
                JAXBElement<ValidationDataType> timeStampValidationData = xadesv141ObjectFactory.createTimeStampValidationData(validationData);

                context.unsignedProperties.getUnsignedSignatureProperties()
                        .getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
                        .add(timeStampValidationData);
            }
            catch (Exception e)
            {
                throw new IOException("failed to create ValidationData node: " + e.getMessage(), e);
            }
        }
        // The shared processed instance is returned here rather than xadesTimeStamp. The real
        // element lives only in the context's signed properties.
        return this.processed;
    }

    public Object getProcessedReturnNullInstance()
    {
        return this.processed;
    }

}
