/*
 * Loads a SignConfig from properties that hold only the delete-source flag and the signature
 * level. It checks that both values are read even though no other settings, PDF ones included, are
 * present.
 */
package de.dalrefen.ecard.client.sign.control.process.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.model.keyprovider.CertificateQuality;
import de.dalrefen.ecard.client.util.XMLProperties;

import org.junit.jupiter.api.Test;

class SignConfigTest {

	@Test
	void deleteSourceAndSignatureLevelSurviveAMissingPdfNode() {
		XMLProperties props = new XMLProperties();
		props.setProperty("deleteSource", "true");
		props.setProperty("signatureLevel", CertificateQuality.qualified.name());

		SignConfig config = new SignConfig();
		config.load(props);

		assertTrue(config.useDeleteSource());
		assertEquals(CertificateQuality.qualified, config.getSignatureLevel());
	}
}
