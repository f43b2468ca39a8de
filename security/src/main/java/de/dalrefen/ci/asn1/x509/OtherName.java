package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

/**
 * OtherName from GeneralNames extension.
 * 
 * <pre>
 * OtherName ::= SEQUENCE {
 *   type-id    OBJECT IDENTIFIER,
 *   value      [0] EXPLICIT ANY DEFINED BY type-id }
 * </pre>
 */
public class OtherName
extends AttributeTypeAndValue
implements GeneralName
{

	public OtherName(Run _run)
			throws ParseException
	{
		this(_run, false);
	}

	/**
	 * Parsing of type-id and value is left to AttributeTypeAndValue.
	 */
	public OtherName(Run _run, boolean _implicit)
			throws ParseException
	{
		super(_run, _implicit);
	}

	/**
	 * Shows only the value's string form; the type-id is not part of it.
	 */
	@Override
	public String getDisplayName()
	{
		return value.getValueAsString();
	}
}
