package de.drariren.csl.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for doing all sorts of IO operations
 */
public final class IOUtil
{

	/**
	 * The logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(IOUtil.class);
	
	/**
	 * The temp directory
	 */
	private static final String TMP_DIR = System.getProperty("java.io.tmpdir");
	
	private IOUtil()
	{
		// nothing to do
	}
	
	/**
	 * Compresses the given bytes with best compression
	 *
	 * @param data the bytes to compress
	 * @return the compressed bytes
	 */
	public static byte[] compress(byte[] data) 
	{
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
		try (ByteArrayOutputStream os = new ByteArrayOutputStream();
				DeflaterOutputStream dos = new DeflaterOutputStream(os, deflater))
		{
			dos.write(data);
			dos.finish();
			return os.toByteArray();
		}
		catch(Exception e)
		{
			throw new GeneralException(e);
		}
		finally
		{
			deflater.end();
		}
	}
	
	/**
	 * Decompresses the given bytes
	 *
	 * @param data the bytes to decompress
	 * @return the decompressed bytes
	 */
	public static byte[] decompress(byte[] data) 
	{
		Inflater inflater = new Inflater(true);
		try (ByteArrayOutputStream os = new ByteArrayOutputStream();
				InflaterOutputStream ios = new InflaterOutputStream(os, inflater);)
		{
			ios.write(data);
			return os.toByteArray();
		}
		catch(Exception e)
		{
			throw new GeneralException(e);
		}
		finally
		{
			inflater.end();
		}
	}
	
	/**
	 * Consumes the data of a given {@link InputStream} for later use, closes it and returns a {@link ByteArrayInputStream} on the consumed data
	 *
	 * @param is the stream
	 * @return the byte array input stream
	 */
	public static InputStream consume(InputStream is)
	{
		try
		{
			return new ByteArrayInputStream(read(is));
		}
		finally
		{
			try
			{
				is.close();
			}
			catch(IOException e)
			{
				throw new GeneralException(e);
			}
		}
	}

	/**
	 * Reads the given stream into one byte array
	 *
	 * @param is the stream
	 * @return the byte array
	 */
	public static byte[] read(InputStream is)
	{
		try (ByteArrayOutputStream os = new ByteArrayOutputStream())
		{
			byte[] buf = new byte[16 * 1024];
			int read = 0;
			while ((read = is.read(buf)) >= 0)
			{
				os.write(buf, 0, read);
			}
			return os.toByteArray();
		}
		catch(IOException e)
		{
			throw new GeneralException(e);
		}
	}

	/**
	 * Returns a reference on a temporary file named by the given name plus a random suffix, which is deleted on exit
	 *
	 * @param name the name
	 * @return the file reference
	 */
	public static File createTempFile(String name)
	{
		String uuid = UUID.randomUUID().toString().replace("-", "");
		File file = new File(TMP_DIR, name + uuid);
		LOG.trace("Create temp file {}", file.getAbsolutePath());
		deleteOnExit(file);
		return file;
	}
	
	/**
	 * Creates a temporary directory named by the given name plus a random suffix and returns a reference on it
	 *
	 * @param name the name
	 * @return the directory reference
	 */
	public static File createTempDirectory(String name)
	{
		String uuid = UUID.randomUUID().toString().replace("-", "");
		File tempDir = createDirectory(TMP_DIR, name + uuid);
		LOG.trace("Create temp dir {}", tempDir.getAbsolutePath());
		deleteOnExit(tempDir);
		return tempDir;
	}
	
	/**
	 * Creates a directory with given path name
	 *
	 * @param path the path
	 * @return the directory reference
	 */
	public static File createDirectory(String path)
	{
		return createDirectory(new File(path));
	}
	
	/*
	 * Creates a directory with given path name
	 *
	 * @param parent the parent
	 * @param name the name
	 * @return the directory reference
	 */
	public static File createDirectory(File parent, String name)
	{
		return createDirectory(new File(parent, name));
	}
	
	/**
	 * Creates a directory with given path name
	 *
	 * @param parent the parent
	 * @param name the name
	 * @return the directory reference
	 */
	public static File createDirectory(String parent, String name)
	{
		return createDirectory(new File(parent, name));
	}
	
	/**
	 * Writes the bytes to a file with given name
	 *
	 * @param name the name
	 * @param content the content
	 */
	public static void writeFile(String name, byte[] content)
	{
		writeFile(new File(name), content);
	}

