/*
 * Hands out temp files, folders and child managers inside one base directory and records each of
 * them, plus any registered closeables, so that cleanUp can release them later. The base directory
 * is created lazily before each creation call, not in the constructors. cleanUp works through
 * child managers first, then closeables, then files, then the base directory itself, and drops
 * only entries it released, so a failed entry stays for the next cleanUp.
 */
package de.drariren.csl.uom.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple implementation of the {@link TempDataManager} interface.
 * 
 *
 */
public class TempDataManagerImpl implements TempDataManager {

	private static final int DELETE_RETRIES = 5;

	private static final Logger LOGGER = LoggerFactory.getLogger(TempDataManagerImpl.class);

	private List<Closeable> closeables;
	private List<File> files;
	private List<TempDataManagerImpl> subManager;
	private Path baseDir;

	/**
	 * Uses java.io.tmpdir for creating temp files and deletes these files in cleanup
	 * @param folderInJavaIOTmpDir
	 */
	public TempDataManagerImpl(String folderInJavaIOTmpDir) {
		String tmpDir = System.getProperty("java.io.tmpdir");
		File tmpDirectory = new File(tmpDir);
		File folder = new File(tmpDirectory, folderInJavaIOTmpDir);
		init(folder);
	}

	public TempDataManagerImpl(File baseDir)
	{
	  init(baseDir);
  }

	private void init(File folder)
	{
		baseDir = folder.toPath();

		closeables = new ArrayList<>();
		files = new ArrayList<>();
		subManager = new ArrayList<>();

	}

	public void setTempDirectory(File tempDir) throws IllegalStateException {
		// Nothing to do here
	}

	public boolean cleanUp() {
		LOGGER.info("Clean-Up");
		boolean result = true;
		for (Iterator<TempDataManagerImpl> subManagerIterator = subManager.iterator(); subManagerIterator.hasNext();) {
			TempDataManagerImpl sub = subManagerIterator.next();
			// A child deletes its own base directory at the end of its cleanUp, so when it
			// succeeds the parent's later pass over files finds that folder gone and counts it as
			// deleted.
			boolean cleaned = sub.cleanUp();
			if (cleaned) {
				// removes subManager only if it was cleared successfully and returns cleanUp-Status
				subManagerIterator.remove();
			} else {
				LOGGER.warn("Couldn't cleanup sub-manager");
				result = false;
			}
		}

		for (Iterator<Closeable> closeableIterator = closeables.iterator(); closeableIterator.hasNext();) {
			Closeable closeable = closeableIterator.next();
			try {
				closeable.close();
				closeableIterator.remove();
			} catch (IOException e) {
				LOGGER.warn("Couldn't close closeable");
				result = false;
			}
		}

		for (Iterator<File> fileIterator = files.iterator(); fileIterator.hasNext();) {
			File tempFile = fileIterator.next();
			if (delete(tempFile)) {
				fileIterator.remove();
			} else {
				LOGGER.warn("Couldn't delete file: " + tempFile.getAbsolutePath());
				result = false;
			}
		}

		if (baseDir.toFile().exists()) {
			try {
				// Files.delete fails on a non-empty directory, so anything left inside makes this
				// step fail and the result false.
				Files.delete(baseDir);
			} catch (IOException e) {
				LOGGER.warn("Could not delete file");
				result = false;
			}
		}

		return result;
	}

	/*
	 * Deletes a file if it exists, retrying a few times.
	 * Returns false if the file exists and couldn't be deleted.
	 */
	private static boolean delete(File file) {
		// Tries up to five times in a row with no pause; a file that is already missing counts as
		// success.
		for (int i = 0; i < DELETE_RETRIES; i++) {
			if (file.delete() || !file.exists()) {
				return true;
			}
		}
		return false;
	}

	public void add(File file) {
		files.add(file);
	}

	public void add(Closeable closeable) {
		closeables.add(closeable);
	}

	public File createTempFolder(String prefix) {
		assureExistingOfBaseDir();

		try {
			// The new folder's name is the prefix followed by random characters, so each call gets
			// a folder that did not exist before.
			Path tempDirectory = Files.createTempDirectory(baseDir, prefix);
			File file = tempDirectory.toFile();

			add(file);
			return file;
		} catch (IOException e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Couldn't create subfolder with prefix \"" + prefix + "\" in " + baseDir.toString(), e);
			}
			// Failure is only logged; callers get null, which createChildManager turns into an
			// exception.
			return null;
		}
	}

	@Override
	public File createTempFile(String prefix, String suffix) {
		assureExistingOfBaseDir();
		try {
			Path tempFile = Files.createTempFile(baseDir, prefix, suffix);
			File file = tempFile.toFile();
			add(file);
			return file;
		} catch (IOException e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Couldn't create subfolder with prefix \"" + prefix + "\" and suffix \"" + suffix + "\" in "
						+ baseDir.toString(), e);
			}
			return null;
		}
	}

	public TempDataManager createChildManager(String childDirectoryName) throws IllegalArgumentException
	{
	  File tempFolder = createTempFolder(childDirectoryName);
	  if (tempFolder == null) {
	    throw new IllegalArgumentException("Couldn't create child directory \"" + childDirectoryName + "\" in " + baseDir);
	  }
	  // The child works inside the new folder, which is also in this manager's file list, and is
	  // cleaned up first by this manager's cleanUp.
	  TempDataManagerImpl child = new TempDataManagerImpl(tempFolder);
	  subManager.add(child);

	  return child;
  }

	private boolean exists(String childFilename) {
		return new File(baseDir.toFile(), childFilename).exists();
	}

	public TempDataManager createChildManager() {
		String subDirName = UUID.randomUUID().toString();
		// The check is against the exact UUID name, while the folder actually created gets random
		// characters appended to it as a prefix.
		while (exists(subDirName)) {
			subDirName = UUID.randomUUID().toString();
		}
		return createChildManager(subDirName);
	}

	public File createFile(String childFilename) {
		assureExistingOfBaseDir();
		File file = null;
		if (exists(childFilename)) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Couldn't create file with \"{}\" in {}, file exists", childFilename, baseDir);
			}
		} else {
			// Only builds the File and registers it for cleanup; nothing is created on disk, and
			// null is returned when the name is already taken.
			file = new File(baseDir.toFile(), childFilename);
			add(file);
		}

		return file;
	}

	private void assureExistingOfBaseDir() {
		if (!baseDir.toFile().exists()) {
			try {
				// A failure here is only logged; createTempFile and createTempFolder then fail on
				// their own and return null.
				Files.createDirectories(baseDir);
			}

			catch (IOException e) {
				if (LOGGER.isWarnEnabled()) {
					LOGGER.warn("Could not create directory " + baseDir + ".", e);
				}
			}
		}

	}

}
