package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the helpers that fill a process formular from the parameters of a caller (web-started
 * signer, command line): turns the given file names, folders and web locations into the process
 * files.
 */
public abstract class AbstractProcessHelper
{
	private static final Logger LOG = LogManager.getLogger(AbstractProcessHelper.class);

	/**
	 * Creates the process file for a local file.
	 *
	 * @param file the file
	 * @return the process file
	 */
	protected abstract ProcessSignedFile createProcessSignedFile(File file);

	/**
	 * Adds a process file for every name to the list: a folder is opened once (its files are
	 * added, sub folders are not), a web location (http/https) is fetched into a new temp folder
	 * first.
	 *
	 * @param inputFile file names, folder names or web locations; null adds nothing
	 * @param inOutFileList the list to add to
	 * @param openDirectory true to open folders (the nested call passes false)
	 * @return the same list
	 * @throws SignerException if a web location cannot be fetched
	 */
	protected List<ProcessSignedFile> getInputfiles(String[] inputFile, List<ProcessSignedFile> inOutFileList,
			boolean openDirectory) throws SignerException
	{
		for (int i = 0; inputFile != null && i < inputFile.length; i++)
		{
			String name = inputFile[i];
			if (name == null || name.isEmpty())
			{
				continue;
			}
			if (name.startsWith("http://") || name.startsWith("https://"))
			{
				inOutFileList.add(createProcessSignedFile(download(name)));
				continue;
			}
			File file = new File(name);
			if (file.isDirectory())
			{
				if (!openDirectory)
				{
					LOG.error("Das Verzeichnis {} wird nicht eingebunden, da keine Rekursion unterstuetzt wird.",
							file.getAbsolutePath());
					continue;
				}
				File[] dirFiles = file.listFiles();
				if (dirFiles == null)
				{
					LOG.error("Das Verzeichnis {} hat keine Leseberechtigung", file.getAbsolutePath());
					continue;
				}
				String[] dirFileNames = new String[dirFiles.length];
				for (int j = 0; j < dirFiles.length; j++)
				{
					dirFileNames[j] = dirFiles[j].getAbsolutePath();
				}
				getInputfiles(dirFileNames, inOutFileList, false);
			}
			else
			{
				if (!file.exists())
				{
					LOG.error("Die Datei {} existiert nicht.", file.getAbsolutePath());
				}
				inOutFileList.add(createProcessSignedFile(file));
			}
		}
		return inOutFileList;
	}

	private static File download(String location) throws SignerException
	{
		try
		{
			URL url = new URL(location);
			String path = url.getPath();
			String fileName = path.substring(path.lastIndexOf('/') + 1);
			if (fileName.isEmpty())
			{
				fileName = "download";
			}
			// not in the steps' temp folder: the working step empties that one when it starts
			File folder = Files.createTempDirectory("boreum_download_").toFile();
			return new CommonsUrlConnector(null).getFile(url, new File(folder, fileName));
		}
		catch (IOException e)
		{
			throw new SignerException(ErrorCode.CANNOT_OPEN_SOURCE, location, e);
		}
	}
}