	/**
	 * Writes the bytes to a file with given name
	 *
	 * @param parent the parent
	 * @param name the name
	 * @param content the content
	 */
	public static void writeFile(File parent, String name, byte[] content)
	{
		writeFile(new File(parent, name), content);
	}
	
	/**
	 * Writes the bytes to a file with given name
	 *
	 * @param parent the parent
	 * @param name the name
	 * @param content the content
	 */
	public static void writeFile(String parent, String name, byte[] content)
	{
		writeFile(new File(parent, name), content);
	}
	
	/**
	 * Writes the bytes to a file with given name
	 *
	 * @param file the file
	 * @param content the content
	 */
	public static void writeFile(File file, byte[] content)
	{
		try (FileOutputStream fos = new FileOutputStream(file))
		{
			fos.write(content);
		}
		catch (IOException e)
		{
			throw new GeneralException(e);
		}
	}
	
	/**
	 * Reads a file and returns bytes
	 *
	 * @param name the name
	 * @return the bytes
	 */
	public static byte[] readFile(String name)
	{
		return readFile(new File(name));
	}
	
	/**
	 * Reads a file and returns bytes
	 *
	 * @param parent the parent
	 * @param name the name
	 * @return the bytes
	 */
	public static byte[] readFile(File parent, String name)
	{
		return readFile(new File(parent, name));
	}
	
	/**
	 * Reads a file and returns bytes
	 *
	 * @param parent the parent
	 * @param name the name
	 * @return the bytes
	 */
	public static byte[] readFile(String parent, String name)
	{
		return readFile(new File(parent, name));
	}

	/**
	 * Reads a file and returns bytes
	 *
	 * @param file the file
	 * @return the bytes
	 */
	public static byte[] readFile(File file)
	{
		try (InputStream is = new FileInputStream(file))
		{
			return read(is);
		}
		catch(IOException e)
		{
			throw new GeneralException(e);
		}
	}
	
	/**
	 * Reads a resource file by using the given classloader and returns bytes
	 *
	 * @param name the name
	 * @param classLoader the classloader
	 * @return the bytes
	 */
	public static byte[] readResource(String name, ClassLoader classLoader)
	{
		try (InputStream is = classLoader.getResourceAsStream(name))
		{
			if (is == null)
			{
				throw new FileNotFoundException(name);
			}
			return read(is);
		}
		catch(IOException e)
		{
			throw new GeneralException(e);
		}
	}
	
	/**
	 * Reads a resource file by using the current threads classloader and returns bytes 
	 *
	 * @param name the name
	 * @return the bytes
	 */
	public static byte[] readResource(String name)
	{
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		try (InputStream is = classLoader.getResourceAsStream(name))
		{
			if (is == null)
			{
				throw new FileNotFoundException(name);
			}
			return read(is);
		}
		catch(IOException e)
		{
			throw new GeneralException(e);
		}
	}
	
	/**
	 * Deletes a file (directories with recursion)
	 *
	 * @param file the file to delete
	 * @return true if successful otherwise false
	 */
	public static boolean delete(File file)
	{
		if (file.isDirectory())
		{
			if (!clear(file))
			{
				return false;
			}
		}
		return file.delete();
	}
	
	/**
	 * Deletes all files within a directory
	 *
	 * @param file the directory
	 * @return true if successful cleansed otherwise false
	 */
	public static boolean clear(File file)
	{
		if (file.isDirectory())
		{
			for (File f : file.listFiles())
			{
				if (!delete(f))
				{
					return false;
				}
			}
			return file.listFiles().length == 0;
		}
		return true;
	}
	
	/**
	 * Adds a shutdown hook for deleting a file or recursively a directory on system exit
	 *
	 * @param file the file or directory
	 */
	public static void deleteOnExit(File file)
	{
		Runtime.getRuntime().addShutdownHook(new Thread(() ->
		{
			shutdown(file);
		}));
	}
	
	/**
	 * Writes content into the bytes into the given stream.
	 * This is useful if you have access to the stream and don't want to open files etc.
	 *
	 * @param consumer the consumer the write to the stream
	 * @return the bytes
	 */
	public static byte[] write(Consumer<OutputStream> consumer)
	{
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
		{
			consumer.accept(baos);
			return baos.toByteArray();
		}
		catch(IOException e)
		{
			throw new GeneralException(e);
		}
	}

