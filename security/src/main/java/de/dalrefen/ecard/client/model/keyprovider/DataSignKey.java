/*
 * Offers a remote sealing service as a signing key source. A toggle button is produced only when
 * the global service configuration is the remote-sign type and has a usable authentication service
 * and signing service. ifdSelected loads certificates through getCerts. getCerts gets credentials,
 * takes a Keycloak access token through a series of guarded steps, then fetches the first
 * available seal and its certificate and wraps them into one PrivateKeyResource. The certs and
 * privateKeyResources lists are kept index-aligned, so an alias (a certificate serial number as a
 * string) maps to its key resource by position.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.drariren.csc.authentication.keycloak.client.KeycloakAuthClient;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.remote.sign.exception.RemoteSigningException;
import de.drariren.csl.remote.sign.util.AlgorithmUtil;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.GovDataSignConfig;
import de.drariren.csl.server.GovServicesConfig;
import de.drariren.csl.server.SignService;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceConstants;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceReferenceImpl;
import de.drariren.datasign.DataSignHttpRequester;
import de.drariren.datasign.DataSignRemoteSigPrivateKey;
import de.drariren.datasign.DataSignRestCalls;
import de.drariren.datasign.api.client.model.AvailableSeals;
import de.drariren.datasign.api.client.model.Seal;
import de.drariren.datasign.api.client.model.SignatureAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.EventListenerList;

import org.keycloak.adapters.KeycloakDeployment;

/**
 * Holds per-instance state (certs, privateKeyResources, selectedAlias) that ifdSelected fills and
 * the alias, certificate and algorithm getters read, so those getters expect a completed
 * selection.
 */
public class DataSignKey extends AbstractKeyProvider implements SignServiceInterface {

	/**
	 * Base message key for authentication-service failures; the token step appends ".unauthorized"
	 * to it for the 401 case.
	 */
	private static final String DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE = "dialog.error.import.keystore.message.authservice";

	/**
	 * Used twice: as the tag passed to the selection action, and as the prefix of getIFDName.
	 */
	private static final String KEYSTORE_ID = "signer_signservice";
	
	private static final String ERROR_IMPORT = "error.import";
	private static final String DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE = "dialog.error.import.keystore.message";

	/**
	 * Null until ifdSelected runs; getDisplayName, getAllAliases and getCertificateForAlias
	 * dereference it directly, so they must not be called before a selection.
	 */
	private List<Certificate> certs = null;
	/**
	 * Serial number string of the chosen certificate; null makes getSelectedAlias fall back to the
	 * default alias.
	 */
	private String selectedAlias = null;

	/**
	 * Same order as certs; getCerts sets it to a single-element list, so position i here belongs
	 * to certificate i there.
	 */
	private List<PrivateKeyResource> privateKeyResources;

	/**
	 * AliasListener.
	 */
	private final EventListenerList listenerList = new EventListenerList();

	/**
	 * XML signature algorithm URIs passed as the filter to AlgorithmUtil; every URI that toUri can
	 * return is in this list.
	 */
	private static final List<String> defaultFilter = Arrays.asList(
			"http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1",
			"http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1",
			"http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1",
			"http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
			"http://www.w3.org/2001/04/xmldsig-more#rsa-sha384",
			"http://www.w3.org/2001/04/xmldsig-more#rsa-sha512",
			"http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256",
			"http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi",
			"http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384",
			"http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi",
			"http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512",
			"http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi");

	
	/**
	 * Uebernahme des AliasListeners.
	 */
	public DataSignKey(AliasListener aliasListener, KeyProviderStep step, KeyUsage keyUsage) {
		super(null, step, KeyProviderSource.DRARIREN_DS, keyUsage);
		// Registers the listener so that fireSelectAlias, called from ifdSelected, reaches it.
		addAliasListener(aliasListener);
	}

