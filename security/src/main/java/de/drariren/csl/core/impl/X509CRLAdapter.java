/*
 * Lets JAXB carry an X509CRL as a byte array: marshal returns the CRL's DER encoding, and
 * unmarshal parses those bytes back with an X509 CertificateFactory.
 */
package de.drariren.csl.core.impl;

import de.drariren.csl.utils.CryptoProviderUtil;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

/**
 * JAXB Adapter for X509CRL which marshalles it to a byte array
 */
public class X509CRLAdapter extends XmlAdapter<byte[], X509CRL>
{


  /**
   * 
   * {@inheritDoc}
   */
  @Override
  public X509CRL unmarshal( byte[] v ) throws Exception
  {
    CertificateFactory certificateFactoryInstance = CryptoProviderUtil.getCertificateFactoryInstance( "X509" );
    X509CRL crl = null;
    try ( ByteArrayInputStream bais = new ByteArrayInputStream( v ))
    {
      // Malformed bytes make generateCRL throw, and the exception leaves unmarshal; the
      // try-with-resources block closes the stream either way.
      crl = (X509CRL)certificateFactoryInstance.generateCRL( bais );
    }
    return crl;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public byte[] marshal( X509CRL v ) throws Exception
  {
    return v.getEncoded();
  }


}
