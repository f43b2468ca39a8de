package de.drariren.csl.validation.policy;

import java.util.List;

/**
 * Supplies the named validation policies; callers pick one of these via PolicyProviderManager.
 */
public interface PolicyProvider
{

	/**
	 * Gibt die ValidationPolicy fuer die QES Validierung nach eIDAS zurück.
	 */
	ValidationPolicyType getEIDAS_QES_TA();

	/**
	 * Gibt die deutsche Variante der ValidationPolicy fuer die QES Validierung nach eIDAS zurück.
	 */
	ValidationPolicyType getEIDAS_QES_TA_DE();

	/**
	 * Gibt die ValidationPolicy fuer die SigG QES Validierung zurück.
	 */
	ValidationPolicyType getSigG_QES_TA();

	/**
	 * Gibt die ValidationPolicy fuer die AES Validierung nach eIDAS und SigG zurück.
	 */
	ValidationPolicyType getAES_eIDAS_SigG();

	/**
	 * Gibt die ValidationPolicy fuer die QES Validierung nach eIDAS von Signaturen mit Existenznachweis (POE)
	 * zurück.
	 */
	ValidationPolicyType getEIDAS_QES_TA_POE_Existence();

	/**
	 * Gibt die deutsche Variante der ValidationPolicy fuer die QES Validierung nach eIDAS von Signaturen mit
	 * Existenznachweis (POE) zurück.
	 */
	ValidationPolicyType getEIDAS_QES_TA_DE_POE_Existence();

	/**
	 * Gibt die ValidationPolicy fuer die QES Validierung nach eIDAS von Signaturen mit POE durch einen
	 * qualifizierten Zeitstempel zurück.
	 */
	ValidationPolicyType getEIDAS_QES_TA_POE_QTST();

	/**
	 * Gibt die deutsche Variante der ValidationPolicy fuer die QES Validierung nach eIDAS von Signaturen mit
	 * POE durch einen qualifizierten Zeitstempel zurück.
	 */
	ValidationPolicyType getEIDAS_QES_TA_DE_POE_QTST();

	/**
	 * Gibt alle aktuell bekannten ValidationPolicyTypes zurück.
	 */
	List<ValidationPolicyType> getAllPolicies();

	/**
	 * PolicyProviderManager serves this provider only while this returns true and otherwise falls
	 * back to the default provider.
	 */
	boolean isUsable();

	/**
	 * Not consulted by PolicyProviderManager when choosing a provider.
	 */
	boolean isSecure();

}