	/**
	 * Throws Exception.
	 */
	@Override
	public void setFileToLoad(File file) {
		// This provider never loads from a file, so any call fails with IllegalArgumentException.
		throw new IllegalArgumentException("try to load file for signservice");
	}
	
	@Override
	public List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton() {
		LOG.trace("");
		GovServicesConfig govServicesConfig = SignerValidationProcessor.getInstance().getGovConfig();

		// Three outcomes: a non-remote-sign configuration gives no button and drops the selection;
		// an incomplete remote-sign configuration gives no button; otherwise exactly one button.
		if (govServicesConfig instanceof GovDataSignConfig dataSignConfig) {

			// isConfigured only affects logging here; it does not gate the button.
			if (dataSignConfig.isConfigured()) {
				LOG.debug("DATA Sign wurde ausgewählt : {}", dataSignConfig);
			}

			AuthService authService = dataSignConfig.getAuthService();
			SignService signService = dataSignConfig.getSignService();

			// Both services must be present, the auth service notEmpty and the sign service config
			// valid; any single failure leaves the list empty, so no button is shown.
			if (authService != null && signService != null && authService.notEmpty()
					&& signService.isDataSignConfigValid()) {
				LOG.debug("DATA Sign: AuthService, SignService : {}", dataSignConfig);

				List<IFDCurvedToggleIconButton> result = new ArrayList<>();
				String buttonKey = getButtonKeyForKeyProviders(keyProviderType);
				String buttonText = getButtonText(buttonKey, getIFDName());
				LOG.info("{} : {}", buttonKey, buttonText);

				LOG.trace("{} : {}", keyProviderType, keyUsage);
				KeyProviderEntry entry = new KeyProviderEntry(keyProviderType, keyUsage);

				IFDCurvedToggleIconButton button = new IFDCurvedToggleIconButton(buttonKey, buttonText, entry,
						getIFDName());
				button.setFocusable(true);
				button.setFocusPainted(false);

				// The action is bound to this provider and the KEYSTORE_ID tag.
				button.addActionListener(Document.getInstance().getActionFactory().createIFDSelectionAction(this,
						DataSignKey.KEYSTORE_ID));

				LOG.trace("SignService : add Button : {}", button.getText());
				result.add(button);
				return result;
			} else {
				LOG.debug("DATA Sgn: AuthService oder SignService ist null: {}", dataSignConfig);
				return Collections.emptyList();
			}
		} else {
			LOG.trace("Reset DATA Fachintegration : {} ", govServicesConfig);
			// Clearing the alias here means a later getSelectedAlias call picks the default alias
			// again instead of a stale serial number.
			selectedAlias = null;
			return Collections.emptyList();
		}

	}

	@Override
	public String getDisplayName(String alias) {
		// An empty certificate list or an alias with no matching certificate both yield an empty
		// display string.
		if (certs.isEmpty()) {
			return "";
		}
		Certificate cert = getCertificateForAlias(alias);
		if (cert == null) {
			return "";
		}
		return DataSignKey.displayCNandSerialnumber(cert);
	}

	private static String displayCNandSerialnumber(Certificate cert) {
		if (cert == null) {
			return "";
		}
		// Only organisation and organisation unit are shown. For example, organisation "A" with
		// unit "B" gives "A\nB", and a null or blank unit gives just "A".
		String organisation = cert.getSubject().getOrganisation();
		String organisationUnit = cert.getSubject().getOrganisationUnit();
		String displayText = null;
		// if there are 2 parts of the subject
		if (organisationUnit != null && !organisationUnit.isBlank()) {
			displayText = "%s\n%s".formatted(organisation, organisationUnit);
		} else {
			// if there is only 1 part of the subject
			displayText = "%s".formatted(organisation);
		}
		return displayText;
	}

	@Override
	public X509Certificate getCertificate() {
		return getCertificate(selectedAlias);
	}
	
