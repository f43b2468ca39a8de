package de.drariren.csl.xml.sign.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.xml.sign.XMLSigningContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.w3c.dom.Node;

/**
 * Subclass of the XMLSecurity {@link ResourceResolverSpi}-Class and acts as the resource resolver for
 * the documents of an XML signing context.
 * <p>
 * This class handles three different kinds of inputs:
 * <ul>
 * <li>references to a {@link Node}</li>
 * <li>references to a file URL</li>
 * <li>references to a {@link Document}</li>
 * </ul>
 * </p>
 *
 */
public class XMLResourceResolver extends ResourceResolverSpi
{

  private XMLSigningContext signingContext;

  private Map<String, XMLSignatureInput> resolvedContents = new HashMap<>();

  @Override
  public XMLSignatureInput engineResolveURI(ResourceResolverContext context) throws ResourceResolverException
  {
    final String uriToResolve = context.uriToResolve;

    // Caching by URI returns the same input on repeated resolution, and each stream is opened and
    // read only once.
    if(resolvedContents.containsKey(uriToResolve))
    {
      return resolvedContents.get(uriToResolve);
    }

    // Order matters: node map, then file URLs, then documents; the first map holding the URI wins.
    if (signingContext.mapUriDocuments.containsKey(uriToResolve))
    {
      Node parsed = signingContext.mapUriDocuments.get(uriToResolve);
      return cache(uriToResolve, new XMLSignatureInput(parsed));
    }
    else if (signingContext.mapUriFileURLs.containsKey(uriToResolve))
    {
      try
      {
        URL url = signingContext.mapUriFileURLs.get(uriToResolve);
        return cache(uriToResolve, url.openStream());
      }
      catch (IOException e)
      {
        // A URL that cannot be opened raises an exception, and nothing is cached.
        throw new ResourceResolverException(e, uriToResolve, context.baseUri, "generic.EmptyMessage");
      }
    }
    else if (signingContext.mapUriUOMDocuments.containsKey(uriToResolve))
    {
      ToSignDocument toSignDocument = signingContext.mapUriUOMDocuments.get(uriToResolve);
      try
      {
        Document d = toSignDocument.document;
        ReferenceResolver referenceResolver = d.getReferenceResolver();
        // The document's own resolver is preferred when it claims the URI; otherwise its raw
        // stream is used.
        if (referenceResolver != null && referenceResolver.canResolve(uriToResolve))
        {
          return cache(uriToResolve, referenceResolver.getReference(uriToResolve));
        }
        return cache(uriToResolve, d.getInputStream());
      }
      catch (Exception e)
      {
        // Any failure raises an exception and leaves the cache untouched, so a later call tries again.
        throw new ResourceResolverException(e, uriToResolve, context.baseUri, "generic.EmptyMessage");
      }
    }
    else
    {
      return null;
    }
  }

  private XMLSignatureInput cache(String uriToResolve, InputStream is) throws IOException
  {
    // The stream is read fully into memory and always closed, even when reading fails.
    try (InputStream tmp = is)
    {
      return cache(uriToResolve, new XMLSignatureInput(tmp.readAllBytes()));
    }
  }

  private XMLSignatureInput cache(String uriToResolve, XMLSignatureInput xmlSignatureInput)
  {
    resolvedContents.put(uriToResolve, xmlSignatureInput);
    return xmlSignatureInput;
  }

  @Override
  public boolean engineCanResolveURI(ResourceResolverContext context)
  {
    String uriToResolve = context.uriToResolve;

    // Must name the same three maps as engineResolveURI; the cache is not consulted, because every
    // cached URI came from one of these maps.
    return signingContext.mapUriDocuments.containsKey(uriToResolve)
           || signingContext.mapUriFileURLs.containsKey(uriToResolve)
           || signingContext.mapUriUOMDocuments.containsKey(uriToResolve);
  }

  /**
   * @param context the current XML signing Context
   */
  public XMLResourceResolver(XMLSigningContext context)
  {
    this.signingContext = context;
  }
}
