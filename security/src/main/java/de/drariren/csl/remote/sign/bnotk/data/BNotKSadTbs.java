/*
 * ASN.1 structure whose DER encoding is the to-be-signed part of the signature activation data:
 * the token, the key id, the digest algorithm and the digest values, in that fixed order.
 * BNotKSignatureActivationData embeds it next to the signature made over these bytes.
 */
package de.drariren.csl.remote.sign.bnotk.data;

import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class BNotKSadTbs implements ASN1Encodable
{
  byte[] token;

  String keyId;

  AlgorithmIdentifier hashAlgorithm;

  List<byte[]> tbsHashValues;

  public BNotKSadTbs(byte[] tokenIn,
          String keyIdIn,
          AlgorithmIdentifier bnotkHashAlgorithmIn,
          List<byte[]> tbsHashValuesIn)
  {
    token = tokenIn;
    keyId = keyIdIn;
    hashAlgorithm = bnotkHashAlgorithmIn;
    tbsHashValues = tbsHashValuesIn;
  }

  @Override
  public ASN1Primitive toASN1Primitive()
  {
    ASN1EncodableVector tbsHashValuesVector = new ASN1EncodableVector();
    // Each digest becomes one OCTET STRING; an empty list yields an empty inner SEQUENCE.
    for (byte[] hash : tbsHashValues)
    {
      tbsHashValuesVector.add(new DEROctetString(hash));
    }

    // The token bytes are parsed as an already encoded ASN.1 SEQUENCE and embedded as they are, so
    // a token that is not a DER sequence makes getInstance throw.
    return new DERSequence(new ASN1Encodable[]
    {
      ASN1Sequence.getInstance(token), new DERUTF8String(keyId), hashAlgorithm,
      new DERSequence(tbsHashValuesVector)
    });
  }

}