	@Override
	public String getSignatureAlgorithm() {
		// Resolves the key resource for the current alias via its position in certs, then reads
		// that key's algorithm lists.
		PrivateKeyResource pks = getPKSForAlias(selectedAlias);
		List<String> supportedAlgorithms = pks.supportedAlgorithms().get(KeyFunction.SIGN);
		LOG.debug("supportedAlgorithms : {}",supportedAlgorithms);
		// SIGN algorithms are preferred; AUTHENTICATE is tried only when SIGN has none, and null
		// is returned when both are absent or empty. Keys built by getCerts carry one SIGN entry,
		// so they take the first branch.
		if (supportedAlgorithms == null || supportedAlgorithms.isEmpty()) {
			// get AUTHENTICATE as last effort
			LOG.debug("no SIGN algorithms for key: {}, use AUTHENTICATE as fallback",pks.getName());
			supportedAlgorithms =  pks.supportedAlgorithms().get(KeyFunction.AUTHENTICATE);
		}
		if (supportedAlgorithms != null && !supportedAlgorithms.isEmpty()) {
			// The choice among the key's algorithms is delegated to AlgorithmUtil, restricted by
			// defaultFilter.
			return AlgorithmUtil.getRecommendSignatureAlgorithm(supportedAlgorithms, defaultFilter);
		} else {
			LOG.debug("no algorithms for key: {}", pks.getName());
			return null;
		}

	}

	@Override
	public X509Certificate getCertificate(String alias) {
		LOG.info("");
		
		// A null or empty alias returns null without searching.
		if (alias == null || alias.isEmpty()) {
			LOG.error("Für einen null-Alias ist kein Zertifikat möglich.");
			return null;
		}
				
		Certificate cert = getCertificateForAlias(alias);
		if (cert == null) {
			LOG.error("Für Alias '{}' ist Zertifikat null.", alias);
			return null;
		}
		
		LOG.trace("seriennummer: {} ; cert CN : {}", alias, cert.getSubjectCommonName());

		try {
			// Converts the library certificate into a JCA X509Certificate by re-parsing its
			// encoded bytes with the X.509 factory; a parse failure is logged and gives null.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream bais = new ByteArrayInputStream(cert.getEncoded());
			return (X509Certificate) cf.generateCertificate(bais);
		} catch (CertificateException ex) {
			LOG.error("", ex);
			return null;
		}

	}

	private Certificate getCertificateForAlias(String alias) {
		// Matches the alias against each certificate's serial number string; with duplicates the
		// first match wins, and with none the result is null.
		List<Certificate> cert = certs
			.stream()
			.filter(c -> c.getSerialNumber().getValueAsString().equals(alias))
			.collect(Collectors.toList());
		return cert.isEmpty() ? null : cert.get(0);
	}

	
	private PrivateKeyResource getPKSForAlias(String alias ) {
		// The matched certificate's position in certs selects the resource at the same position in
		// privateKeyResources, which relies on getCerts building both lists in the same order.
		int index = certs.indexOf(getCertificateForAlias(alias));
		return privateKeyResources.get(index);
	}
	
	/*
	 * Return the current PrivateKeyResource for the selected alias. Not to
	 * be confused with the Jca PrivateKey.
	 * 
	 */
	@Override
	public PrivateKeyResource getPrivateKeyResourceImpl() {
		return getPKSForAlias(selectedAlias);
	}

	public void addAliasListener(AliasListener l) {
		// Listeners are stored under the AliasListener class key, which fireSelectAlias uses to
		// retrieve them.
		listenerList.add(AliasListener.class, l);
	}

	public void fireSelectAlias(AbstractKeyProvider keyProvider) {
		LOG.trace("");
		// Each registered listener receives selectAlias with the provider passed in, in the order
		// getListeners returns them.
		for (AliasListener listener : listenerList.getListeners(AliasListener.class)) {
			LOG.trace("listener:keyprovider => {} : {}", listener.getClass().getSimpleName(), keyProvider.getIFDName());
			LOG.trace("selectAlias von {}", keyProvider.getIFDName());
			listener.selectAlias(keyProvider);
		}
	}

