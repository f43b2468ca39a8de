package de.drariren.csl.cades;

import de.dalrefen.ci.asn1.OCTETSTRING;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;

/**
 * Content enveloped in a CMS signature, served from the octets of its ASN.1 OCTET STRING.
 */
public class OCTETSTRINGDocument implements Document
{

	private final OCTETSTRING octetString;

	private final String id;

	private final String name;

	public OCTETSTRINGDocument(OCTETSTRING octetString, String id, String name)
	{
		this.octetString = octetString;
		this.id = id;
		this.name = name;
	}

	/**
	 * Each call returns a new stream over the same content octets; a constructed (BER) string
	 * yields its parts' contents in order.
	 */
	@Override
	public InputStream getInputStream()
	{
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try
		{
			octetString.writeContent(content);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return new ByteArrayInputStream(content.toByteArray());
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * The content type of enveloped data is not known; null.
	 */
	@Override
	public String getContentType()
	{
		return null;
	}

	@Override
	public String getId()
	{
		return id;
	}

	/**
	 * Enveloped content references nothing.
	 */
	@Override
	public ReferenceResolver getReferenceResolver()
	{
		return null;
	}
}
