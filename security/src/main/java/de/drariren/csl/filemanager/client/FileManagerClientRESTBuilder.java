/*
 * Builds a FileManagerClientImplREST from the URI and HttpClient supplied by the inherited builder
 * methods, with no token client involved.
 */
package de.drariren.csl.filemanager.client;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import lombok.NonNull;

public class FileManagerClientRESTBuilder extends AbstractFileManagerClientBuilder
{

  @Override
  @NonNull
  public FileManagerClient build()
    throws URISyntaxException, CertificateException, IOException, NoSuchProviderException
  {
    return new FileManagerClientImplREST(getOrCreateUri(), getOrCreateHttpClient());
  }

}
