/*
 * Feeds in-memory bytes to XML signature processing for the reference "content.xml";
 * engineCanResolveURI accepts only that exact URI, while engineResolveURI ignores the context and
 * returns the bytes given to the constructor.
 */
package de.drariren.csl.cvs.client.rss;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;

public class SignedHTTPMessageResourceResolver extends ResourceResolverSpi
{

  private static final String signedContentURI = "content.xml";

  private byte[] data;

  public SignedHTTPMessageResourceResolver(byte[] data)
  {
    super();
    // The array reference is stored as given, with no copy made.
    this.data = data;
  }

  @Override
  public XMLSignatureInput engineResolveURI(ResourceResolverContext context) throws ResourceResolverException
  {

    return new XMLSignatureInput(data);

  }

  @Override
  public boolean engineCanResolveURI(ResourceResolverContext context)
  {
    return signedContentURI.equals(context.uriToResolve);
  }
}
