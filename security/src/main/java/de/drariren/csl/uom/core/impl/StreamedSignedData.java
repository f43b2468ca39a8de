/*
 * Signed-data holder whose signature is an inner document carrying only the given metadata as its
 * name. The contents and hash values stay null until their setters are called.
 */
package de.drariren.csl.uom.core.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.SignedData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Der SignedData Container, dessen Signatur nur die gegebenen Metadaten als
 * Namen trägt.
 */
public class StreamedSignedData implements SignedData
{

	private List<byte[]> hashValues;

	/**
	 * Backs both getListOfContens and getContents, so the two return the same list.
	 */
	private List<? extends Document> listOfContens;

	private final Document signature;

	public StreamedSignedData(OutputStream outputStream, String metadata)
	{
		// StreamedDocumentImpl is an inner class, so this instance serves as its enclosing
		// instance.
		this.signature = new StreamedDocumentImpl(metadata);
	}

	public List<? extends Document> getListOfContens()
	{
		return listOfContens;
	}

	public void setListOfContens(List<? extends Document> listOfContens)
	{
		this.listOfContens = listOfContens;
	}

	public void setHashValues(List<byte[]> hashValues)
	{
		this.hashValues = hashValues;
	}

	@Override
	public Document getSignature()
	{
		return signature;
	}

	@Override
	public List<? extends Document> getContents()
	{
		return listOfContens;
	}

	@Override
	public List<byte[]> getHashValues()
	{
		return hashValues;
	}

	/**
	 * Default Implementierung eines {@link Document}.
	 */
	public class StreamedDocumentImpl implements Document
	{

		private final String metadata;

		public StreamedDocumentImpl(String metadata)
		{
			this.metadata = metadata;
		}

		/**
		 * Every accessor except getName returns null, so users of this signature get no stream,
		 * resolver, id or content type.
		 */
		@Override
		public InputStream getInputStream() throws IOException
		{
			return null;
		}

		@Override
		public ReferenceResolver getReferenceResolver()
		{
			return null;
		}

		@Override
		public String getName()
		{
			return metadata;
		}

		@Override
		public String getId()
		{
			return null;
		}

		@Override
		public String getContentType()
		{
			return null;
		}

	}

}
