package de.drariren.csl.utils;

import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SignedFileAccessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for parsers that turn signed data into a document of type T. Every file-based overload ends
 * in loadDocument(SignedData), the only method a subclass must supply.
 */
public abstract class AbstractDocumentParser<T> {

	protected Logger log = LoggerFactory.getLogger(this.getClass());

	protected AbstractDocumentParser() {
	}


	/**
	 * Loads a validation document
	 * 
	 * @param filename
	 *           file name of validation document. Either an absolute path, or a
	 *           name that getClass().getResource can find
	 * @return the loaded document
	 * @throws Exception
	 */
	public T loadDocument(final String filename) throws Exception
	{
		File f = new File(filename);
		// Absolute paths are read directly. Relative names are resolved as classpath resources
		// relative to the package of the runtime subclass.
		if (f.isAbsolute())
		{
			return loadDocument(f);
		}
		else
		{
			URL url = getClass().getResource(filename);
			if (url == null)
			{
				throw new FileNotFoundException(filename);
			}
			if ("file".equals(url.getProtocol()))
			{
				return loadDocument(new File(url.toURI()));
			}
			// Resources inside an archive are copied to a temporary file first.
			File tmp = File.createTempFile("doc", "-" + f.getName());
			tmp.deleteOnExit();
			try (InputStream in = url.openStream())
			{
				Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return loadDocument(tmp);

		}
	}

	public T loadDocument(final File signatureFile) throws Exception
	{
		// Only a signature file is given, so the content file passed on is null.
		return loadDocument(signatureFile, null);
	}

	public T loadDocument(final File signatureFile, final File contentFile) throws Exception
	{
		return loadDocument(new SignedFileAccessor(signatureFile, contentFile));
	}

	public abstract T loadDocument(SignedData provider) throws Exception;

}
