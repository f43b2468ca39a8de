package de.drariren.csl.uom.jce;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Certificate helpers of the CSL JCE layer.
 */
public final class CertUtil
{

  private CertUtil()
  {
  }

  /**
   * Creates a collection cert store of the given certificates and of the certificates read from the given files (DER
   * or PEM, one or more certificates per file).
   *
   * @param certificates certificates to put into the store, may be null
   * @param certificateFiles paths of certificate files, may be null
   * @return the cert store
   * @throws GeneralSecurityException if a file holds no readable certificate or the store can not be created
   * @throws IOException if a file can not be read
   */
  public static CertStore createCertStore(Collection<? extends Certificate> certificates, String[] certificateFiles)
    throws GeneralSecurityException, IOException
  {
    List<Certificate> all = new ArrayList<>();
    if (certificates != null)
    {
      all.addAll(certificates);
    }
    if (certificateFiles != null && certificateFiles.length > 0)
    {
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      for (String file : certificateFiles)
      {
        try (InputStream is = Files.newInputStream(Paths.get(file)))
        {
          all.addAll(factory.generateCertificates(is));
        }
      }
    }
    return CertStore.getInstance("Collection", new CollectionCertStoreParameters(all));
  }
}
