/*
 * Represents a document backed either by a file on disk or by an in-memory byte array, depending
 * on which constructor is used. When the inherited File is null, the name and the stream come from
 * the values given to the byte-array constructor; otherwise they come from the file. close deletes
 * the disk file, so the document owns it, and a failed deletion is only logged, never thrown.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.i18n.MessageFormatUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilemanagerFile extends FileStreamProvider implements Document, Closeable
{

	private static final Logger LOGGER = LoggerFactory.getLogger(MessageFormatUtils.class);

	private String url;

	private String category;

	private String name;

	public String getCategory()
	{
		return category;
	}

	public FilemanagerFile(String name, byte[] file)
	{
		super(null);
		this.name = name;
		// this.file here is the private byte array declared below, which hides the inherited File
		// field; that field stays null, which steers getName and getInputStream to the in-memory
		// branch.
		this.file = file;
	}

	public FilemanagerFile(File file, String url, String category)
	{
		super(file);
		this.url = url;
		this.category = category;
	}

	private byte[] file;

	@Override
	public String getName()
	{
		if (getFile() == null)
			return name;
		return getFile().getName();
	}

	public String getURL()
	{
		return url;
	}

	@Override
	public String getContentType()
	{
		return null;
	}

	@Override
	public String getId()
	{
		return null;
	}

	@Override
	public ReferenceResolver getReferenceResolver()
	{
		return null;
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		if (getFile() == null)
			return new ByteArrayInputStream(file);
		return super.getInputStream();
	}

	@Override
	public void close()
	{
		if (getFile() != null && getFile().exists())
		{
			
			try
			{
				if (!getFile().delete())
					LOGGER.error("Could not delete file. [path={}]", getFile().getAbsolutePath());
				else
					LOGGER.trace("Deleted file. [patch={}]", getFile().getAbsolutePath());
			}
			catch (Exception e)
			{
				LOGGER.error("Could not delete file. [path={}, error={}]", getFile().getAbsolutePath(), e.getMessage());
			}
			
		}

	}

}
