/*
 * Stand-in for the card ECDH key agreement of the smart-card JCA provider "OCF" (a device layer that no registry
 * serves). No card key exists without a card terminal driver, so the recipient works with software keys through
 * BouncyCastle.
 */
package de.dalrefen.gov2.jca_provider.eccipher;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.KeyAgreeRecipient;
import org.bouncycastle.cms.KeyTransRecipient;
import org.bouncycastle.cms.Recipient;
import org.bouncycastle.cms.RecipientOperator;
import org.bouncycastle.cms.jcajce.JceKeyAgreeEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Opens CMS enveloped data for a private key.
 */
public final class OCFECDHKeyAgreementSpi
{

	private OCFECDHKeyAgreementSpi()
	{
	}

	/**
	 * Creates a recipient that serves both key transport (RSA) and key agreement (ECDH) recipient infos.
	 *
	 * @param pPrivateKey the recipient's private key
	 * @param pCertificate the recipient's certificate
	 * @return the recipient
	 */
	public static Recipient createRecipient(PrivateKey pPrivateKey, X509Certificate pCertificate)
	{
		return new DualRecipient(pPrivateKey);
	}

	/**
	 * Hands each kind of recipient info to the matching BouncyCastle recipient.
	 */
	private static final class DualRecipient implements KeyTransRecipient, KeyAgreeRecipient
	{

		private final PrivateKey privateKey;

		DualRecipient(PrivateKey pPrivateKey)
		{
			this.privateKey = pPrivateKey;
		}

		@Override
		public RecipientOperator getRecipientOperator(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier contentEncryptionAlgorithm,
		                                              byte[] encryptedContentKey) throws CMSException
		{
			return new JceKeyTransEnvelopedRecipient(privateKey).setProvider(new BouncyCastleProvider())
			  .getRecipientOperator(keyEncAlg, contentEncryptionAlgorithm, encryptedContentKey);
		}

		@Override
		public RecipientOperator getRecipientOperator(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier contentEncryptionAlgorithm,
		                                              SubjectPublicKeyInfo senderPublicKey, ASN1OctetString userKeyingMaterial,
		                                              byte[] encryptedContentKey) throws CMSException
		{
			return keyAgree().getRecipientOperator(keyEncAlg, contentEncryptionAlgorithm, senderPublicKey, userKeyingMaterial,
			  encryptedContentKey);
		}

		@Override
		public AlgorithmIdentifier getPrivateKeyAlgorithmIdentifier()
		{
			return keyAgree().getPrivateKeyAlgorithmIdentifier();
		}

		private JceKeyAgreeEnvelopedRecipient keyAgree()
		{
			return (JceKeyAgreeEnvelopedRecipient) new JceKeyAgreeEnvelopedRecipient(privateKey)
			  .setProvider(new BouncyCastleProvider());
		}
	}
}