	@Override
	public String getIFDName() {
		// The name combines the fixed id with the key usage. For example, a usage whose toString
		// is "X" gives "signer_signserviceX".
		return DataSignKey.KEYSTORE_ID + this.keyUsage.toString();
	}

	@Override
	public void setSelectedAlias(String selectedAlias) {
		this.selectedAlias = selectedAlias;
	}

	@Override
	public String getSelectedAlias() {
		if (selectedAlias == null) {
			// Resolves the default alias lazily and stores it, so repeated calls return the same
			// alias until setSelectedAlias or a configuration change replaces it.
			selectedAlias = getDefaultAlias();
		}
		return selectedAlias;
	}

	@Override
	public List<String> getAllAliases() {
		// Aliases are certificate serial number strings in certs order; no certificates gives an
		// empty list.
		List<String> result = new ArrayList<>();
		if (certs.isEmpty()) {
			return result;
		}
		for (Certificate cert : certs) {
			result.add(cert.getSerialNumber().getValueAsString());
		}
		return result;
	}

	/**
	 * Alle Zertifikate des Signaturdienstes werden automatisch übertragen.
	 */
	@Override
	public void ifdSelected(String ifdTag) throws SignerException {
		LOG.info("Speicherort ausgewählt : DATA Sign Siegeldienst");
		LOG.trace(ifdTag);

		// Replaces certs on every selection. A SignerException from getCerts propagates, while the
		// other failures there come back as an empty list.
		certs = getCerts();

		for (Certificate cert : certs) {
			LOG.trace(cert.getSubjectCommonName());
		}

		// With no certificates, listeners are not notified and the provider is not added to the
		// step.
		if (certs.isEmpty()) {
			LOG.error("Keine Zertifikate vom Signaturdienst erhalten.");
			return;
		}

		// Listeners are notified before the provider is added to the step.
		fireSelectAlias(this);
		addKeyProviderToStep(this);

	}

