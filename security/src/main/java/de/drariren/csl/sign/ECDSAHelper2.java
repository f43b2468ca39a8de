/*
 * Static helpers that move ECDSA signature values between the ASN.1 DER SEQUENCE form and the
 * XMLDSIG form. The XMLDSIG form is the plain concatenation of r and s. Each conversion first
 * calls isASN1SequenceECDSACandidate to find out which form it was given, and that check rejects
 * null or empty input with an IOException. The conversion itself is left to the ECDSAUtils class
 * of Apache Santuario.
 */
package de.drariren.csl.sign;

import java.io.IOException;

import org.apache.xml.security.algorithms.implementations.ECDSAUtils;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

public final class ECDSAHelper2{
	
	
	private ECDSAHelper2(){
	}

	/**
	 * Bytes that do not parse as an ASN.1 sequence are taken to be XMLDSIG already. They still go
	 * through convertXMLDSIGtoASN1, whose IOException propagates, and are returned unchanged.
	 */
	public static byte[] convertASN1toXMLDSIG(byte[] signatureValueAnsiX962) throws IOException{
		if(!isASN1SequenceECDSACandidate(signatureValueAnsiX962)){
			convertXMLDSIGtoASN1(signatureValueAnsiX962);
			return signatureValueAnsiX962;
		}else{
			return ECDSAUtils.convertASN1toXMLDSIG(signatureValueAnsiX962, -1);
		}
	}
	
	
	public static void checkECDSDASignatureValueBytes(byte[] ecdsaSignatureValueBytes) throws IOException{
		if(ecdsaSignatureValueBytes == null || ecdsaSignatureValueBytes.length == 0){
			throw new IOException("bytes does not represent ECDSA signature value (not a XML ECDSA Signature value or a ANSI X9.62 ECDSA Signature value");
		}
	}
	
	
	
	public static final int ASN1_CONSTRUCTED_SEQUENCE_ECDSA_SIGNATURE_VALUE_MINIMUM_LENGTH = 2;

	
	/**
	 * 0x30 is the DER tag byte of a constructed SEQUENCE.
	 */
	public final static int ASN1_CONSTRUCTED_SEQUENCE = 0x30;

	
	/**
	 * Any exception that BouncyCastle throws while parsing is swallowed and gives false. Only null
	 * or empty input escapes, as an IOException from the check.
	 */
	public static boolean isASN1SequenceECDSACandidate(byte[] bytes) throws IOException{
		checkECDSDASignatureValueBytes(bytes);
		try{
			return (ASN1Sequence.getInstance(bytes) instanceof ASN1Sequence);
		}catch(Exception e){
			// not parseable as an ASN.1 sequence
		}
		
		return false;
	}
	
	
	
	/**
	 * Input that is already a sequence is parsed again with ASN1Primitive.fromByteArray, so any
	 * IOException from that parse reaches the caller, and is then returned as is.
	 */
	public static byte[] convertXMLDSIGtoASN1(byte[] signatureValueXMLDSig) throws IOException{
		if(isASN1SequenceECDSACandidate(signatureValueXMLDSig)){
			ASN1Primitive.fromByteArray(signatureValueXMLDSig);
			return signatureValueXMLDSig;
		}else{
			return ECDSAUtils.convertXMLDSIGtoASN1(signatureValueXMLDSig);
		}
	}
	
	
	/**
	 * Reads a signed byte as unsigned, 0 to 255; for example (byte) 0xFF is -1 and comes back as
	 * 255.
	 */
	public static int abs(byte b){
		return b >= 0 ? b : b + 256 ;
	}	
	
}
