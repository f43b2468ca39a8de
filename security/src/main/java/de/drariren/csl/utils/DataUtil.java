package de.drariren.csl.utils;

import de.drariren.csl.uom.Plugin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Base64;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

/**
 * Utility class for working with arbitrary data.
 *
 */
public class DataUtil
{

  public enum DataType
  {
    CMS, X509, XML, OSCI;
  }

  /**
   * Check if the byte array represents a compressed zip file.
   *
   * The first 10 bytes represents the following zip file header
   * <p>
   * 0x50 0x4b 0x03 0x04 0x14 0x00 0x08 0x08 0x08 0x00
   *
   * @param hex array where the first bytes should indicate a zip file header
   * @return true if the target data represents a zip file
   */
  public static boolean isZip(byte[] hex)
  {
    byte[] pattern = new byte[]{0x50, 0x4b, 0x03, 0x04, 0x14, 0x00, 0x08, 0x08, 0x08, 0x00};

    return startsWith(hex, pattern);
  }

  /**
   * Checks if the byte array represents a pem file.
   *
   * @param hex the first bytes of a file
   * @return true if the array represents a pem file
   */
  public static boolean isPEM(byte[] hex)
  {
    byte[] pattern = new byte[]{0x2d, 0x2d, 0x2d, 0x2d, 0x2d};

    return startsWith(hex, pattern);
  }

  /**
   * Checks if the byte array represents a ContentInfo: a BER coded ASN.1 object with indefinite length, or a
   * definite length one whose first element is the content type OID (a certificate starts with a SEQUENCE there)
   *
   * @param hex array to check
   * @return true if it probably contains a pkcs#7
   */
  public static boolean isCMS(byte[] hex)
  {
    byte[] pattern = new byte[]{0x30, (byte)0x80};
    int contentTypeIndex = hex.length > 1 && hex[1] < 0 ? 2 + (hex[1] & 0x7f) : 2;

    return startsWith(hex, pattern) || contentTypeIndex < hex.length && hex[0] == 0x30 && hex[contentTypeIndex] == 0x06;
  }

  /**
   * Checks if the byte array represents a DER coded ASN.1 object containing a certificate
   *
   * @param hex array to check
   * @return true if it probably contains a certificate.
   */
  public static boolean isX509(byte[] hex)
  {
    byte[] pattern = new byte[]{0x30, (byte)0x82};

    return startsWith(hex, pattern);
  }

  /**
   * Checks if the byte array represents a pdf file
   *
   * @param hex array to check
   * @return true the the array is a pdf
   */
  public static boolean isPDF(byte[] hex)
  {
    byte[] pattern = new byte[]{0x25, 0x50, 0x44, 0x46};

    return startsWith(hex, pattern);
  }

  /**
   * Checks if the byte array represents a base64 encoded array
   *
   * @param hex the array to check
   * @return true if the array raw base64 data.
   */
  public static boolean isBase64(byte[] hex)
  {
    try (InputStream is = new ByteArrayInputStream(hex))
    {
      // Only enough input to decode the first byte is checked. An empty array reads end of stream
      // and yields true.
      Base64.getDecoder().wrap(is).read();
    }
    catch (IOException e)
    {
      return false;
    }
    return true;
  }

  /**
   * Checks if the byte array represents a xml document
   *
   * @param hex the array to check
   * @return true if the array represents a xml document
   */
  public static boolean isXML(byte[] hex)
  {

    byte[] xmlHeader = new byte[]{0x3c, 0x3f, 0x78, 0x6d, 0x6c};

    byte[] xmlNs = new byte[]{0x68, 0x74, 0x74, 0x70, 0x3a, 0x2f, 0x2f, 0x77, 0x77, 0x77, 0x2e, 0x77,
      0x33, 0x2e, 0x6f, 0x72, 0x67, 0x2f, 0x32, 0x30, 0x30, 0x31, 0x2f, 0x58, 0x4d, 0x4c, 0x53, 0x63,
      0x68, 0x65, 0x6d, 0x61, 0x2d, 0x69, 0x6e, 0x73, 0x74, 0x61, 0x6e, 0x63, 0x65};

    // Data without the leading declaration still counts as XML if the namespace bytes occur near
    // the start.
    return startsWith(hex, xmlHeader) || contains(hex, xmlNs);
  }

