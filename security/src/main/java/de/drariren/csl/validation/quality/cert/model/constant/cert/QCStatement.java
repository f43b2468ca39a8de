/*
 * Maps each QC statement constant to an OID, and the three type constants to type-specific value
 * OIDs under one shared parent OID. forOID resolves an OID back to its constant.
 */
package de.drariren.csl.validation.quality.cert.model.constant.cert;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public enum QCStatement
{

	QcCompliance("0.4.0.1862.1.1"), // Qualified Certificate Statements
	RetentionPeriod("0.4.0.1862.1.3"),
	QcSSCD("0.4.0.1862.1.4"),
	QcPds("0.4.0.1862.1.5"),
	QcTypeESign("0.4.0.1862.1.6", "0.4.0.1862.1.6.1"),
	QcTypeESeal("0.4.0.1862.1.6", "0.4.0.1862.1.6.2"),
	QcTypeWeb("0.4.0.1862.1.6", "0.4.0.1862.1.6.3");

	private String oid;
	private String[] values;

	private QCStatement(String oid, String... values)
	{
		this.oid = oid;
		this.values = values;
	}

	private QCStatement(String oid)
	{
		this.oid = oid;
		this.values = null;
	}

	public String getOID()
	{
		return oid;
	}

	public List<String> getValues()
	{
		// Returns null, not an empty list, for constants built without values; otherwise the list
		// is a fixed-size view backed by the values array.
		return Optional.ofNullable(values).map(Arrays::asList).orElse(null);
	}

	public static QCStatement forOID(String oid)
	{
		for ( QCStatement statement : QCStatement.values() )
		{
			// The type constants share one parent OID, so they are matched by their value OIDs
			// instead. Passing the parent OID itself therefore matches no constant and returns
			// null.
			if ( statement.getValues() != null )
			{
				if ( Optional.ofNullable(statement.getValues()).orElse(Collections.emptyList())
							 .contains(oid) )
				{
					return statement;
				}
			}
			else
			{
				if ( statement.getOID().equals(oid) )
				{
					return statement;
				}
			}
		}
		return null;
	}

}
