package de.drariren.csl.uom.jcebase;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.core.AlgorithmServiceFacade;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.security.cert.CertificateException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.io.input.BoundedInputStream;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

/**
 * ASN.1 helpers of the certificate facades: signature algorithm of a certificate, names, unique ids, extension OIDs
 * and a size check of certificate input.
 */
public final class ASN1CertUtil
{

  /**
   * Largest certificate accepted by {@link #getLimitedASN1InputStream(InputStream)}.
   */
  public static final int MAX_CERTIFICATE_SIZE = 1024 * 1024;

  private ASN1CertUtil()
  {
  }

  /**
   * Determines the signature algorithm of a certificate from its signature algorithm OID and parameters.
   *
   * @throws CertificateException if the OID and parameters name no (or no unique) known algorithm
   */
  public static SignatureAlgorithm getSignatureAlgorithm(CertificateBase certificate) throws CertificateException
  {
    AlgorithmIdentifier algorithmIdentifier;
    try
    {
      byte[] params = certificate.getSigAlgParams();
      ASN1Encodable parameters = params == null ? null : ASN1Primitive.fromByteArray(params);
      algorithmIdentifier = new AlgorithmIdentifier(new ASN1ObjectIdentifier(certificate.getSigAlgOID()), parameters);
    }
    catch (IOException | IllegalArgumentException e)
    {
      throw new CertificateException("invalid signature algorithm identifier: " + e.getMessage(), e);
    }
    return getSignatureAlgorithm(algorithmIdentifier, new AlgorithmServiceFacade());
  }

  /**
   * Determines the signature algorithm of an attribute certificate with the given algorithm manager.
   *
   * @throws CertificateException if the identifier names no (or no unique) known algorithm
   */
  public static SignatureAlgorithm getSignatureAlgorithm(AttributeCertificate certificate,
                                                         AlgorithmManager algorithmManager) throws CertificateException
  {
    return getSignatureAlgorithm(certificate.getSignatureAlgorithm(), algorithmManager);
  }

  private static SignatureAlgorithm getSignatureAlgorithm(AlgorithmIdentifier algorithmIdentifier,
                                                          AlgorithmManager algorithmManager) throws CertificateException
  {
    try
    {
      return algorithmManager.getSignatureAlgorithm(algorithmIdentifier);
    }
    catch (CoreException e)
    {
      throw new CertificateException(e.getMessage(), e);
    }
  }

  /**
   * @return the first directory name of the general names, null if there is none
   */
  public static X500Principal getX500Principal(GeneralNames generalNames)
  {
    if (generalNames == null)
    {
      return null;
    }
    for (GeneralName name : generalNames.getNames())
    {
      if (name.getTagNo() == GeneralName.directoryName)
      {
        try
        {
          return new X500Principal(name.getName().toASN1Primitive().getEncoded());
        }
        catch (IOException e)
        {
          throw new IllegalArgumentException("directory name not encodable: " + e.getMessage(), e);
        }
      }
    }
    return null;
  }

  /**
   * @return the dotted forms of the OIDs (in their order), null for null
   */
  public static Set<String> getString(ASN1ObjectIdentifier[] oids)
  {
    if (oids == null)
    {
      return null;
    }
    Set<String> result = new LinkedHashSet<>();
    for (ASN1ObjectIdentifier oid : oids)
    {
      result.add(oid.getId());
    }
    return result;
  }

  /**
   * @return the bits of a unique id, null if there is none
   */
  public static boolean[] getUniquedID(ASN1BitString uniqueId)
  {
    if (uniqueId == null)
    {
      return null;
    }
    byte[] bytes = uniqueId.getBytes();
    boolean[] bits = new boolean[bytes.length * 8 - uniqueId.getPadBits()];
    for (int i = 0; i < bits.length; i++)
    {
      bits[i] = (bytes[i / 8] & (0x80 >>> (i % 8))) != 0;
    }
    return bits;
  }

  /**
   * Checks that the stream starts with a DER encoded SEQUENCE of at most {@link #MAX_CERTIFICATE_SIZE} bytes and
   * returns a stream of exactly that SEQUENCE.
   *
   * @param inStream the input, may be null
   * @return the limited stream, null for a null input
   * @throws IOException if the input is no SEQUENCE, uses indefinite length or is too large
   */
  public static InputStream getLimitedASN1InputStream(InputStream inStream) throws IOException
  {
    if (inStream == null)
    {
      return null;
    }
    InputStream in = inStream;
    int tag = in.read();
    if (tag != 0x30)
    {
      throw new IOException("input is no ASN.1 SEQUENCE");
    }
    int first = in.read();
    if (first < 0)
    {
      throw new IOException("truncated ASN.1 length");
    }
    byte[] header;
    long length;
    if (first < 0x80)
    {
      length = first;
      header = new byte[] {(byte) tag, (byte) first};
    }
    else
    {
      int count = first & 0x7f;
      if (count == 0 || count > 4)
      {
        throw new IOException("unsupported ASN.1 length encoding");
      }
      header = new byte[2 + count];
      header[0] = (byte) tag;
      header[1] = (byte) first;
      length = 0;
      for (int i = 0; i < count; i++)
      {
        int b = in.read();
        if (b < 0)
        {
          throw new IOException("truncated ASN.1 length");
        }
        header[2 + i] = (byte) b;
        length = (length << 8) | b;
      }
    }
    if (length > MAX_CERTIFICATE_SIZE)
    {
      throw new IOException("ASN.1 object too large: " + length + " bytes");
    }
    return new SequenceInputStream(new ByteArrayInputStream(header),
                                   BoundedInputStream.builder().setInputStream(in).setMaxCount(length).get());
  }
}
