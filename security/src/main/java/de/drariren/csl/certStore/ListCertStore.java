/*
 * Answers issuer and subject lookups over a fixed collection of attached X.509 certificates. The
 * constructor indexes every certificate that has a subject key identifier into a map keyed by
 * those bytes. The two getSigningCertificates methods first look up the authority key identifier
 * of the certificate or CRL in that map. When that gives no list, they try each stored
 * certificate's public key with verify and keep those that pass. Every lookup, including one with
 * no match, returns a CertStoreResponseImpl tagged with the current information source.
 */
package de.drariren.csl.certStore;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.utils.ByteArrayKey;

import java.security.GeneralSecurityException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListCertStore extends AbstractCertStore {
	
	/**
	 * Logs failed signature checks during the fallback search.
	 */
	private static Logger LOGGER = LoggerFactory.getLogger(ListCertStore.class);
	
	/**
	 * Passed into every response; a later setInformationSource call only affects responses built
	 * after it.
	 */
	private InformationSource informationSource;

	private Collection<SignatureValidationDataAttachment<X509Certificate>> certs;
	/**
	 * Index from subject key identifier to all certificates carrying it, so two certificates with
	 * the same identifier share one list; certificates without the identifier are left out.
	 */
	private Map<ByteArrayKey, List<SignatureValidationDataAttachment<X509Certificate>>> values;

	public ListCertStore(Collection<SignatureValidationDataAttachment<X509Certificate>> certs, InformationSource source) {
		this.certs = certs;
		this.informationSource = source;
		
		values = new HashMap<>();
		for (SignatureValidationDataAttachment<X509Certificate> cert : certs) {
			
			// A certificate with no subject key identifier is skipped here and can still be found
			// by the verify fallback or by getCertificates.
			byte[] ski = getSubjectKeyIdentifier(cert.getValue());
			if(ski == null)
				continue;
			ByteArrayKey key = new ByteArrayKey(ski);
			// Get-or-create: the first certificate for a key creates the list and later ones
			// append to it.
			List<SignatureValidationDataAttachment<X509Certificate>> list = values.get(key);
			if(list == null) {
				list = new ArrayList<>();
				values.put(key, list);
			}
			list.add(cert);
		}
	}

	@Override
	public CertStoreResponseImpl getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date) {
		List<CertificateData> result = new ArrayList<>();
		if (certs != null) {
			// A hit here is returned as is, without calling verify on any candidate.
			List<SignatureValidationDataAttachment<X509Certificate>> issuers = getIssuerByAuthorityKeyIdentifier(cert);
			if (issuers != null) {
				for (SignatureValidationDataAttachment<X509Certificate> issuer : issuers) {
					result.add(new CertificateData(issuer));
				}
			} else {

				// Reached when the certificate has no authority key identifier or the identifier
				// has no entry; every stored certificate is tried in turn.
				for (SignatureValidationDataAttachment<X509Certificate> possibleIssuer : certs) {
					try {
						X509Certificate value = possibleIssuer.getValue();
						// verify throws when the key did not produce the signature, so only
						// issuers whose key checks out get past this line.
						cert.verify(value.getPublicKey());
						// Ok, verification was successful
						result.add(new CertificateData(possibleIssuer));
					} catch (GeneralSecurityException | IllegalArgumentException e) {
						// A mismatch is the normal case for most entries, so it is logged at debug
						// level and the loop goes on; if none match, the result list stays empty.
						LOGGER.debug("Certificate does not match to entry in cert store");
					}

				}
			}

		}
		return new CertStoreResponseImpl(result, informationSource);

	}

	public InformationSource getInformationSource() {
		return informationSource;
	}

	public void setInformationSource(InformationSource informationSource) {
		this.informationSource = informationSource;
	}

	@Override
	public CertStoreResponseImpl getSigningCertificates(X509CRL crl) {

		List<CertificateData> result = new ArrayList<>();
		if (certs != null) {
			// Same two-step search as for certificates, with the CRL's authority key identifier
			// and signature.
			List<SignatureValidationDataAttachment<X509Certificate>> issuers = getIssuerByAuthorityKeyIdentifier(crl);
			if (issuers != null) {
				for (SignatureValidationDataAttachment<X509Certificate> issuer : issuers) {
					result.add(new CertificateData(issuer));
				}
			} else {
				for (SignatureValidationDataAttachment<X509Certificate> possibleIssuer : certs) {
					try {
						X509Certificate value = possibleIssuer.getValue();
						crl.verify(value.getPublicKey());

						// Ok, verification was successful
						result.add(new CertificateData(possibleIssuer));
					} catch (GeneralSecurityException | IllegalArgumentException e) {
						LOGGER.debug("CRL does not match to entry in cert store");
					}

				}
			}

		}
		return new CertStoreResponseImpl(result, informationSource);

	}

	@Override
	public CertStoreResponseImpl getCertificates(X500Principal name) {

		List<CertificateData> result = new ArrayList<>();
		if (certs != null) {
			for (SignatureValidationDataAttachment<X509Certificate> issuer : certs) {
				X509Certificate value = issuer.getValue();
				X500Principal subjectX500Principal = value.getSubjectX500Principal();
				// Exact principal equality on the subject; issuers are not looked at, and a null
				// name matches nothing.
				if (subjectX500Principal.equals(name)) {
					result.add(new CertificateData(issuer));
				}
			}
		}

		return new CertStoreResponseImpl(result, informationSource);

	}
	
	private List<SignatureValidationDataAttachment<X509Certificate>> getIssuerByAuthorityKeyIdentifier(X509Extension x509) {
		
		// Null when the extension is absent, which makes the callers use the verify fallback.
		byte[] authorityKeyIdentifierBytes = getAuthorityKeyIdentifierBytes(x509);
		if(authorityKeyIdentifierBytes == null)
			return null;
		// Also null when no stored certificate has this identifier, which leads to the same
		// fallback.
		return values.get(new ByteArrayKey(authorityKeyIdentifierBytes));
	}
}
