package de.drariren.csl.uom.jce;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.BigIntegers;

/**
 * Converts ECDSA signature values between the ASN.1 form of X9.62 (SEQUENCE of the INTEGERs r and s) and the plain
 * form of XML DSig (r and s as unsigned big-endian numbers of equal length, concatenated).
 */
public final class ECDSAHelper
{

  private ECDSAHelper()
  {
  }

  /**
   * @param asn1 DER SEQUENCE { r INTEGER, s INTEGER }
   * @return r || s, both padded to the order length of the curve
   * @throws IOException if the value is no such SEQUENCE
   */
  public static byte[] convertASN1toXMLDSIG(byte[] asn1) throws IOException
  {
    ASN1Sequence sequence;
    try
    {
      sequence = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(asn1));
    }
    catch (IllegalArgumentException | IOException e)
    {
      throw new IOException("ECDSA signature value is no ASN.1 sequence", e);
    }
    if (sequence.size() != 2)
    {
      throw new IOException("ECDSA signature value must hold exactly r and s");
    }
    BigInteger r = ASN1Integer.getInstance(sequence.getObjectAt(0)).getPositiveValue();
    BigInteger s = ASN1Integer.getInstance(sequence.getObjectAt(1)).getPositiveValue();
    int length = fieldLength(Math.max(BigIntegers.getUnsignedByteLength(r), BigIntegers.getUnsignedByteLength(s)));
    byte[] result = new byte[2 * length];
    BigIntegers.asUnsignedByteArray(r, result, 0, length);
    BigIntegers.asUnsignedByteArray(s, result, length, length);
    return result;
  }

  /**
   * The plain form pads r and s to the byte length of the curve's order. The curve is not known here, so the length
   * of the larger number is rounded up to the next order length of the usual curves (P-192 ... P-521, brainpool).
   */
  private static int fieldLength(int length)
  {
    for (int size : FIELD_LENGTHS)
    {
      if (length <= size)
      {
        return size;
      }
    }
    return length;
  }

  private static final int[] FIELD_LENGTHS = {20, 24, 28, 32, 40, 48, 64, 66};

  /**
   * @param xmldsig r || s of equal length
   * @return DER SEQUENCE { r INTEGER, s INTEGER }
   * @throws IOException if the value is empty or of odd length
   */
  public static byte[] convertXMLDSIGtoASN1(byte[] xmldsig) throws IOException
  {
    if (xmldsig == null || xmldsig.length == 0 || xmldsig.length % 2 != 0)
    {
      throw new IOException("plain ECDSA signature value must consist of two halves of equal length");
    }
    int half = xmldsig.length / 2;
    BigInteger r = new BigInteger(1, Arrays.copyOfRange(xmldsig, 0, half));
    BigInteger s = new BigInteger(1, Arrays.copyOfRange(xmldsig, half, xmldsig.length));
    return new DERSequence(new ASN1Integer[] {new ASN1Integer(r), new ASN1Integer(s)}).getEncoded(ASN1Encoding.DER);
  }

  /**
   * @return true if the value is a DER SEQUENCE of two INTEGERs (and so already in ASN.1 form)
   */
  public static boolean isASN1SequenceECDSACandidate(byte[] value)
  {
    if (value == null || value.length < 8 || value[0] != 0x30)
    {
      return false;
    }
    try
    {
      ASN1Primitive primitive = ASN1Primitive.fromByteArray(value);
      if (!(primitive instanceof ASN1Sequence) || ((ASN1Sequence) primitive).size() != 2)
      {
        return false;
      }
      ASN1Sequence sequence = (ASN1Sequence) primitive;
      return sequence.getObjectAt(0) instanceof ASN1Integer && sequence.getObjectAt(1) instanceof ASN1Integer
             && Arrays.equals(primitive.getEncoded(ASN1Encoding.DER), value);
    }
    catch (IOException | RuntimeException e)
    {
      return false;
    }
  }
}
