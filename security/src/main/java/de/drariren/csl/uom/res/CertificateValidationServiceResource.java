/*
 * Base for resources that supply revocation data for certificates: subclasses return CRLs and OCSP
 * responses for the given certificates under a ValidationParameters. The nested enums name the
 * available choices, each with a DEFAULT constant. ValidationParameters fixes one value of each at
 * construction and puts in the default for any null argument.
 */
package de.drariren.csl.uom.res;

import java.security.cert.Certificate;
import java.security.cert.X509CRL;

import org.bouncycastle.cert.ocsp.OCSPResp;

public abstract class CertificateValidationServiceResource extends AbstractResource implements CertificateValidationServiceResourceReferenceParameter, Resource {

	public CertificateValidationServiceResource(ResourceReference resourceReference) throws IllegalArgumentException {

		super(resourceReference);
	}

	/**
	 * Certificates are varargs, so callers may pass none and get an empty array.
	 */
	public abstract X509CRL[] getCRLs(ValidationParameters validationOptions, Certificate... certs);

	public abstract OCSPResp[] getOcspResponses(ValidationParameters validationOptions, String type, Certificate... certs);

	public static enum SecurityLevel {

		UNSECURE,

		SECURE_NOT_VALIDATING,
		SECURE_MATH,
		SECURE;

		/**
		 * ValidationParameters falls back to this value when it is given a null level.
		 */
		public static final SecurityLevel DEFAULT = SECURE;

	}

	public static enum RevocationInformation {

		NONE,
		OCSP_ONLY,
		CRL,
		ALL;

		public static final RevocationInformation DEFAULT = ALL;
	}

	public static enum ValidationMode {

		ONLINE,
		ONLINE_WITH_CACHING,
		LOCAL;

		public static final ValidationMode DEFAULT = ONLINE_WITH_CACHING;

	}

	public static class ValidationParameters
	{

		private final SecurityLevel securityLevel;

		private final ValidationMode validationMode;

		private final RevocationInformation revocationInformation;

		public ValidationParameters() {

			this(SecurityLevel.DEFAULT, ValidationMode.DEFAULT, RevocationInformation.DEFAULT);
		}

		/**
		 * Example: new ValidationParameters(null, LOCAL, null) holds SECURE, LOCAL and ALL, so the
		 * getters never return null.
		 */
		public ValidationParameters(SecurityLevel securityLevel, ValidationMode validationMode, RevocationInformation revocationInformation) {
			this.securityLevel = securityLevel == null
					? SecurityLevel.DEFAULT
					: securityLevel;
			this.validationMode = validationMode == null
					? ValidationMode.DEFAULT
					: validationMode;
			this.revocationInformation = revocationInformation == null
					? RevocationInformation.DEFAULT
					: revocationInformation;

		}

		public SecurityLevel getSecurityLevel() {

			return securityLevel;
		}

		public ValidationMode getValidationMode() {

			return validationMode;
		}

		public RevocationInformation getRevocationInformation() {

			return revocationInformation;
		}
	}

}
