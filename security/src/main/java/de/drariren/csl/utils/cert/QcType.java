package de.drariren.csl.utils.cert;

import java.util.Arrays;
import java.util.Optional;

import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;

/**
 * This enum lists the known QcTypes along with the corresponding OID
 */
public enum QcType
{
	/** the QcTypeESign OID */
	QcTypeESign(ETSIQCObjectIdentifiers.id_etsi_qct_esign.getId()),

	/** the QcTypeESeal OID */
	QcTypeESeal(ETSIQCObjectIdentifiers.id_etsi_qct_eseal.getId()),

	/** the QcTypeWeb OID */
	QcTypeWeb(ETSIQCObjectIdentifiers.id_etsi_qct_web.getId());

	/**
	 * Dotted OID string taken from the BouncyCastle identifier.
	 */
	private final String oid;

	QcType(String oid)
	{
		this.oid = oid;
	}

	/**
	 * Returns the OID associated to the Qualified Certificate Type
	 */
	public String getOID()
	{
		return oid;
	}

	/**
	 * Returns the corresponding {@link QcType} for the given OID if it is
	 * known
	 */
	public static Optional<QcType> fromOID(String oid)
	{
		// An unknown or null OID yields an empty Optional. The three OIDs are distinct, so at most
		// one constant matches.
		return Arrays.asList(QcType.values()).stream().filter(q -> q.getOID().equals(oid)).findAny();
	}
}
