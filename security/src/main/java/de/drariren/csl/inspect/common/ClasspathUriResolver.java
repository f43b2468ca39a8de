package de.drariren.csl.inspect.common;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * {@link URIResolver} implementation for xslt processor. The referenced
 * resource is loaded by calling
 * {@link StreamUtils#getResourceAsStream(java.lang.String)}.
 *
 */
public class ClasspathUriResolver implements URIResolver {

    /**
     * base is ignored, so href is looked up only through StreamUtils. Returning null tells the
     * XSLT processor to resolve the URI itself.
     */
    @Override
    public Source resolve(String href, String base) throws TransformerException {
        // null pointer check
        InputStream inputStream = StreamUtils.getResourceAsStream(href);
        if (inputStream != null) {
            return new StreamSource(inputStream);
        }
        else {
            return null;
        }
    }

}
