/*
 * Keeps at most one file per category in an in-memory HashMap, so the FileManagerClient contract
 * can be used without any remote service. addFile reads the input fully, hashes the bytes with one
 * shared MessageDigest, and stores the bytes together with an id of the form algorithm + "_" +
 * Base64(hash). getList, getDefault, getFile and deleteFile look up the entry by category, and
 * deleteFile also requires the given id to match the stored one.
 */
package de.drariren.csl.filemanager.client;

import de.drariren.csl.filemanager.CategoryNotFoundException;
import de.drariren.csl.filemanager.FileHandler;
import de.drariren.csl.filemanager.FilemanagerException;
import de.drariren.csl.filemanager.FilemanagerExceptionReason;
import de.drariren.csl.filemanager.fileinfo.FileInfo;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileManagerClientImplTransient implements FileManagerClient
{

  private static final Logger LOGGER = LoggerFactory.getLogger(FileManagerClientImplTransient.class);

  private Map<String, DataSet> data;

  private MessageDigest digest;

  private String digestAlgorithm;

  /**
   * Default object with the digest algorithm "SHA1".
   *
   */
  public FileManagerClientImplTransient()
  {
    // The other constructor resolves "SHA1" through CryptoProviderUtil, so an unsupported
    // algorithm fails construction there.
    this("SHA1");
  }

  /**
   * This client provides the functionality or the {@link FileManagerClient} but stores the data
   * in memory. Therefore no external service is needed.
   *
   * @param digestAlgorithm
   *          the digest algorithm.
   */
  public FileManagerClientImplTransient(String digestAlgorithm)
  {
    this.digestAlgorithm = digestAlgorithm;

    data = new HashMap<>();

    try
    {
      // The single digest instance serves every addFile call, and digest(byte[]) resets it after
      // each hash, so successive hashes are independent.
      digest = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException ex)
    {
      LogHelper.logException("Can't get message digest instance", LOGGER, ex);
      // Construction is aborted rather than leaving an object whose digest is null.
      throw new IllegalArgumentException("Can't get message digest instance", ex);
    }

  }

  @Override
  public void addFile(String category, InputStream is) throws FilemanagerException
  {
    try
    {
      // The whole stream is buffered into memory before hashing, and a read failure surfaces as
      // INTERNAL_ERROR.
      addFile(category, IOUtils.toByteArray(is));
    }
    catch (IOException e)
    {
      throw new FilemanagerException(FilemanagerExceptionReason.INTERNAL_ERROR, e);
    }
  }

  public void addFile(String category, byte[] data)
  {
    byte[] hash = digest.digest(data);

    String base64String = Base64.getEncoder().encodeToString(hash);

    DataSet ds = new DataSet();
    // For SHA1 the 20-byte hash encodes to 28 Base64 characters, giving an id of "SHA1_" plus
    // those 28 characters, and equal content in two categories yields equal ids.
    ds.b64Hash = digestAlgorithm + "_" + base64String;
    ds.data = data;

    // A second add for the same category replaces the earlier entry rather than adding another.
    this.data.put(category, ds);
  }

  @Override
  public List<String> getList(String category) throws FilemanagerException
  {
    DataSet dataSet = data.get(category);

    if (dataSet != null)
    {
      // The list therefore never holds more than one id.
      return Collections.singletonList(dataSet.b64Hash);
    }

    return Collections.emptyList();
  }

  @Override
  public String getDefault(String category) throws FilemanagerException
  {
    DataSet dataSet = data.get(category);

    if (dataSet != null)
      return dataSet.b64Hash;

    return null;
  }

  @Override
  public InputStream getFile(String category, String id) throws FilemanagerException
  {
    DataSet dataSet = data.get(category);

    // The entry is chosen by category alone, and the id argument is not consulted.
    if (dataSet != null)
      return new ByteArrayInputStream(dataSet.data);

    return null;
  }

  @Override
  public void deleteFile(String category, String id) throws FilemanagerException
  {

    DataSet dataSet = data.get(category);

    // A non-matching id leaves the entry in place without any error.
    if (dataSet != null && dataSet.b64Hash.equals(id))
      data.remove(category);
  }

  @Override
  public String getFileURLBase()
  {
    return "";
  }

  @Override
  public String getFileExternalURLBase()
  {
    return "";
  }

  private class DataSet
  {

    String b64Hash;

    byte[] data;

  }

  @Override
  public <T> T getFile(String category, String id, FileHandler<T> filehandler) throws FilemanagerException
  {
    DataSet dataSet = data.get(category);

    if (dataSet != null) {
      try (ByteArrayInputStream stream = new ByteArrayInputStream(dataSet.data))
      {
        // The handler reads from a fresh stream over the stored bytes, and its IOException becomes
        // INTERNAL_ERROR; an unknown category throws, unlike the stream variant, which returns
        // null.
        return filehandler.handleFile(stream);
      }
      catch(IOException e){
        throw new FilemanagerException(FilemanagerExceptionReason.INTERNAL_ERROR, e);
      }
    }
    throw new CategoryNotFoundException(category);
  }

  @Override
  public FileInfo getMetadata(String category, String id) throws FilemanagerException
  {
    // An empty FileInfo is returned whatever the arguments are.
    return new FileInfo();
  }

}