	/**
	 * Searches the occurrences of a given pattern within given data returns them as a list of indices
	 *
	 * @param pattern must not be null or empty, otherwise, an empty list will be returned.
	 * @param data must not be null or empty, otherwise, an empty list will be returned.
	 * @return the results as list of indices
	 */
	public static List<Integer> searchOccurrences(byte[] pattern, byte[] data)
	{
		if (data == null || data.length == 0 || pattern == null || pattern.length == 0)
		{
			return new ArrayList<>();
		}

		List<Integer> res = new ArrayList<>();
		int INVALID_POTENTIAL_INDEX_WITHIN_DATA = -1;
		int potentialIndexWithinData = INVALID_POTENTIAL_INDEX_WITHIN_DATA; // refers to the index within the data array; while patternIndex always refers
																																					// to the pattern array
		int patternIndex = 0;

		for (int dataIndex = 0; dataIndex < data.length; dataIndex++)
		{
			if (data.length - dataIndex < pattern.length - patternIndex)
			{
				// the possible number of missing bytes which need to be checked is greater than the number of bytes left within the data array, so
				// there won't be a match anymore
				break;
			}

			if (data[dataIndex] == pattern[patternIndex])
			{
				++patternIndex;
				if (potentialIndexWithinData == INVALID_POTENTIAL_INDEX_WITHIN_DATA)
				{
					// set the index within the data position where the matching started
					potentialIndexWithinData = dataIndex;
				}
			}
			else
			{
				if (potentialIndexWithinData != INVALID_POTENTIAL_INDEX_WITHIN_DATA)
				{
					// continue the search right after the position where the failed match started
					dataIndex = potentialIndexWithinData;
				}
				// something before did not match, reset the pattern to the beginning
				patternIndex = 0;
				potentialIndexWithinData = INVALID_POTENTIAL_INDEX_WITHIN_DATA;
			}
			if (patternIndex == pattern.length)
			{
				// the complete pattern has been matched within the data
				if (potentialIndexWithinData != INVALID_POTENTIAL_INDEX_WITHIN_DATA)
				{
					res.add(potentialIndexWithinData);
				}
				potentialIndexWithinData = INVALID_POTENTIAL_INDEX_WITHIN_DATA;
				patternIndex = 0;
			}
		}

		return res;
	}

	/**
	 * Returns a new {@link Zipper} object
	 *
	 * @return the zipper
	 */
	public static Zipper zip()
	{
		return new Zipper();
	}
	
	/**
	 * Assembles a Zip file 
	 * 
	 *
	 */
	public static class Zipper
	{
		
		private ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		private ZipOutputStream zos = new ZipOutputStream(os);
		
		private Zipper()
		{
			
		}

		/**
		 * Adds a file to the zip
		 *
		 * @param name the filename
		 * @param content the content
		 * @return the zipper for method chaining
		 */
		public Zipper add(String name, byte[] content)
		{
			try
			{
				ZipEntry entry = new ZipEntry(name);
				zos.putNextEntry(entry);
				zos.write(content);
				zos.closeEntry();
				return this;
			}
			catch(IOException e)
			{
				throw new GeneralException(e);
			}
		}
		
		/**
		 * Closes all opened resources and emits the ZIP file as bytes
		 *
		 * @return the zip
		 */
		public byte[] finish()
		{
			try
			{
				zos.finish();
				return os.toByteArray();
			}
			catch(IOException e)
			{
				throw new GeneralException(e);
			}
			finally
			{
				try
				{
					zos.close();
				}
				catch(IOException e)
				{
					throw new GeneralException(e);
				}
			}
		}
		
	}

	/**
	 * Deletes the given file and logs the result
	 *
	 * @param file the file
	 */
	private static void shutdown(File file)
	{
		if (delete(file))
		{
			LOG.trace("Delete {}", file.getAbsolutePath());
		}
		else
		{
			LOG.warn("Could not delete {}", file.getAbsolutePath());
		}
	}
	
	/**
	 * Creates a directory
	 *
	 * @param dir the directory
	 * @return the directory
	 */
	private static File createDirectory(File dir)
	{
		if (!dir.exists())
		{
			if (!dir.mkdir() && !dir.isDirectory())
			{
				throw new GeneralException(new IOException("Could not create directory " + dir.getAbsolutePath()));
			}
		}
		return dir;
	}
	
}
