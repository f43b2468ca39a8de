/*
 * Pairs the to-be-signed structure with its signature and encodes them as a SEQUENCE of the TBS
 * followed by a BIT STRING, which is the body posted to the sign server.
 */
package de.drariren.csl.remote.sign.bnotk.data;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;

public class BNotKSignatureActivationData implements ASN1Encodable
{
  private byte[] signature;

  private BNotKSadTbs tbs;

  public BNotKSignatureActivationData(BNotKSadTbs tbsIn, byte[] signatureIn)
  {
    tbs = tbsIn;
    signature = signatureIn;
  }

  public byte[] getSignature()
  {
    return signature;
  }

  public BNotKSadTbs getTbs()
  {
    return tbs;
  }

  public void setSignature(byte[] signatureIn)
  {
    signature = signatureIn;
  }

  public void setTbs(BNotKSadTbs tbsIn)
  {
    tbs = tbsIn;
  }

  @Override
  public ASN1Primitive toASN1Primitive()
  {
    // The signature goes into a BIT STRING with no unused bits, and the TBS is encoded again here
    // from its current fields, so it must not change after the signature is made.
    return new DERSequence(new ASN1Encodable[]
    {
      tbs, new DERBitString(signature)
    });
  }

}
