package de.dalrefen.ecard.client.model.keyprovider;

/**
 * Level of a signature certificate: qualified, advanced, or not known.
 */
public enum CertificateQuality {
	qualified, advanced, indetermined
}
