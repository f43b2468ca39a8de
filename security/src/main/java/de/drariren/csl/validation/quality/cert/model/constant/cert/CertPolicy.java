/*
 * Maps each certificate policy constant to its dotted OID string and resolves an OID back to its
 * constant, returning null when no constant matches, including for a null input.
 */
package de.drariren.csl.validation.quality.cert.model.constant.cert;

public enum CertPolicy
{

	QCPPLUS("0.4.0.1456.1.1"),
	QCP("0.4.0.1456.1.2");

	private String oid;

	private CertPolicy(String oid)
	{
		this.oid = oid;
	}

	public String getOID()
	{
		return oid;
	}

	public static CertPolicy forOID(String uri)
	{
		for ( CertPolicy certPolicy : CertPolicy.values() )
		{
			if ( certPolicy.getOID().equals(uri) )
			{
				return certPolicy;
			}
		}
		return null;
	}

}
