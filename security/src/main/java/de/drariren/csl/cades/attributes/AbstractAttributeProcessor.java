/*
 * Base link in a processor chain: append stores next and returns it, so a.append(b).append(c)
 * links a to b and b to c.
 */
package de.drariren.csl.cades.attributes;

import de.drariren.csl.validate.svp.ObjectFactory;

public abstract class AbstractAttributeProcessor implements AttributeProcessor
{

	protected AttributeProcessor next;

	protected final ObjectFactory svpFactory;



	protected AbstractAttributeProcessor(ObjectFactory svpFactory)
	{
		this.svpFactory = svpFactory;
	}

	@Override
	public AttributeProcessor append(AttributeProcessor next)
	{
		this.next = next;
		return next;
	}

}