	private List<Certificate> getCerts() throws SignerException {
		LOG.info("");
		GovServicesConfig govConfig = SignerValidationProcessor.getInstance().getGovConfig();
		GovDataSignConfig dataSignConfig = null;
		// Any configuration other than the remote-sign type returns an empty list without a dialog
		// or exception.
		if (govConfig instanceof GovDataSignConfig) {
			dataSignConfig = (GovDataSignConfig) govConfig;
		}

		if (dataSignConfig == null) {
			return Collections.emptyList();
		}

		SignService signService = dataSignConfig.getSignService();
		// A missing sign or auth service is reported by throwing SignerException; the later
		// failures instead show a dialog and return an empty list.
		if (signService == null) {
			LOG.warn("Einstellungen/Governikusdienste: Signaturdienst ist nicht konfiguriert.");
			throw new SignerException(ErrorCode.SIGN_SERVICE_NOT_CONFIGURED, null);
		}

		AuthService authService = dataSignConfig.getAuthService();
		if (authService == null) {
			LOG.warn("Einstellungen/Governikusdienste: Authentisierungsdienst ist nicht konfiguriert.");
			throw new SignerException(ErrorCode.AUTH_SERVICE_NOT_CONFIGURED, null);
		}

		LOG.info("AuthService & SignService sind konfiguriert.");

		boolean loginAttempt = false;
		// The credential prompt is taken only when no username is stored. A false result from
		// requestUsernamePassword ends with an empty list and no error dialog.
		if (authService.getUsername() == null) {
			LOG.info("Anmeldedaten abfragen...");
			loginAttempt = authService.requestUsernamePassword();
		} else {
			loginAttempt = true;
			LOG.info("AuthService hat Anmeldedaten.");
		}

		if (!loginAttempt) {
			LOG.warn("Keycloak: Nutzer hat die Anmeldung abgebrochen, daher kann Signaturdienst nicht angesprochen werden.");
			return Collections.emptyList();
		}

		// From here on, every exit closes this window through closeWaitWindow, including the
		// exception thrown in the certificate loop at the end.
		ConnectServerWaitWindow waitWindow = new ConnectServerWaitWindow(Document.getInstance().getFrame());
		waitWindow.showWindow();
		LOG.trace("Wartezeichen...");

		String accessToken;

		KeycloakDeployment keycloakDeployment;

		try {
			LOG.info("KeycloakDeployment ...");
			keycloakDeployment = authService.getKeycloakDeployment();
			LOG.info("KeycloakDeployment ok");

		} catch (Exception e) {
			closeWaitWindow(waitWindow);
			LOG.error("KeycloakDeployment failed : ", e);
			String errorDetailMessage = MessageFormat.format(
					Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
					e.getLocalizedMessage());
			ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
					Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
			// Every failure path after the window opens calls resetUsername before returning or
			// throwing.
			authService.resetUsername();
			return Collections.emptyList();
		}

		LOG.info("Evaluate AuthService URL : {}", keycloakDeployment.getAuthServerBaseUrl());
		// The proxy evaluation result for the auth server base URL is only logged; the flow
		// continues whatever it returns.
		String eval = SignerValidationProcessor.getInstance().getProxyConfiguration()
				.evalAutoConfigUrl(keycloakDeployment.getAuthServerBaseUrl());
		LOG.info("Evaluate AuthService URL. Fehler: {}", eval);
		SignerValidationProcessor.getInstance().getProxyConfiguration();
		
		KeycloakHttpClient keycloakHttpClient;
		try {
			LOG.info("KeycloakHttpClient ...");
			// The client built from the processor's new HTTP client is set on the deployment
			// below, before KeycloakAuthClient is created from that deployment.
			keycloakHttpClient = new KeycloakHttpClient(SignerValidationProcessor.getInstance().getNewHttpClient());
			LOG.info("KeycloakHttpClient ok");

		} catch (Exception e) {
			closeWaitWindow(waitWindow);
			LOG.error("KeycloakHttpClient failed : ", e);
			String errorDetailMessage = MessageFormat.format(
					Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
					e.getLocalizedMessage());
			ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
					Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
			authService.resetUsername();
			return Collections.emptyList();
		}
		keycloakDeployment.setClient(keycloakHttpClient);
		LOG.info("keycloakDeployment completed");

		KeycloakAuthClient keycloakAuthClient;

		try {
			LOG.info("KeycloakAuthClient ...");

			keycloakAuthClient = new KeycloakAuthClient(keycloakDeployment, authService.getUsername(),
					authService.getPassword());

			LOG.info("KeycloakAuthClient ok");

		} catch (Exception e) {
			closeWaitWindow(waitWindow);
			LOG.error("KeycloakAuthClient failed : ", e);
			String errorDetailMessage = MessageFormat.format(
					Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
					e.getLocalizedMessage());
			ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
					Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
			authService.resetUsername();
			return Collections.emptyList();
		}

		try {
			LOG.info("Keycloak AccessToken ...");

			accessToken = keycloakAuthClient.getAccessToken();

			// A null or empty token is not stored as the temporary token, but the flow still
			// continues and passes the same value on as the bearer token.
			boolean accessTokenOK = accessToken != null && !accessToken.isEmpty();

			if (accessTokenOK) {
				authService.setTempAccessToken(accessToken);
			}

			LOG.info("AccessToken {}", accessTokenOK ? "ok." : "failed");

			LOG.info("Keycloak-Anmeldung ok");

		} catch (Exception e) {
			closeWaitWindow(waitWindow);
			LOG.error("Keycloak AccessToken failed : {}", e);
			String errorDetailMessage;

			// The 401 case is detected by substring. A message containing "401" shows the
			// unauthorized text with the username; any other message shows the generic text with
			// the localized exception message.
			if (e.getMessage() != null && e.getMessage().contains("401")) {
				errorDetailMessage = MessageFormat.format(
						Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE + ".unauthorized"),
						authService.getUsername()); 

				LOG.error("401 / Unauthorized : {}", errorDetailMessage);
				LOG.warn("Daher kann Signaturdienst nicht angesprochen werden: Zertifikatenliste ist leer.");

				ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
						Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);

			} else {
				
				errorDetailMessage = MessageFormat.format(
						Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
						e.getLocalizedMessage());
				LOG.error(errorDetailMessage);
				ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
						Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
			}

