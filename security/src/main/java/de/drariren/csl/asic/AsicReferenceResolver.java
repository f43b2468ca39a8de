/*
 * Resolves references made inside an ASiC container to the container's extracted files, held in a
 * map from entry name to file. A null URI resolves to the only file when there is exactly one.
 * Otherwise the URI must be relative or use the file scheme, and its path is looked up, dropping
 * one leading segment at a time until a key matches. canResolve applies the same rules as
 * getReference without opening a stream. reverseResolveURI maps a file back to its key.
 */
package de.drariren.csl.asic;

import de.drariren.csl.uom.ReferenceResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsicReferenceResolver
  implements ReferenceResolver
{
  private Map<String, File> files = null;

  private static final Logger LOGGER = LoggerFactory.getLogger(AsicReferenceResolver.class);




  public AsicReferenceResolver(Map<String, File> contentFiles)
  {
    // The map is stored as given, not copied, so later changes to the caller's map are seen here.
    files = contentFiles;
  }

  @Override
  public InputStream getReference(String uri)
  {
    // If no uri is given and there is exactly one file, that file is the reference.
    if (uri == null && files != null && files.size() == 1)
    {
      // we return the first entry in "files".
      Iterator<?> iterator = files.entrySet().iterator();
      if (iterator.hasNext())
      {
        // With a single entry, its key is ignored and its file is returned regardless of name.
        Map.Entry<String, File> entry = (Map.Entry<String, File>)iterator.next();
        File file = entry.getValue();

        try
        {
          return new FileInputStream(file);
        }
        catch(FileNotFoundException e)
        {
          LOGGER.error("Can't get reference.", e);
        }
        return null;
      }
    }

    // Only relative URIs and file URIs are resolved, by their path.
    URI suri = null;
    try
    {
      // A null uri reaches this point when there is not exactly one file. new URI(null) then
      // throws NullPointerException, which is caught below and returns null.
      suri = new URI(uri);
      if (suri.getScheme() != null && !"file".equals(suri.getScheme()))
      {
        return null;
      }
    }
    catch(Exception ex)
    {
      LOGGER.error("Can't get reference.", ex);
      return null;
    }


    File file = null;
    if (files != null)
    {
      // getPath yields the decoded path, so percent-encoded names are matched against the map in
      // their decoded form.
      String key = suri.getPath();

      // Example: for "a/b/c.txt" the keys tried are "a/b/c.txt", then "b/c.txt", then "c.txt". The
      // search stops once no slash remains.
      do
      {
        file = files.get(key);

        if (file == null)
        {
          int startPos = key.indexOf("/");
          // keep reducing the start of the file path till contained in map
          if (startPos >= 0)
          {
            key = key.substring(startPos + 1);
            if (key.length() < 0)
            {
              file = null;
              break;
            }
          }
          else
          {
            break;
          }
        }
        else
        {
          break;
        }
      }
      while(true);
    }

    try
    {
      return file != null ? new FileInputStream(file) : null;
    }
    catch(FileNotFoundException e)
    {
      LOGGER.error("Can't get reference.", e);
    }
    return null;
  }

  @Override
  public boolean canResolve(String uri)
  {
    if (uri == null)
    {
      // Consistent with getReference: a null URI resolves only when the map holds exactly one
      // file.
      return files != null && files.size() == 1;
    }

    URI suri = null;
    try
    {
      suri = new URI(uri);
      if (suri.getScheme() != null && !"file".equals(suri.getScheme()))
      {
        return false;
      }
    }
    catch(Exception ex)
    {
      LOGGER.debug("Can`t process URI.", ex);
      return false;
    }

    if (files == null)
    {
      return false;
    }

    File file = null;
    String key = suri.getPath();
    // The same suffix search as in getReference, so canResolve answers true exactly when
    // getReference would find a file.
    do
    {
      file = files.get(key);
      if (file == null)
      {
        int startPos = key.indexOf("/");
        // keep reducing the start of the file path till contained in map
        if (startPos >= 0)
        {
          key = key.substring(startPos + 1);
          if (key.length() < 0)
          {
            file = null;
            break;
          }
        }
        else
        {
          break;
        }
      }
      else
      {
        break;
      }
    }
    while(true);

    return file != null;
  }

  /**
   * Linear search by File.equals. If several keys map to equal files, the first in the map's
   * iteration order wins, and null is returned when none match.
   */
  public String reverseResolveURI(File file)
  {
    if (files != null && files.size() > 0)
    {
      for (Map.Entry<String, File> entry : files.entrySet())
      {
        if (entry.getValue().equals(file))
        {
          return entry.getKey();
        }
      }
    }
    return null;
  }

}
