package de.drariren.csl.uom.core.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ResourceUtil;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.impl.FileDocumentAltNameImpl;
import de.drariren.csl.uom.impl.FileDocumentImpl;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the {@link SignedData} for local files.
 */
public class SignedFileAccessor implements SignedData
{
	private FileDocumentImpl signature;
	private List<FileDocumentImpl> contents;

	/**
	 * Creates a {@link SignedData} object based on the provided file names.
	 * Relative names are resolved as resources.
	 * 
	 * @param signatureFile the ressource file for the signatures
	 * @param contentFile the resource file for the signed content
	 */
	public SignedFileAccessor(String signatureFile, String contentFile)
	{
		// The signature name is required. Only the content name may be null, which leaves
		// getContents returning null.
		File signature = getFile(signatureFile);
		File content = null;
		if (contentFile != null)
		{
			content = getFile(contentFile);
		}
		
		init(signature, null, content, null);
	}
	
	private File getFile(String fileName)
	{
		// Absolute paths are used as they are. Relative names are looked up through ResourceUtil
		// against this class.
		File file = new File(fileName);
		if (!file.isAbsolute())
		{
			URL url = ResourceUtil.getResource(SignedFileAccessor.class, fileName);
			try
			{
				file = new File(url.toURI());
			}
			catch (URISyntaxException e)
			{
				// Used when the URL is not a valid URI. URL.getFile keeps percent escapes, so a
				// space in the path appears as %20.
				file = new File(url.getFile());
			}
		}
		return file;
	}

	/**
	 * Creates a {@link SignedData} object based on the provided {@link File}
	 * objects.
	 * 
	 * @param signatureFile the file for the signatures
	 * @param contentFile the file for the signed content
	 */
	public SignedFileAccessor(File signatureFile, File contentFile)
	{
		init(signatureFile, null, contentFile, null);
	}

	/**
	 * Creates a {@link SignedData} object based on the provided
	 * {@link File} objects.
	 * 
	 * The first {@link File} represents the signature, which includes the
	 * complete information of the signature standard.
	 * 
	 * The second {@link File} represents the content of the signed data.
	 * 
	 * @param signatureFile the signature file
	 * @param altSignatureName the alternative name of the signature file
	 * @param contentFile the file of the signed data
	 * @param altContentName the alternative name of the file of the signed data
	 */
	public SignedFileAccessor(File signatureFile, String altSignatureName, File contentFile, String altContentName)
	{
		init(signatureFile, altSignatureName, contentFile, altContentName);
	}

	/**
	 * signatureFile must not be null because getName is called on it. The alternative names may be
	 * null, and the real file name is passed alongside them. Contents stay null when no content
	 * file is given.
	 */
	private void init(File signatureFile, String signatureName, File contentFile, String contentName)
	{
		this.signature = new FileDocumentAltNameImpl(signatureFile, signatureFile.getName(), signatureName);
		if (contentFile != null)
		{
			this.contents = new ArrayList<>();
			this.contents.add(new FileDocumentAltNameImpl(contentFile, contentFile.getName(), contentName));
		}
	}
	
	@Override
	public Document getSignature()
	{
		return signature;
	}

	@Override
	public List<? extends Document> getContents()
	{
		return contents;
	}

	/**
	 * Renders the object for human readable logging.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Only the signature name is rendered. Contents are left out.
		if (signature != null)
		{
			sb.append("Signature: ");
			sb.append(signature.getName());
		}
		return sb.toString();
	}

	@Override
	public List<byte[]> getHashValues()
	{
		//no precalculated hash values for local files
		return null;
	}
}