  /**
   * Checks if the byte array represents a OSCI document
   *
   * @param hex the array to check
   * @return true if the array represents a OSCI document
   */
  public static boolean isOSCI(byte[] hex)
  {
    byte[] osciNs = new byte[]{0x68, 0x74, 0x74, 0x70, 0x3a, 0x2f, 0x2f, 0x77, 0x77, 0x77, 0x2e,
      0x6f, 0x73, 0x63, 0x69, 0x2e, 0x64, 0x65, 0x2f, 0x32, 0x30, 0x30, 0x32, 0x2f, 0x30, 0x34, 0x2f,
      0x6f, 0x73, 0x63, 0x69};

    return isXML(hex) && contains(hex, osciNs);
  }

  private static boolean startsWith(byte[] hex, byte[] pattern)
  {
    // copyOf pads shorter input with zeros, so it matches only if the missing pattern bytes are
    // zero. A one-byte {0x30} never matches {0x30, 0x80}.
    return Arrays.areEqual(Arrays.copyOf(hex, pattern.length), pattern);
  }

  // searches the pattern within the first 4096 bytes only
  private static boolean contains(byte[] hex, byte[] pattern)
  {
    // The 4096 limit applies to the start offset only. A match starting at offset 4095 may run
    // past the first 4096 bytes.
    for (int i = 0; i < hex.length && i < 4096; i++)
    {
      if (hex[i] == pattern[0])
      {
        boolean xml = true;
        for (int j = 0; j < pattern.length; j++)
        {
          if (j + i >= hex.length || pattern[j] != hex[j + i])
          {
            xml = false;
            break;
          }
        }
        if (xml)
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Retrieves the data type of the encoded data
   *
   * @param data encoded data
   * @return the data type id
   * @throws GeneralException if the parsing is failed for any reason
   */
  public static Plugin.PluginID getDataTypeQuietly(byte[] data)
  {
    try
    {
      return getDataType(data);
    }
    catch (IOException e)
    {
      // GeneralException is thrown without a throws clause, so it must be unchecked. Callers see
      // parse failures without declaring them.
      throw new GeneralException(e);
    }
  }

  /**
   * Retrieves the data type of the encoded data
   *
   * @param data encoded data
   * @return the data type id
   * @throws IOException if the parsing of the PEM object fails
   */
  public static Plugin.PluginID getDataType(byte[] data) throws IOException
  {
    // PEM is unwrapped first so the checks below see the decoded content, not the armored text.
    if (DataUtil.isPEM(data))
    {
      try (PemReader pr = new PemReader(new InputStreamReader(new ByteArrayInputStream(data))))
      {
        PemObject pemObject = pr.readPemObject();
        if (pemObject == null)
        {
          throw new IOException("no PEM object found");
        }
        data = pemObject.getContent();
      }
    }

    if (DataUtil.isCMS(data))
    {
      return Plugin.PluginID.VALIDATE_CADES;
    }

    if (DataUtil.isX509(data))
    {
      return Plugin.PluginID.VALIDATE_X509;
    }

    if (DataUtil.isZip(data))
    {
      return Plugin.PluginID.VALIDATE_ZIP;
    }

    if (DataUtil.isPDF(data))
    {
      return Plugin.PluginID.VALIDATE_PADES;
    }

    // OSCI must be checked before XML, because every OSCI match also passes isXML and would
    // otherwise be reported as XADES.
    if (DataUtil.isOSCI(data))
    {
      return Plugin.PluginID.VALIDATE_OSCI;
    }

    if (DataUtil.isXML(data))
    {
      return Plugin.PluginID.VALIDATE_XADES;
    }
    // No signature matched, so callers must handle a null result.
    return null;
  }
}
