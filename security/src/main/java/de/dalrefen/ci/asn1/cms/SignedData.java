/*
 * Parses a CMS SignedData SEQUENCE in field order: version, digest algorithms, encapsulated
 * content, optional certificates tagged [0], optional revocation info tagged [1], and signer
 * infos. It handles both definite and indefinite lengths; with an indefinite length, the
 * end-of-contents octets are consumed where they appear. The content helpers delegate to
 * EncapsulatedContentInfo, which can also hold a linked detached-content file. dump prints the
 * parts in order and skips any that are null.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoices;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SignedData extends ANY implements Dumpable {
	CMSVersion version;
	DigestAlgorithmIdentifiers digestAlgorithms;
	EncapsulatedContentInfo encapContentInfo;
	CertificateSet certificates;
	RevocationInfoChoices crls;
	SignerInfos signerInfos;
	
	public SignedData(Run run) throws ParseException {
		super(run, false);
		byte tag = run.next();
		if(tag != ASN1.SEQUENCE) throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
		int len = run.readLength();
		// With an indefinite length no end is set, so the parser relies on end-of-contents markers
		// instead.
		boolean indef = len == Run.INDEF_LEN;
		if(!indef) {
			setEnd(run.pos() + len);
		}
		version = new CMSVersion(run);
		digestAlgorithms = new DigestAlgorithmIdentifiers(run);
		encapContentInfo = new EncapsulatedContentInfo(run);
		
		if(indef) {
			// get() only peeks, so if no marker is present the byte is left for the optional
			// fields.
			byte b = run.get();
			// end-of-contents octets
			if(b == Tag.END_OF_CONTENT) {
				// Returning here leaves certificates, crls and signerInfos null, which is why dump
				// checks signerInfos before use.
				run.next(); // 0
				run.next(); // 0
				return;
			}
		}
		
		// optional ...
		tag = run.get();
		// Certificates arrive under constructed context tag [0] and are parsed as implicitly
		// tagged. The tag is peeked again afterwards so the [1] test sees the byte after them.
		if(ASN1.Factory.isTaggedConstructedAs(tag, 0)) {
			certificates = new CertificateSet(run, true);
			tag = run.get();
		}
		// If certificates are absent, the originally peeked tag is tested here, so either optional
		// field can appear without the other.
		if(ASN1.Factory.isTaggedConstructedAs(tag, 1)) {
			crls = new RevocationInfoChoices(run, true);
		}
		signerInfos = new SignerInfos(run);
		// end-of-contents octets after the signer infos
		if(indef && run.get() == Tag.END_OF_CONTENT) {
			run.next(); // 0
			run.next(); // 0
		}
	}
	
	public CMSVersion getVersion() {
		return version;
	}
	
	public DigestAlgorithmIdentifiers getDigestAlgorithmIdentifiers() {
		return digestAlgorithms;
	}
	
	public EncapsulatedContentInfo getEncapsulatedContentInfo() {
		return encapContentInfo;
	}
	
	/**
	 * The file is stored on the EncapsulatedContentInfo, so getLinkedContent and
	 * hasDetachedContent reflect it only after this call.
	 */
	public void linkContent(File content) {
		encapContentInfo.linkContent(content);
	}

	public File getLinkedContent() {
		return encapContentInfo.getLinkedContent();
	}

	public boolean hasEnvelopedContent() {
		// Enveloped means the content is embedded in the structure, as opposed to a linked
		// detached file.
		return encapContentInfo.getContent() != null;
	}

	public boolean hasDetachedContent()
	{
		return encapContentInfo.getLinkedContent() != null;
	}

	public boolean hasAnyContent() {
		return hasEnvelopedContent() || hasDetachedContent();
	}
	
	public CertificateSet getCertificates() {
		return certificates;
	}
	
	public RevocationInfoChoices getCRLs() {
		return crls;
	}
	
	public SignerInfos getSignerInfos() {
		return signerInfos;
	}
	
	public List<SignerInfo> getSignerInfoList() {
		return signerInfos.getSignerInfos();
	}
	
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		
		w.write(version.toString());
		w.newLine();
		
		digestAlgorithms.dump(w);
		w.newLine();
		
		encapContentInfo.dump(w);
		if(certificates != null) {
			w.newLine();
			certificates.dump(w);
		}
		
		if(crls != null) {
			w.newLine();
			// Revocation info is written as its value string rather than dumped.
			w.write(crls.getValueAsString());
		}
		if(signerInfos != null) {
			w.newLine();
			
			signerInfos.dump(w);
		}
		
		w.outdent();
		w.newLine();
		w.write('}');
	}
	
}
