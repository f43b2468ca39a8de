/*
 * Presents a certificate chain as a PublicKey: Impl answers getAlgorithm, getFormat and getEncoded
 * from the public key of the chain's first certificate. The constructors copy the chain, drop null
 * entries and reject an empty result, so getCertificate always has an element to return.
 * createProxy builds an Impl and hands it, together with that first certificate's public key, to a
 * ProxyCreator handler for the CertificatePublicKeyFacade interface.
 */
package de.drariren.csl.uom.jcebase;

import de.drariren.csl.uom.impl.ProxyCreator;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * PublicKey that also gives access to the certificate (and its chain) the key was taken from.
 */
public interface CertificatePublicKeyFacade extends PublicKey
{
  Certificate getCertificate();

  List<Certificate> getCertificateChain();


  class Impl implements CertificatePublicKeyFacade
  {

    private static final long serialVersionUID = 1L;

    private final List<Certificate> certificateChain;

    @Override
    public Certificate getCertificate()
    {
      // The constructor guarantees a non-empty list, so index 0 always exists.
      return certificateChain.get(0);
    }

    @Override
    public List<Certificate> getCertificateChain()
    {
      return certificateChain;
    }

    private Impl(Certificate certificate)
    {
      this(createList(certificate));
    }

    private static List<Certificate> createList(Certificate certificate)
    {
      return Collections.singletonList(Objects.requireNonNull(certificate, "certificate can not be null"));
    }

    private Impl(List<Certificate> certificateChain) throws NullPointerException, IllegalArgumentException
    {
      List<Certificate> tmp = new ArrayList<>(Objects.requireNonNull(certificateChain));
      // List.remove(Object) drops only the first match, so the loop repeats until none remain;
      // [c1, null, c2, null] becomes [c1, c2].
      while (tmp.contains(null))
      {
        tmp.remove(null);
      }
      // An empty list, or one holding only nulls, ends here.
      if (tmp.isEmpty())
      {
        throw new IllegalArgumentException("at least one certificate at chain is required");
      }
      // Built over the private copy, so later changes to the caller's list do not reach this
      // chain.
      this.certificateChain = Collections.unmodifiableList(tmp);
    }

    @Override
    public String getAlgorithm()
    {
      return getCertificate().getPublicKey().getAlgorithm();
    }

    @Override
    public String getFormat()
    {
      return getCertificate().getPublicKey().getFormat();
    }

    @Override
    public byte[] getEncoded()
    {
      return getCertificate().getPublicKey().getEncoded();
    }

    public static CertificatePublicKeyFacade createProxy(Certificate certificate) throws NullPointerException
    {
      return createProxy(createList(certificate));
    }

    public static CertificatePublicKeyFacade createProxy(List<Certificate> certificateChain)
            throws NullPointerException, IllegalArgumentException
    {
      // Validation runs here, before the proxy exists, so bad input throws from createProxy
      // itself.
      CertificatePublicKeyFacade facade = new CertificatePublicKeyFacade.Impl(certificateChain);
      return ProxyCreator.newProxyInstance(CertificatePublicKeyFacade.class.getClassLoader(),
                                           new ProxyCreator.ProxyInvocationHandler<>(CertificatePublicKeyFacade.class,
                                                                        Arrays.asList(new Object[]{facade.getCertificate().getPublicKey(),
                                                                               facade})));
    }

  }
}
