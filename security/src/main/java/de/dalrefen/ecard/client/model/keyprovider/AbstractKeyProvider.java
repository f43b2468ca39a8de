/*
 * Base class for key providers. It stores the terminal, the step, the key source type and the
 * usage, and turns the usage into a list of usage bit masks. It classifies a certificate's quality
 * by looking first for an ETSI QcCompliance statement and then for the issuer in a list of
 * advanced issuers that is loaded lazily from the classpath. It manages which providers the step
 * uses, and it supplies default accessors that return null or empty values until a subclass
 * overrides them. Quality and usage results depend on the subclass's getCertificate(alias),
 * because the base version returns null.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.Name;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.action.IFDSelectionHandler;
import de.dalrefen.ecard.client.action.SelectedFileHandler;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.keyprovider.mcard.MCardUtil;
import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

/**
 * Shared base for concrete key sources; subclasses supply the certificates, aliases and toggle
 * buttons that the helpers here act on.
 */
public abstract class AbstractKeyProvider implements KeyProvider,
								SelectedFileHandler, IFDSelectionHandler {
   protected static final Logger LOG = LogManager.getLogger(AbstractKeyProvider.class);

	/**
	 * Bit masks matched against the value that MCardUtil.getUsage derives. CIPH_MASK 0x30 is
	 * KEY_ENCIPHERMENT 0x20 combined with DATA_ENCIPHERMENT 0x10, so it matches only when both
	 * bits are set.
	 */
	public static final int AUTH_MASK = 0x80;
	public static final int SIGG_MASK = 0x40;
	public static final int CIPH_MASK = 0x30;
	public static final int KEY_ENCIPHERMENT = 0x20;
	public static final int DATA_ENCIPHERMENT = 0x10;
	public static final int KEY_AGREEMENT = 0x08;

	/**
	 * Fixed in the constructor. validKeyUsage accepts a certificate when all bits of any one entry
	 * are present.
	 */
	protected final int[] keyUsageMask;

	/**
	 * Codes returned by check, where -1 stands for an unknown quality.
	 */
	private static final int QUALITY_ADVANCED = 0;
	private static final int QUALITY_QUALIFIED = 1;

	/**
	 * Cache of issuer names mapped to QUALITY_ADVANCED. getStates fills it on first use, and it is
	 * reloaded whenever it is still empty.
	 */
	private final Map<Name, Integer> states = new HashMap<>();

	protected final KeyProviderStep step;
	protected final KeyProviderSource keyProviderType;
	protected final KeyUsage keyUsage;

	protected KeyProviderEntry keyProviderEntry;
	
	private TerminalModel terminal;
	public abstract List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton();
	
	/**
	 * Read by validKeyUsage. The base class never assigns it, so a subclass must set it before
	 * that check can succeed.
	 */
	protected KeyStore keyStore;
	
	protected AbstractKeyProvider(TerminalModel terminal, KeyProviderStep step, KeyProviderSource keyProviderType, KeyUsage keyUsage) {
	
		
		this.terminal = terminal;
		
		this.step = step;
		this.keyProviderType = keyProviderType;
		this.keyUsage = keyUsage;
		
		// SIGN gets the authentication and signature masks. Every other usage gets the four
		// encryption and key agreement masks.
		if (keyUsage == KeyUsage.SIGN) {
			keyUsageMask = new int[] { AbstractKeyProvider.AUTH_MASK, AbstractKeyProvider.SIGG_MASK };
		} else {
			keyUsageMask = new int[] { AbstractKeyProvider.CIPH_MASK, AbstractKeyProvider.KEY_ENCIPHERMENT,
							AbstractKeyProvider.DATA_ENCIPHERMENT, AbstractKeyProvider.KEY_AGREEMENT };
		}
	}

	@Override
	public TerminalModel getTerminalModel() {
		return this.terminal;
	}
	@Override
	public String getDefaultAlias() {

		// Without an override, getAllAliases returns an empty list, so this method returns null.
		List<String> allAliases = getAllAliases();						
							
		if (allAliases == null || allAliases.isEmpty()) {
			return null;
		} else {				
			// The default is simply the first alias in list order. For example, of three aliases
			// the one at index 0 is chosen.
			String alias0 = allAliases.get(0);
			LOG.info("from {} is alias 1 default : {}", allAliases.size(), alias0);
			return allAliases.get(0);
		}
	}
	
	/**
	 * Maps the result of check: 1 gives qualified, 0 gives advanced, and -1, a null alias or any
	 * exception gives indetermined. A certificate with a QcCompliance statement is qualified
	 * before its issuer is ever looked up.
	 */
	@Override
	public CertificateQuality getCertificateQuality(String alias) {
		
		if( alias == null ) {
			return CertificateQuality.indetermined;
		}
		
		try {
			
			int check = check(getCertificate(alias));
			
			if( check == QUALITY_QUALIFIED ) {
				return CertificateQuality.qualified;
			} else if( check == QUALITY_ADVANCED) {
				return CertificateQuality.advanced;
			} 
			
		} catch (Exception ex) {
			LOG.error("", ex);
		}
		
		return CertificateQuality.indetermined;
	}
	
	
	/**
	 * Translates the source type into a message key. An unlisted source is logged and yields null.
	 */
	protected String getButtonKeyForKeyProviders(KeyProviderSource keyProviderType) {

		String buttonKey = null;

		if (keyProviderType == KeyProviderSource.SOFTWARE) {
			buttonKey = "action.softkeystore";
		} else if (keyProviderType == KeyProviderSource.NET_SIGNER) {
			buttonKey = "action.netsignerkeystore";
		} else if (keyProviderType == KeyProviderSource.DRARIREN_DS) {
			buttonKey = "action.signservice.ds";
		} else if (keyProviderType == KeyProviderSource.BNOTK) {
			buttonKey = "action.BNotK";
		} else if ( keyProviderType == KeyProviderSource.CARD) {
			buttonKey = "action.mcardkeystore";
		} else {
			LOG.error("Unknown KeyProvider type for {}", keyProviderType);
		}

		return buttonKey;
	}

	/**
	 * The software, software encrypt, network signer, sign service and BNotK keys get a null text.
	 * Any other key, such as action.mcardkeystore, gets the ifdTag as its text.
	 */
	protected String getButtonText(String buttonKey, String ifdTag) {

		if (buttonKey.equalsIgnoreCase("action.softkeystore")) {
			return null;
		}

		if (buttonKey.equalsIgnoreCase("action.softkeystore.encrypt")) {
			return null;
		}

		if (buttonKey.equalsIgnoreCase("action.netsignerkeystore")) {
			return null;
		}

		if (buttonKey.equalsIgnoreCase("action.signservice.ds")) {
			return null;
		}

		if (buttonKey.equalsIgnoreCase("action.BNotK")) {
			return null;
		}

		return ifdTag;
	}

	@Override
	public void setFilesToLoad(File[] files) {
		// Only single-file loading is supported, so this method always throws.
		throw new IllegalArgumentException("Tried to load several SoftKeyStores at once. Do not use this method!");
	}

	@Override
	public File getLastFolder() {
		// Reads the last_folder property from the step's application properties. It returns null
		// when that property is unset.
		String lastFolder = step.getApplicationProperties().getProperty("last_folder", null);
		if (lastFolder == null) {
			return null;
		}
		return new File(lastFolder);
	}

	@Override
	public void ifdSelected(String ifdTag) throws SignerException {

	}

	/**
	 * For any usage other than ENCRYPT, the step keeps at most this one provider, because the
	 * previous ones are cleared first, even when the argument is null. For encryption, providers
	 * accumulate.
	 */
	protected void addKeyProviderToStep(KeyProvider keyProvider) {

		// remove all other signature key sources which were selected already
		if (keyUsage != KeyUsage.ENCRYPT) {
			removeAllKeyProvidersFromStep();
		}
		if (keyProvider != null) {
			step.addKeyProviderToUse(keyProvider);
		}
	}


	protected void removeAllKeyProvidersFromStep() {
		
		LOG.debug("Removing all KeyProvidersToUse from step...");
		// Each provider currently in the step's list is removed one by one through the step.
		List<KeyProvider> keyProviderToUse = step.getKeyProviderToUse();
		if( keyProviderToUse != null && !keyProviderToUse.isEmpty() ) {
			for( KeyProvider keyProvider : keyProviderToUse ) {
				
				step.removeKeyProviderToUse(keyProvider);
			}
			LOG.debug("All KeyProvidersToUse were removed from step.");
		}else {
			LOG.debug("No KeyProvidersToUse.");
		}			
	}

	/**
	 * Builds slash-separated localized labels from the standard X.509 key usage bits: 0
	 * digitalSignature, 1 nonRepudiation, 2 keyEncipherment, 3 dataEncipherment and 4
	 * keyAgreement. For example, bits 0 and 2 produce signature, authentification and encryption.
	 * The set is a HashSet, so the order of the labels is not fixed.
	 */
	@Override
	public String getUsageName(String alias) {
		X509Certificate x509cert = getCertificate(alias);
		if (x509cert == null) {
			return "";
		}

		// A null array means the certificate has no key usage extension, so the result is empty.
		boolean[] ku = x509cert.getKeyUsage();
		if (ku == null) {
			return "";
		}

		Set<String> keyUsageString = new HashSet<>();

		if (ku[0] || ku[1]) {
			keyUsageString.add("signature");
		}

		if (ku[0]) {
			keyUsageString.add("authentification");
		}

		if (ku[2] || ku[3] || ku[4]) {
			keyUsageString.add("encryption");
		}

		StringBuilder usageStr = new StringBuilder();
		boolean firstElement = true;
		for (String string : keyUsageString) {
			if (!firstElement) {
				usageStr.append("/");
			}
			firstElement = false;
			usageStr.append(Messages.getString("dialog.change_pin." + string));
		}
		return usageStr.toString();
	}

	/**
	 * Converts the keystore certificate, reduces its key usage to card bits and accepts it if any
	 * mask is fully contained. For example, a usage of 0x20 fails CIPH_MASK 0x30 but passes
	 * KEY_ENCIPHERMENT. Any exception, including one caused by an unset keyStore, gives false.
	 */
	protected boolean validKeyUsage(String alias) {
		try {

			Certificate certificate = Certificate.forX509(keyStore.getCertificate(alias));
			int cardUsage = MCardUtil.getUsage(certificate.getKeyUsage());
			for (int mask : keyUsageMask) {				
				boolean accepted = (cardUsage & mask) == mask;
				if (accepted) {
					return true;
				}
			}
			return false;
		} catch (Exception ex) {
			LOG.error("", ex);
			return false;
		}
	}

	/**
	 * The order matters: a qualified statement wins, then an issuer found in the advanced list
	 * gives 0, and anything else gives -1. A null certificate also gives -1.
	 */
	private int check(X509Certificate cert) throws ParseException, CertificateException, IOException {
		
		if (cert == null) {
			return -1;
		}

		if (isQualified(cert)) {
			return QUALITY_QUALIFIED;
		}

		Name issuer = Certificate.forX509(cert).getIssuer();
		Map<Name, Integer> statesList = getStates();
				
		if (statesList.containsKey(issuer)) {
			return statesList.get(issuer);
		}

		return -1;
	}

	private boolean isQualified(X509Certificate cert) {
		try {
			
			// getExtensionValue returns the DER OCTET STRING wrapper, so it is unwrapped first and
			// its content is then parsed as the sequence of QCStatements.
			byte[] qcStatementBytes = cert.getExtensionValue(Extension.qCStatements.getId());
			if(null == qcStatementBytes) {
				return false;
			}
			
			ByteArrayInputStream statementStream = new ByteArrayInputStream(qcStatementBytes);
			ASN1InputStream asn1InputStream = new ASN1InputStream(statementStream);		
			DEROctetString oct = (DEROctetString) (asn1InputStream.readObject());
			
			try (final ASN1InputStream is = new ASN1InputStream(oct.getOctets())) {
				
				final ASN1Sequence qcStatements = (ASN1Sequence) is.readObject();
				// Returns true at the first statement whose id is QcCompliance. Other statement
				// ids are skipped.
				for (final Enumeration<?> qcStatementEnum = qcStatements.getObjects(); qcStatementEnum.hasMoreElements();) {										
					
					final QCStatement qcStatement = QCStatement.getInstance(qcStatementEnum.nextElement());
					final ASN1ObjectIdentifier statementId = qcStatement.getStatementId();
					
					if ( ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance.equals( statementId ) ) {
						LOG.info("ETSI Statement that the certificate is a Qualified Certificate.");
						return true;
					}					
				}
			} finally {
				// The outer streams are closed here, and the inner stream is closed by
				// try-with-resources. Any parse or cast failure is logged and gives false.
				Utils.closeStream(statementStream);
				Utils.closeStream(asn1InputStream);
			}
			
		} catch (Exception e) {
			LOG.error("", e);
		}

		return false;
	}

	private Map<Name, Integer> getStates() throws IOException {

		// Each line of /issuerAdvanced.properties becomes a Name mapped to advanced. A missing
		// resource or a bad line is logged, and the entries read so far are kept.
		if (states.isEmpty()) {
			try (InputStream is = AbstractKeyProvider.class.getResourceAsStream("/issuerAdvanced.properties");
				Scanner scanner = new Scanner(is, StandardCharsets.UTF_8.name())) {
				while (scanner.hasNextLine()) {
					states.put(new Name(scanner.nextLine()), QUALITY_ADVANCED);
				}
			} catch (Exception ex) {
				LOG.error("", ex);
			}
		}		
		
		return states;
	}
		
	/**
	 * The base class has no keystore. Subclasses that hold one override this.
	 */
	@Override
	public KeyStore getKeyStore() {
		LOG.info("");
		return null;
	}
	
	@Override
	public List<String> getAllAliases() {
		
		return Collections.emptyList();
	}

	@Override
	public String getSelectedAlias() {
			
		return null;
	}
	@Override
	public void setSelectedAlias(String alias) {
		
	}
	@Override
	public PrivateKey getKey() {
		
		return null;
	}
	@Override
	public X509Certificate getCertificate() {
		
		return null;
	}
	
	/**
	 * Because this returns null in the base class, getCertificateQuality reports indetermined and
	 * getUsageName returns an empty string unless a subclass overrides it.
	 */
	@Override
	public X509Certificate getCertificate(String alias) {
		LOG.info("");
		return null;
	}
	
	@Override
	public String getSignatureAlgorithm() {
		return null;
	}
	@Override
	public String getSecurityProviderName() {
		// The provider name is taken from the global Config rather than per instance.
		return Config.getSecurityProviderName();
	}
}
