package de.dalrefen.ecard.client.verify.control.process.impl;

import de.dalrefen.ecard.client.control.process.ProcessConfigI;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.VerifyProtocolType;
import de.drariren.csl.server.BNotK;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.csl.server.GovServicesConfig;
import de.drariren.csl.server.ProxyServer;

import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Configuration for the Verification-client This is the configuration-object handed over from the process-instance.
 * Contains Properties to be stored/loaded in/from properties-file
 * 
 */
@Slf4j
public class VerifyConfig implements ProcessConfigI {

	private static final Logger LOG = LogManager.getLogger(VerifyConfig.class);

	/**
	 * data model "client-library"
	 */
	private CertificateValidationServer cvs = new CertificateValidationServer();

	@Override
	public boolean load(XMLProperties props) {
		LOG.info("load root/process/verify");
		LOG.trace(props);
		// Null props leave the current server untouched. Empty props still replace it with a
		// server built from them, and that server is pushed to the processor.
		if (props == null) {
			LOG.info("Keine XML root/process/verify zum Laden gegeben.");
			return false;
		} else if (props.isEmpty()) {
			LOG.info("XML root/process/verify ist leer -> CVS ueberschreiben");
		}
		LOG.info("");
		cvs = new CertificateValidationServer(props);
		LOG.trace("ValidationProcessor beim Start : set CVS");
		SignerValidationProcessor.getInstance().setServer(cvs);
		log.trace("VerifyConfig        <- Model-CVS...");
		log.trace("ValidationProcessor <- Model-CVS : {}", cvs);
		return true;
	}

	@Override
	public void store(XMLProperties props) {
		LOG.info("store root/process/verify");

		log.trace("Model-CVS -> XMLProperties: {}", props);
		XMLProperties verifyServerProperties = new XMLProperties();
		// Missing values are stored as empty strings. The server settings go under
		// "verificationserver", while protocol type and suffix flag sit at the top level.
		verifyServerProperties.setProperty("url", cvs.getUrl() == null ? "" : cvs.getUrl());
		verifyServerProperties.setProperty("certificate",
		        (cvs.getDefaultCertificateBase64() == null) ? "" : cvs.getDefaultCertificateBase64());
		verifyServerProperties.setProperty("certificate2",
		        (cvs.getCertificateBase64() == null) ? "" : cvs.getCertificateBase64());

		props.addAll("verificationserver", verifyServerProperties);

		// This expects a protocol type to be set on the server.
		props.setProperty("protocoltype", cvs.getVerifyProtocolType().name());
		props.setProperty("useSpecialProtocolSuffix", String.valueOf(cvs.isUseSpecialProtocolSuffix()));
	}

	/**
	 * getter for the data model of the "client-library"
	 * 
	 * @return the data model "client-library"
	 */
	public CertificateValidationServer getCertificateValidationServer() {
		log.trace("Model-CVS -> {}", cvs);
		return cvs;
	}

	/**
	 * setter for the data model of the "client-library". The value is connected with the static client-library.
	 * 
	 * @param validationService
	 *            the data model "client-library"
	 */
	public void setValidationService(CertificateValidationServer validationService) {
		log.trace("VerifyConfig        <- Model-CVS...");
		log.trace("ValidationProcessor <- Model-CVS : {}", validationService);
		cvs = validationService;

		// The old instance must be read before resetInstance, which yields a fresh processor.
		// BNotK, government config and proxy are copied over so the reset keeps them. The proxy is
		// evaluated against the new server URL.
		final SignerValidationProcessor oldInstance = SignerValidationProcessor.getInstance();
		final BNotK bnotk = oldInstance.getBNotK();
		final GovServicesConfig govConfig = oldInstance.getGovConfig();
		final SignerValidationProcessor processorNew = SignerValidationProcessor.resetInstance();
		processorNew.setBNotK(bnotk);
		processorNew.setGovConfig(govConfig);
		final ProxyServer ps = oldInstance.getProxyConfiguration();
		ps.evalAutoConfigUrl(cvs.getUrl());
		processorNew.setProxyServer(ps);
		processorNew.setServer(cvs);
	}

	public boolean isVerifyServerSet() {
		return cvs.isConfigComplete();
	}

	public VerifyProtocolType getVerifyProtocolType() {
		return cvs.getVerifyProtocolType();
	}
}
