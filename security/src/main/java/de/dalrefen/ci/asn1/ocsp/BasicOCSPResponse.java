/*
 * Parses a signed OCSP basic response from a Run into its response data, signature algorithm,
 * signature bits and an optional list of embedded certificates, and checks the signature over the
 * response data. The constructor reads the fields one after another from the same Run, so they
 * must appear in their encoded order. To find the signer, the code picks the embedded certificate
 * that matches the responder ID, either by subject name or by a SHA-1 hash of its public key.
 * verify(String) then joins that lookup, key extraction and a JCA Signature check. Issuer and
 * chain lookups search only the certificates carried in this response.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Name;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

public class BasicOCSPResponse extends ANY implements Dumpable {

	/**
	 * OCSPResponse compares its response type OID against this constant to decide whether the
	 * response bytes hold this structure.
	 */
	public static final OBJECTIDENTIFIER OID_BASIC_OCSP_RESPONSE = OBJECTIDENTIFIER.valueOf("1.3.6.1.5.5.7.48.1.1");
	
	private ResponseData tbsResponseData;
	private AlgorithmIdentifier signatureAlgorithm;
	private BITSTRING signature;
	
	/**
	 * Starts empty and stays empty when the optional certificate field is absent, so callers can
	 * iterate over it without a null check.
	 */
	private List<FlatCertificate> certs = new ArrayList<FlatCertificate>();

	public BasicOCSPResponse(Run run) throws ParseException {
		super(run, false);
		// When initSequence returns true, the response data, algorithm and signature all stay
		// null; matches then returns false for this object.
		if (initSequence(this, run)) {
			run.next(); // remove 0 init length...
			return;
		}
		// The three mandatory fields are read in this order because each constructor moves the
		// shared Run past its own encoding.
		tbsResponseData = new ResponseData(run);
		signatureAlgorithm = new AlgorithmIdentifier(run);
		signature = new BITSTRING(run);
		
		// Any bytes left before this sequence ends can only be the optional certificates, wrapped
		// in an explicit context tag [0] around a SEQUENCE of certificates.
		if (run.pos() < getEnd()) {
			//certs
			if (!ASN1.Factory.isTaggedConstructedAs(run.next(), 0)) {
				throw new ParseException(this, "Tagged constructed 0 expected", run.pos());
			}
			// The length of the [0] wrapper is read only to step past it; the inner SEQUENCE
			// length is what bounds the loop.
			run.readLength();
			
			if (run.next() != ASN1.SEQUENCE) {
				throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
			}
			// This is an absolute end offset: a length of 900 read when the Run is at position 120
			// gives certsEnd 1020, and certificates are parsed until the position reaches that
			// value.
			final int certsEnd = run.readLength() + run.pos();
			while(run.pos() < certsEnd) {
				// Each factory call is expected to move the Run past exactly one certificate.
				certs.add(FlatCertificate.Factory.generateCertificate(run));
			}
		}
	}

	/**
	 * @return the tbsResponseData
	 */
	public ResponseData getTbsResponseData() {
		return tbsResponseData;
	}

	/**
	 * @return the signatureAlgorithm
	 */
	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	/**
	 * @return the signature
	 */
	public BITSTRING getSignature() {
		return signature;
	}
	
	/**
	 * @return the certs
	 */
	public List<FlatCertificate> getCerts() {
		return certs;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(" {");
		w.indent();
		w.newLine();
		tbsResponseData.dump(w);
		w.newLine();
		w.write("signatureAlgorithm: ");
		w.write(signatureAlgorithm.getAlgorithmName());
		w.newLine();
		w.write("signature: ");
		w.write(signature.getValueAsString());
		if (certs != null) {
			w.newLine();
			w.write("certs["+certs.size()+"] {");
			w.indent();
			for (FlatCertificate cert : certs) {
				w.newLine();
				cert.dump(w);	
			}
			w.newLine();
			w.outdent();
			w.write('}');
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
	
	/**
	 * Passes a null provider, so both the SHA-1 digest and the Signature come from the default
	 * providers.
	 */
	public boolean verify() throws ParseException, GeneralSecurityException, IOException {
		return verify(null);
	}
	
	/**
	 * Finds the signer among the embedded certificates, then verifies with that certificate's
	 * public key; if no certificate matches, a GeneralSecurityException is thrown.
	 */
	public boolean verify(String sigProvider) throws ParseException, GeneralSecurityException, IOException {
		return verify(getSignerCertificate(sigProvider), sigProvider);
	}
	
	/**
	 * An IOException from the responder-ID check is wrapped in a GeneralSecurityException. A match
	 * that is only a FlatCertificate is rejected just like no match, because only a full
	 * Certificate exposes the public key needed to verify.
	 */
	public Certificate getSignerCertificate(String sigProvider) throws GeneralSecurityException {
		final FlatCertificate flatCertificate;
		try {
			flatCertificate = getFlatCertificate(sigProvider);
		} catch (IOException e) {
			throw new GeneralSecurityException(e.getMessage(), e);
		}
		if (flatCertificate == null) {
			throw new GeneralSecurityException("no matching ocsp signer certificate found at certificates of response");
		}
		if (!Certificate.class.isInstance(flatCertificate)) {
			throw new GeneralSecurityException("no matching ocsp signer certificate found at certificates of response");
		}
		
		return Certificate.class.cast(flatCertificate);
	}
	
	/**
	 * Returns the first embedded certificate that matches the responder ID, or null if none does;
	 * the ID must hold exactly one of a name or a key hash, otherwise IOException is thrown.
	 * Key-hash matching digests each certificate's subject public key with SHA-1 and compares with
	 * MessageDigest.isEqual; name matching compares the subject with equals.
	 */
	public FlatCertificate getFlatCertificate(String sigProvider) throws IOException, NoSuchAlgorithmException, NoSuchProviderException {
		final ResponderID responderID = tbsResponseData.getResponderID();
		final Name responderName = responderID.getName();
		final OCTETSTRING keyHash = responderID.getKeyHash();
		final byte[] keyDigestValue = keyHash == null ? null : keyHash.getValueAsByteArray();
		
		if (responderName == null && keyHash == null) {
			throw new IOException("responderID contains nothing (one of name or hash is required)");
		} else if (responderName != null && keyHash != null) {
			throw new IOException("responderID contains name and hash (only one of name or hash is permitted)");
		}
		
		final MessageDigest messageDigest;
		// The digest is created only for key-hash matching; a null or empty provider selects the
		// default lookup.
		if (keyHash != null) {
			messageDigest = (sigProvider == null || sigProvider.isEmpty()) ? MessageDigest.getInstance("SHA1") : MessageDigest.getInstance("SHA1", sigProvider);
		} else {
			messageDigest = null;
		}
		
		FlatCertificate c = null;
		for (FlatCertificate cert : certs) {
			if (cert != null && keyHash != null && MessageDigest.isEqual(keyDigestValue, keyHashOf(cert, messageDigest))) {
				c = cert;
				break;
			} else if (cert != null && responderName != null && responderName.equals(cert.getSubject())) {
				c = cert;
				break;
			}
		}
		return c;
	}
	
	/**
	 * Hashes the subject public key bits (BIT STRING value without the unused-bits byte). Returns
	 * null for a certificate without a public key, so it does not match.
	 */
	private static byte[] keyHashOf(FlatCertificate cert, MessageDigest md) {
		if (!Certificate.class.isInstance(cert)) return null;
		return md.digest(Certificate.class.cast(cert).getTBSCertificate().getSubjectPublicKeyInfo().subjectPublicKey.getValueAsByteArray());
	}
	
	public boolean verify(Certificate certificate, String sigProvider) throws ParseException, GeneralSecurityException, IOException {
		return verify(certificate.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey(), sigProvider);
	}
	
	/**
	 * The JCA algorithm name comes from the response's own AlgorithmIdentifier. The signature is
	 * checked over the bytes returned by tbsResponseData.getEncoded. A null provider uses the
	 * default provider lookup.
	 */
	public boolean verify(PublicKey key, String sigProvider) throws ParseException, GeneralSecurityException, IOException {
		final String jcaName = getSignatureAlgorithm().getJCAName();
		final Signature sig;
		if (sigProvider == null) {
			sig = Signature.getInstance(jcaName);
		} else {
			sig = Signature.getInstance(jcaName, sigProvider);
		}
		sig.initVerify(key);
		sig.update(tbsResponseData.getEncoded());
		
		return sig.verify(signature.getValueAsByteArray());
	}
	
	/**
	 * Starts with the given certificate and appends issuers found among the embedded certificates.
	 * It stops when no issuer is found or after adding a certificate whose issuer equals its
	 * subject. Example: a leaf issued by CA1, CA1 issued by a self-issued root, all three
	 * embedded, gives the list leaf, CA1, root.
	 */
	public List<Certificate> getCertificateChain(Certificate certificate) {
		final List<Certificate> result = new ArrayList<Certificate>();
		
		result.add(certificate);
		Certificate current = certificate;
		while((current = getIssuerCertificate(current)) != null) {
			result.add(current);
			if (current.getIssuer().equals(current.getSubject())) {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Compares the given certificate's issuer name with the subject of each embedded Certificate
	 * and returns the first hit; entries that are only FlatCertificate are skipped, and null input
	 * returns null.
	 */
	public Certificate getIssuerCertificate(Certificate certificate) {
		if (certificate == null) return null;
		final List<FlatCertificate> certs = getCerts();
		if (certs != null) {
			for (FlatCertificate cert : certs) {
				if (Certificate.class.isInstance(cert)) {
					Certificate cc = Certificate.class.cast(cert);
					if (certificate.getIssuer().equals(cc.getSubject())) {
						return cc;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * True when the response data hold a SingleResponse for this certificate; false when the
	 * response was parsed without response data.
	 */
	public boolean matches(FlatCertificate certificate) {
		if (tbsResponseData == null) {
			return false;
		}
		return tbsResponseData.getSingleResponse(certificate) != null;
	}
}
