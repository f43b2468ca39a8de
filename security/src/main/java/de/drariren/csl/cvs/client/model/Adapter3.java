/*
 * Converts XML text to and from SignedObjectType for JAXB, relying on that type's own static parse
 * and print for each direction.
 */
package de.drariren.csl.cvs.client.model;

import de.drariren.csl.uom.validate.commons.SignedObjectType;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter3 extends XmlAdapter<String, SignedObjectType>
{
	@Override
	public SignedObjectType unmarshal(String v)
	{
		return SignedObjectType.parse(v);
	}

	@Override
	public String marshal(SignedObjectType v)
	{
		return SignedObjectType.print(v);
	}
}
