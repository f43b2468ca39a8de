/*
 * Key provider for the BNotK remote signing service. When selected, it finds an authentication key
 * on an inserted card, uses it with the configured client settings to fetch private key resources
 * and a token expiry, and turns them into a certificate list in the same order. Aliases are
 * certificate serial numbers as strings, and the selected alias picks both a certificate and a
 * matching resource by shared index. A background daemon thread checks the expiry on the Swing
 * thread and clears the selection, so the user has to choose the key again.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;
import de.drariren.csl.remote.sign.bnotk.BNotKRemoteSignature;
import de.drariren.csl.remote.sign.bnotk.util.BNotKMCardHelper;
import de.drariren.csl.remote.sign.util.AlgorithmUtil;
import de.drariren.csl.server.BNotK;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.PrivateKeyResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class BNotKServiceKey extends AbstractKeyProvider implements SignServiceInterface {

	private static final String KEYSTORE_ID = "signer_BNotK";
	/**
	 * Index-aligned with privateKeyResources, since the certificate at i comes from resource i. It
	 * stays null until ifdSelected runs, so the methods that read it need a prior selection.
	 */
	private List<Certificate> certs = null;
	private String selectedAlias = null;
	private List<PrivateKeyResource> privateKeyResources;

	private final EventListenerList listenerList = new EventListenerList();
	
	/**
	 * A single daemon thread, so the check never keeps the JVM alive.
	 */
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "BNotK-Token-Check");
		t.setDaemon(true);
		return t;
	});
	/**
	 * Token expiry reported by the remote service. It is null before loading and after the state
	 * is cleared.
	 */
	private ZonedDateTime validTo;

	public BNotKServiceKey(AliasListener aliasListener, KeyProviderStep step, KeyUsage keyUsage) {

		super(null, step, KeyProviderSource.BNOTK, keyUsage);
		
		addAliasListener(aliasListener);		

		// The first run comes after 3 minutes and then every 3 minutes. The body runs through
		// invokeLater, so the step and the alias state are changed on the Swing event thread.
		// After expiry this provider leaves the step and the aliases are cleared.
		executor.scheduleAtFixedRate(() -> SwingUtilities.invokeLater(() -> {
			if (validTo != null && ZonedDateTime.now().isAfter(validTo)) {
				LOG.info("BNotK-Token ist abgelaufen, der Schlüssel muss nochmal ausgewählt werden");
				removeAllKeyProvidersFromStep();
				validTo = null;
				if (certs != null) {
					certs.clear();
				}
				selectedAlias = null;
			}
		}), 3, 3, TimeUnit.MINUTES);
	}

	@Override
	public String getIFDName() {		
		// Joins the fixed id and the usage, such as signer_BNotK followed by keyUsage.toString().
		return KEYSTORE_ID + keyUsage.toString();
	}
	@Override
	public String getDisplayName(String alias) {

		if (certs.isEmpty()) {
			return "";
		}
		Certificate cert = getCertificateForAlias(alias);
		if (cert == null) {
			return "";
		}

		return JComponentUtils.displayCNandSerialnumber(cert);
	}
	@Override
	public PrivateKeyResource getPrivateKeyResourceImpl() {
		// Returns the resource at the same index as the selected alias's certificate.
		return getPKSForAlias(selectedAlias);
	}
	
	public void addAliasListener(AliasListener listener) {
		listenerList.add(AliasListener.class, listener);
	}
	@Override
	public void setFileToLoad(File file) {
		// Signing through a service loads no files, so this always throws.
		throw new IllegalArgumentException("try to load file for signservice");
	}
	
	@Override
	public List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton() {

		LOG.trace("");

		// A null configuration means BNotK is turned off in the settings. The token, certificate
		// and alias state is reset and no button is offered.
		BNotK bNotK = SignerValidationProcessor.getInstance().getBNotK();
		if (bNotK == null) {
			LOG.trace("BNotK ist in Einstellungen abgewählt.");
			this.validTo = null;
			if(certs != null) {
				certs.clear();
			}
			this.selectedAlias=null;
			return Collections.emptyList();
		}

		LOG.trace("BNotK ist in Einstellungen ausgewählt.");
		List<IFDCurvedToggleIconButton> result = new ArrayList<>();

		String buttonKey;
		String buttonText;
		IFDCurvedToggleIconButton button;
		// The BNOTK source maps to action.BNotK, for which getButtonText returns null.
		buttonKey = getButtonKeyForKeyProviders(keyProviderType);
		buttonText = getButtonText(buttonKey, getIFDName());
		KeyProviderEntry entry = new KeyProviderEntry(keyProviderType, keyUsage);

		button = new IFDCurvedToggleIconButton(buttonKey, buttonText, entry, getIFDName());
		button.setFocusable(true);
		button.setFocusPainted(true);

		button.addActionListener(Document.getInstance().getActionFactory().createIFDSelectionAction(this,KEYSTORE_ID));
		
		LOG.trace("BNotK Service : add Button : {}", button.getText());
		result.add(button);

		return result;
	}	
	
	@Override
	public void setSelectedAlias(String selectedAlias) {
		this.selectedAlias = selectedAlias;
	}
	@Override
	public String getSelectedAlias() {
		// Falls back lazily to the first alias and stores it, so later calls return that same
		// alias.
		if (selectedAlias == null) {
			selectedAlias = getDefaultAlias();
		}
		return selectedAlias;
	}
	
	@Override
	public List<String> getAllAliases() {
		
		List<String> result = new ArrayList<>();
		if (certs.isEmpty()) {
			return result;
		}
		for (Certificate cert : certs) {
			// The alias is the serial number as a string, in certificate list order.
			result.add(cert.getSerialNumber().getValueAsString());
		}
		
		return result;
	}
	
	@Override
	public void ifdSelected(String ifdTag) throws SignerException {
		LOG.info("Schluesselort ausgewaehlt : BNotK Fernsignaturdienst");
		LOG.trace(ifdTag);

		// Each selection replaces the certificate list. Listeners are notified even when it is
		// empty, and then this provider joins the step, which for signing usage first removes all
		// other providers.
		certs = getCerts();

		for (Certificate cert : certs) {
			LOG.trace(cert.getSubjectCommonName());
		}
		if (certs.isEmpty()) {
			LOG.info("Keine Zertifikate in -{}- gefunden.", ifdTag);
		}
		fireSelectAlias(this);
		addKeyProviderToStep(this);
	}

	/**
	 * Throws BNOTK_NOT_CONFIGURED without a configuration and returns an empty list when no card
	 * key is found. Any other failure is wrapped as BNOTK_ERROR.
	 */
	private List<Certificate> getCerts() throws SignerException {

		LOG.info("");

		BNotK bNotK = SignerValidationProcessor.getInstance().getBNotK();
		if (bNotK == null) {
			LOG.info("BNotK is null");
			throw new SignerException(ErrorCode.BNOTK_NOT_CONFIGURED, null);
		}

		List<Certificate> result = new ArrayList<>();
		OCFPrivateKey ocfPrivateKey = null;
		try {

			// find the ocf private key of the (optional) mcard
			Optional<OCFPrivateKey> findFirstOCFPrivateKey = BNotKMCardHelper.findFirstOCFPrivateKey();
			if (!findFirstOCFPrivateKey.isPresent()) {
				LOG.warn(
						"Entweder 1) ist keine BNotK-Karte im Lesegerät eingelegt oder 2) ist kein Authentisierung-Schlüssel auf der BNotK-Karte vorhanden.");
				return result;
			}

			ocfPrivateKey = findFirstOCFPrivateKey.get();

			BNotKClientConfiguration config = bNotK.getBNotKClientConfiguration();
			BNotKRemoteSignature bNotKRemoteSignature = new BNotKRemoteSignature(ocfPrivateKey, config);

			// get the pks from token
			privateKeyResources = bNotKRemoteSignature.getPrivateKeyResources();
			this.validTo = bNotKRemoteSignature.getTokenExpirationDate();

			LOG.info("Token: valid to {}", this.validTo);

			// A null or empty resource list leaves the result empty, but the expiry is still
			// recorded.
			if (privateKeyResources == null || privateKeyResources.isEmpty()) {
				LOG.warn("bNotK-Remote hat keinen privaten Schlüssel zurückgegeben.");
			} else {
				for (PrivateKeyResource pkr : privateKeyResources) {
					Certificate cer = Certificate.forX509(pkr.getCertificate().certificate());
					result.add(cer);
					LOG.info("bNotK-Remote hat ein Schlüssel : {}", cer.getSubjectCommonName());
				}
			}

		} catch (Exception ex) {
			LOG.error("", ex);
			throw new SignerException(ErrorCode.BNOTK_ERROR, ex);
		}

		return result;
	}
	
	@Override
	public X509Certificate getCertificate() {
		return getCertificate(selectedAlias);
	}
	
	@Override
	public X509Certificate getCertificate(String alias) {
		LOG.info("");
		Certificate cert = getCertificateForAlias(alias);
		if (cert == null) {
			return null;
		}
		try {
			// Re-encodes the internal certificate into a JCA X509Certificate. A
			// CertificateException is logged and gives null.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream bais = new ByteArrayInputStream(cert.getEncoded());
			return (X509Certificate) cf.generateCertificate(bais);
		} catch (CertificateException ex) {
			LOG.error("", ex);
			return null;
		}
	}

	@Override
	public String getSignatureAlgorithm() {

		// Prefers the SIGN algorithms and falls back to AUTHENTICATE. With neither, it returns
		// null, and otherwise AlgorithmUtil picks the recommended algorithm from the list.
		PrivateKeyResource pks = getPKSForAlias(selectedAlias);

		List<String> supportedAlgorithms = pks.supportedAlgorithms().get(KeyFunction.SIGN);
		if (supportedAlgorithms == null || supportedAlgorithms.isEmpty()) {
			LOG.debug("no SIGN algorithms for key: {}, use AUTHENTICATE as fallback", pks.getName());
			supportedAlgorithms = pks.supportedAlgorithms().get(KeyFunction.AUTHENTICATE);
		}

		if (supportedAlgorithms == null || supportedAlgorithms.isEmpty()) {
			LOG.debug("no algorithms for key: {}", pks.getName());
			return null;
		}
		
		return AlgorithmUtil.getRecommendSignatureAlgorithm(supportedAlgorithms);
	}

	private Certificate getCertificateForAlias(String alias) {

		// Returns the first certificate whose serial string equals the alias. A null alias matches
		// nothing and gives null.
		List<Certificate> cert = certs.stream().filter(c -> c.getSerialNumber().getValueAsString().equals(alias))
				.collect(Collectors.toList());
		return cert.isEmpty() ? null : cert.get(0);
	}

	private PrivateKeyResource getPKSForAlias(String alias) {
		// Relies on the index alignment. For example, the alias of the second certificate gives
		// index 1, which selects the second resource.
		int index = certs.indexOf(getCertificateForAlias(alias));
		return privateKeyResources.get(index);
	}
	
	private void fireSelectAlias(AbstractKeyProvider keyProvider) {
		
		LOG.trace("");
		// Each registered AliasListener receives selectAlias with this provider so it can refresh
		// its alias choice.
		for (AliasListener listener : listenerList.getListeners(AliasListener.class)) {
			LOG.trace("listener:keyprovider => {} : {}", listener.getClass().getSimpleName(), keyProvider.getIFDName());
			LOG.trace("selectAlias von Keyprovider ... ");
			listener.selectAlias(keyProvider);
		}
	}
	@Override
	public void resetCerts() {
		
	}
}
