package de.drariren.csl.validation;

import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.certStore.CertificateData;
import de.drariren.csl.certStore.ListCertStore;
import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.ResourceUtil;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton class for checking if a certificate is issued by a CA that is on the SigG trusted list.
 * 
 * The following JKS files are delivered with this module:
 * 
 * <ul>
 * <li>issuerAdvanced.jks - A keystore with trusted CA certificates that issue advanced SigG certificates.
 * <li>issuerQualified.jks - A keystore with trusted CA certificates that issue qualified SigG certificates.
 * </ul>
 */
public class SigGCACertStore
{
    /**
     * The logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SigGCACertStore.class);

    /**
     * An immediately instantiated instance of this class.
     */
    private static final SigGCACertStore INSTANCE = new SigGCACertStore();

    /**
     * The known advanced certificates.
     */
    private CertStore aes_certs;

    /**
     * The known qualified certificates.
     */
    private CertStore qes_certs;

    /**
     * Don't allow direct instantiation.
     */
    private SigGCACertStore()
    {
    }

    /**
     * Returns the instance of this class.
     * 
     * @return the instance of this class.
     * 
     * @throws CoreException if initialization fails.
     */
    public static synchronized SigGCACertStore getInstance() throws CoreException
    {
        // getInstance is synchronized, so only one caller runs init at a time. If loading throws,
        // isInit stays false and the next call loads both stores again.
        if (!INSTANCE.isInit())
        {
            INSTANCE.init();
        }

        return INSTANCE;
    }

    /**
     * Initializes this instance.
     * 
     * @throws CoreException if a problem occurred while initializing.
     */
    private void init() throws CoreException
    {
        // The advanced store loads first. A failure in either store leaves qes_certs null, so the
        // instance never counts as initialized after a failed attempt.
        LOGGER.info("Initializing SigG-CA-CertStore");

        try
        {
            aes_certs = load("issuerAdvanced.jks", "123456".toCharArray());
        }
        catch (KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException
            | IOException e)
        {
            throw new CoreException("Can't load advanced SigG certificate store", e);
        }

        try
        {
            qes_certs = load("issuerQualified.jks", "123456".toCharArray());
        }
        catch (KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException
            | IOException e)
        {
            throw new CoreException("Can't load qualified SigG certificate store", e);
        }
    }

    /**
     * Is this instance completely initialized?
     * 
     * @return <code>true</code> if this instance is completely initialized, else <code>false</code>.
     */
    private boolean isInit()
    {
        // Both stores must be loaded, and a half-loaded instance counts as uninitialized.
        return qes_certs != null && aes_certs != null;
    }

    /**
     * Loads the JKS file with the given name using the stated password.
     * 
     * @param name the name of the JKS file.
     * @param password the password for using the JKS file.
     * @return the <code>CertStore</code> that has been loaded.
     * @throws KeyStoreException
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     */
    private CertStore load(String name, char[] password)
        throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, IOException
    {
        // The bundled files must be JKS keystores and are looked up by name through ResourceUtil.
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream is = ResourceUtil.getResourceAsStream(name))
        {
            // try-with-resources closes the stream even when load throws.
            keyStore.load(is, password);
        }

        Set<SignatureValidationDataAttachment<X509Certificate>> certs = new HashSet<>();
        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements())
        {
            String nextElement = aliases.nextElement();
            // Trusted-certificate entries give a certificate but no chain, while key entries give
            // both, so both calls are needed to collect every certificate.
            X509Certificate certificate = (X509Certificate)keyStore.getCertificate(nextElement);
            if (certificate != null)
            {
                certs.add(new SignatureValidationDataAttachmentImpl(certificate));
            }

            Certificate[] certificateChain = keyStore.getCertificateChain(nextElement);
            if (certificateChain != null)
            {
                for (Certificate c : certificateChain)
                {
                    certs.add(new SignatureValidationDataAttachmentImpl((X509Certificate)c));
                }
            }
        }

        // FILE marks these certificates as coming from the bundled keystores.
        return new ListCertStore(certs, InformationSource.FILE);
    }

    /**
     * Is the issuer of the given certificate in the given certificate store?
     * 
     * @param cert the certificate whose issuer should be found in the certificate store.
     * @param certStore the certificate store in that the issuer should be searched.
     * @return <code>true</code> if the issuer of the given certificate is in the certificate store, else
     * <code>false</code>.
     */
    private boolean isIssuerInCertStore(X509CertificateBaseFacade<?> cert, CertStore certStore)
    {
        // The lookup uses the current time as its reference date, not a signing time.
        CertStoreResponse signingCertificates = certStore.getSigningCertificates(cert, new Date());

        // A missing response and an empty match list both mean the issuer is not listed.
        if (signingCertificates == null)
        {
            return false;
        }

        List<? extends CertificateData> matchingCertificates = signingCertificates.getMatchingCertificates();
        return matchingCertificates != null && !matchingCertificates.isEmpty();
    }

    /**
     * Returns <code>true</code> if the given certificate is a qualified SigG certificate; else
     * <code>false</code>.
     * 
     * @param cert the certificate that should be checked.
     * @return <code>true</code> if the given certificate is a qualified SigG certificate; else
     * <code>false</code>.
     */
    public boolean isQualifiedSigGCertificate(X509CertificateBaseFacade<?> cert)
    {
        // qes_certs is set whenever the instance came from getInstance, because init either loads
        // both stores or throws.
        return isIssuerInCertStore(cert, qes_certs);
    }

    /**
     * Returns <code>true</code> if the given certificate is an advanced SigG certificate; else
     * <code>false</code>.
     * 
     * @param cert the certificate that should be checked.
     * @return <code>true</code> if the given certificate is an advanced SigG certificate; else
     * <code>false</code>.
     */
    public boolean isAdvancedSigGCertificate(X509CertificateBaseFacade<?> cert)
    {
        return isIssuerInCertStore(cert, aes_certs);
    }

}