			authService.resetUsername();
			return Collections.emptyList();
		}

		try {
			LOG.info("PrivateKeyResources ...");

			DataSignRestCalls dataSignRestCalls = new DataSignRestCalls();

			String serverUrl = signService.getUrl();
			String sealProvider = signService.getProvider();

			String bearerToken = accessToken;

			// Only the first seal of the returned list is used. An empty list makes get(0) throw,
			// which the catch below reports through its generic branch.
			AvailableSeals availableSeals = dataSignRestCalls.getAvailableSeals(serverUrl, sealProvider, bearerToken);

			String sealID = availableSeals.getSeals().get(0).getSealId(); 

			LOG.debug("AvailableSeals: {}", availableSeals.toString());

			de.drariren.datasign.api.client.model.Certificate certificate = dataSignRestCalls
					.getCertificate(serverUrl, sealID, sealProvider, bearerToken);

			LOG.debug("X509Certificate : {}", certificate.toString());

			java.security.cert.X509Certificate x509Certificate = DataSignHttpRequester
					.toX509Certificate(certificate.getCertificate());

			// The first algorithm offered for the certificate is used both by the remote private
			// key and, via toUri, as the key's single SIGN entry. An algorithm that toUri does not
			// map throws IllegalArgumentException, which is caught below.
			SignatureAlgorithm signatureAlgorithm = certificate.getSignatureAlgorithms().get(0);
			LOG.info("signatureAlgorithm : {}", signatureAlgorithm.name());

			RemoteSignaturePrivateKey privateKey = new DataSignRemoteSigPrivateKey(dataSignRestCalls,
					x509Certificate.getPublicKey().getAlgorithm(), signatureAlgorithm);

			LOG.info("RemoteSignaturePrivateKey ok");

			((DataSignRemoteSigPrivateKey) privateKey).setSealId(sealID);

			List<KeyFunctionSupportedAlgorithms> algs = new ArrayList<>();

			// This single SIGN entry is what getSignatureAlgorithm finds for the key.
			List<String> cslSignAlgorithms = Arrays.asList(new String[] { toUri(signatureAlgorithm) });
			KeyFunctionSupportedAlgorithms kSign = new KeyFunctionSupportedAlgorithms(KeyFunction.SIGN, cslSignAlgorithms);
			algs.add(kSign);

			PrivateKeyResourceReferenceImpl reference = new PrivateKeyResourceReferenceImpl("keycloak-name-id-?",
					ResourceType.KEY, ResourceComponentType.SERVICE, ResourceAreaType.REMOTE,
					PrivateKeyResourceImpl.class.getName(), ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE,
					Collections.singletonList(x509Certificate), algs);

			PrivateKeyResourceImpl pkrs = new PrivateKeyResourceImpl(reference, privateKey, true, "BC");
			// One resource only, so the loop below yields exactly one certificate and certs ends
			// up with a single alias.
			privateKeyResources = List.of(pkrs);

			LOG.info("PrivateKeyResources ok");

			LOG.info("PrivateKeyResources is empty ? : {}", privateKeyResources.isEmpty());

		} catch (Exception e) {
			closeWaitWindow(waitWindow);
			LOG.error("PrivateKeyResources failed : ", e);
			String errorDetailMessage;

			// Errors are classified in order: a message containing "401" first, then a
			// RemoteSigningException naming SIGNSERVICE_NOT_REACHABLE (shown with the service
			// URL), and otherwise a generic sign-service message.
			if (e.getMessage() != null && e.getMessage().contains("401")) {

				errorDetailMessage = MessageFormat.format(
						Messages.getString("dialog.error.import.keystore.message.signservice.unauthorized"),
						authService.getUsername()); 

				LOG.error("401 / Unauthorized: {}", errorDetailMessage);
				LOG.trace("{} : {}", ErrorCode.SIGN_SERVICE_ERROR, ErrorCode.SIGN_SERVICE_ERROR.getDescription());

				ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
						Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);

			} else if (e instanceof RemoteSigningException && e.getMessage() != null
					&& e.getMessage().contains("SIGNSERVICE_NOT_REACHABLE")) {
				LOG.error("Fehler des Signaturdienstes.");
				errorDetailMessage = MessageFormat.format(
						Messages.getString("dialog.error.import.keystore.message.signservice.not.reachable"),
						signService.getUrl());
				ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
						Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);

			} else {
				LOG.error("Fehler des Signaturdienstes.");
				errorDetailMessage = MessageFormat.format(
						Messages.getString("dialog.error.import.keystore.message.signservice"),
						e.getLocalizedMessage());
				ErrorDialog.showDialog(null, DataSignKey.ERROR_IMPORT,
						Messages.getString(DataSignKey.DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
			}

			authService.resetUsername();
			return Collections.emptyList();
		}

		List<Certificate> result = new ArrayList<>();

		// Each resource's certificate is converted into the library certificate type in the same
		// order, which keeps certs aligned with privateKeyResources. A conversion failure throws
		// SignerException instead of returning an empty list.
		for (PrivateKeyResource pkr : privateKeyResources) {
			LOG.trace("");
			try {
				result.add(Certificate.forX509(pkr.getCertificate().certificate()));
			} catch (Exception ex) {
				closeWaitWindow(waitWindow);
				LOG.error("Das Hinzufuegen des Zertifikats ist fehlgeschlagen: {}",
						ex.getLocalizedMessage());
				LOG.error("{} : {}", ErrorCode.SIGN_SERVICE_ERROR.name(),ErrorCode.SIGN_SERVICE_ERROR.getDescription());
				authService.resetUsername();
				throw new SignerException(ErrorCode.SIGN_SERVICE_ERROR, ex);
			}
		}

		closeWaitWindow(waitWindow);
		LOG.info("result : {}", result.isEmpty() ? " leer." : result);
		LOG.info("result ende.");
		return result;
	}

	/**
	 * ECDSA algorithms map to the "-ansi" URIs and RSA with MGF1 to the 2007/05 URIs; any other
	 * enum value throws IllegalArgumentException.
	 */
	private String toUri(SignatureAlgorithm signatureAlgorithm) {

		String result = null;
		switch (signatureAlgorithm) {
			case ECDSA_SHA256: {
				result = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi";
				break;
			}
			case ECDSA_SHA384: {
				result = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi";
				break;
			}
			case ECDSA_SHA512: {
				result = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi";
				break;
			}
			case RSA_WITH_MGF1_SHA256: {
				result = "http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1";
				break;
			}
			case RSA_WITH_MGF1_SHA384: {
				result = "http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1";
				break;
			}
			case RSA_WITH_MGF1_SHA512: {
				result = "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1";
				break;
			}
			default:
				throw new IllegalArgumentException("SignatureAlgorithm:" + signatureAlgorithm);
		}
		return result;
	}
	
	private void closeWaitWindow(ConnectServerWaitWindow waitWindow) {
		// Accepts null so that callers do not need their own check.
		if (waitWindow == null) {
			return;
		}
		waitWindow.closeWindow();
	}
	
	@Override
	public void resetCerts() {
		// certs is null before the first selection, so the guard avoids clearing a list that does
		// not exist yet.
		if (certs != null) {
			certs.clear();
		}
	}
	
}
