package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.certStore.CertificateData;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;
import de.drariren.csl.validation.x509.X509Plugin;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * helper class for the {@link CertChainIterator}. This class returns the next nodes in the tree for the iterator.
 */
public class CertChainItemGenerator
{

    private final static Logger LOGGER = LoggerFactory.getLogger(CertChainItemGenerator.class);

    private CertStore certStore;

    private X509Plugin plugin;

    /**
     * init the generator
     * @param certStore
     * @param plugin
     */
    public CertChainItemGenerator(CertStore certStore, X509Plugin plugin)
    {
        this.certStore = certStore;
        this.plugin = plugin;
    }

    /**
     * returns the children for the current node
     * @param currentNode
     * @param currentChain
     * @param referenceDate
     * @return the children in a list, or null if no children found
     */
    public List<X509Data> getNextNodesFromCertStore(BaseCertificateSignature<?> currentNode,
                                                    @SuppressWarnings("rawtypes") Deque<X509Data> currentChain,
                                                    Date referenceDate)
    {
        X509CertificateBaseFacade<?> cert = currentNode.getCert();
        // Issuers are searched as of referenceDate, which for CA entries is the signing time of
        // the certificate they issued.
        CertStoreResponse certStoreResponse = certStore.getSigningCertificates(cert, referenceDate);

        // A null return, like an empty list, is treated by CertChainIterator as the end of the
        // chain.
        if (certStoreResponse != null)
        {
            InformationSource informationSource = certStoreResponse.getInformationSource();

            List<? extends CertificateData> matchingCertificates = certStoreResponse.getMatchingCertificates();

            if (matchingCertificates != null)
            {
                List<X509Data> result = new ArrayList<>();

                for (CertificateData matchingCertData : matchingCertificates)
                {

                    X509Certificate matchingCertificate = matchingCertData.getCertificate();
                    // a match equal to the current certificate is not processed as its issuer
                    Object wrappedCertificate = cert.getWrappedCertificate();
                    if (wrappedCertificate.equals(matchingCertificate))
                    {
                        // the certificate's subject equals its issuer, so it is self-signed
                        if (matchingCertificate.getSubjectX500Principal().toString().equals(matchingCertificate.getIssuerX500Principal().toString()))
                        {
                            // no need to look for an issuer certificate, since this one is self-signed
                            currentNode.setSelfSigned(true);
                        }
                        continue;
                    }

                    try
                    {
                        // Parsing sets the information source to REQUEST. It is replaced by the
                        // store's source below.
                        X509Data issuer = plugin.parseAsSignature(matchingCertificate);
                        issuer.setDownloadURL(matchingCertData.getCertificateURL());

                        // currentChain holds only the CA entries of the current path, not the end
                        // entity certificate.
                        boolean loop = false;
                        for (X509Data chainEntry : currentChain)
                        {
                            if (chainEntry.equals(issuer))
                            {
                                loop = true;
                                // mark the loop entry so that the chain ends here
                                chainEntry.setSelfSigned(true);
                                break;
                            }
                        }

                        if (loop)
                        {
                            // On a loop, this match is skipped and the remaining matches are
                            // still processed.
                            continue;
                        }

                        issuer.setInformationSource(informationSource);
                        // Trust store data from the response is attached to each accepted issuer.
                        certStoreResponse.apply(new TrustStoreInformationApplier(issuer, matchingCertData));
                        result.add(issuer);
                    }
                    catch (ValidatePluginException e)
                    {
                        // A match that cannot be parsed is skipped. The remaining matches are
                        // still processed.
                        LOGGER.error("Can't process certificate.", e);
                    }
                }
                return result;
            }

        }
        return null;
    }
}
