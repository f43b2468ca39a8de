package de.drariren.csl.utils.cert;

import java.util.Collections;
import java.util.List;

/**
 * A QCStatement of a certificate (ETSI EN 319 412-5) by its name and OID. Statements carrying values (like QcType)
 * extend this class and return their values.
 */
public class QCStatement
{

	private final String name;

	private final String oid;

	/**
	 * @param name a readable name, e.g. "QcCompliance"
	 * @param oid the statement OID, e.g. "0.4.0.1862.1.1"
	 */
	public QCStatement(String name, String oid)
	{
		this.name = name;
		this.oid = oid;
	}

	public String getName()
	{
		return name;
	}

	public String getOid()
	{
		return oid;
	}

	/**
	 * @return the values of this statement; empty for statements without values
	 */
	public List<?> getValues()
	{
		return Collections.emptyList();
	}

	@Override
	public String toString()
	{
		return name + " (" + oid + ")";
	}
}
