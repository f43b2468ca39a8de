package de.drariren.csl.uom.sign;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Policy that fixes the signature level, the accepted encodings in order of preference, and the
 * certificate level.
 */
public interface ConstraintSignPolicy extends SignPolicy {
	
	public enum SignatureLevel {
		
		NONE, //No signed data
		
		/** Basic signature level. */
		B,
		
		/** Signature with timestamp. */
		T,
		
		/** Signature with timestamp and long term validation data. */
		LT,
		
		/** Signature with timestamp, long term validation data and an additional archive timestamp. */
		LTA;
		
		/**
		 * QES maps to the basic level B, and DEFAULT follows QES, so changing QES also changes
		 * DEFAULT.
		 */
		public static final SignatureLevel QES = B;
		public static final SignatureLevel DEFAULT = QES;
		
	}
	
	public enum EncodingConstraint {
		
		SPEC,
		ETSI_TS,
		ETSI_EN;
		
		public static final List<EncodingConstraint> ETSI_TS_EN = Collections.unmodifiableList(Arrays.asList(ETSI_EN, ETSI_TS));
		public static final List<EncodingConstraint> ETSI_EN_TS = Collections.unmodifiableList(Arrays.asList(ETSI_TS, ETSI_EN));
		public static final List<EncodingConstraint> ETSI_TS_EN_SPEC = Collections.unmodifiableList(Arrays.asList(ETSI_TS, ETSI_EN, SPEC));
		public static final List<EncodingConstraint> ETSI_EN_TS_SPEC = Collections.unmodifiableList(Arrays.asList(ETSI_EN, ETSI_TS, SPEC));
		
		/**
		 * List order matters here: QES uses ETSI_EN_TS, which holds ETSI_TS before ETSI_EN.
		 */
		public static final List<EncodingConstraint> QES = ETSI_EN_TS;
		public static final List<EncodingConstraint> DEFAULT = QES;
		
	}
	
	public enum CertificateLevel {
		
		SIMPLE,
		ADVANCED,
		
		/** SigG and SigV signature certificate profile */
		SIG_QES,
		
		/** EU qualified certificate profile for eIDAS */
		EU_ADES_QES;
		
		public static final CertificateLevel QES = EU_ADES_QES;
		public static final CertificateLevel DEFAULT = QES;
		
	}
	
	public SignatureLevel getSignatureLevel();
	
	public List<EncodingConstraint> getEncodingConstraints();
	
	public CertificateLevel getCertificateLevel();
	
	/**
	 * Same value as DefaultAdESSignPropertySortMechanism.DEFAULT_NAME; keep the two equal.
	 */
	public default String getSortMechanismName() {
		return "AdES_EN_TS";
	}
	
}
