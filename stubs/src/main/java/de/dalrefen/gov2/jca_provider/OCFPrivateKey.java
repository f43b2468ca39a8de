/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 * No card terminal driver is present: the key store finds no card reader and holds no keys.
 */
package de.dalrefen.gov2.jca_provider;

import de.dalrefen.basecard.common.crypto.Algorithm;
import de.dalrefen.basecard.common.crypto.UsageRelated.Usage;
import de.dalrefen.gov2.jca_provider.ocf.OCFCertificateInfo;
import de.dalrefen.gov2.jca_provider.ocf.cards.GovCS;

import java.security.PrivateKey;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A private key that stays on the card: it names the card service that uses it and the algorithms it offers.
 */
public class OCFPrivateKey implements PrivateKey
{

	private static final long serialVersionUID = 1L;

	private final transient GovCS cardService;

	private final transient OCFCertificateInfo certificateInfo;

	private final transient Map<Usage, List<Algorithm<OCFPrivateKey, ?>>> algorithms;

	public OCFPrivateKey(GovCS pCardService, OCFCertificateInfo pCertificateInfo,
	                     Map<Usage, List<Algorithm<OCFPrivateKey, ?>>> pAlgorithms)
	{
		this.cardService = pCardService;
		this.certificateInfo = pCertificateInfo;
		this.algorithms = pAlgorithms == null ? new EnumMap<>(Usage.class) : new EnumMap<>(pAlgorithms);
	}

	public GovCS getCardService()
	{
		return cardService;
	}

	public OCFCertificateInfo getOCFCertificatInfo()
	{
		return certificateInfo;
	}

	/**
	 * @return the algorithms of the usage, never null
	 */
	public List<Algorithm<OCFPrivateKey, ?>> getAlgorithms(Usage pUsage)
	{
		return algorithms.getOrDefault(pUsage, Collections.emptyList());
	}

	/**
	 * @return the first algorithm of the usage, or null if the key has none for it
	 */
	public Algorithm<OCFPrivateKey, ?> getRecommendedAlgorithm(Usage pUsage)
	{
		List<Algorithm<OCFPrivateKey, ?>> list = getAlgorithms(pUsage);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public String getAlgorithm()
	{
		return certificateInfo == null || certificateInfo.getX509Certificate() == null ? null
		  : certificateInfo.getX509Certificate().getPublicKey().getAlgorithm();
	}

	/**
	 * @return null, the key cannot leave the card
	 */
	@Override
	public String getFormat()
	{
		return null;
	}

	/**
	 * @return null, the key cannot leave the card
	 */
	@Override
	public byte[] getEncoded()
	{
		return null;
	}
}
