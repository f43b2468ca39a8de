/*
 * Collects files under a start folder by walking its whole subtree; a folder's direct files are
 * taken only when the folder's name matches the folder pattern, and each file must match the file
 * pattern, a null pattern matching everything. Subfolders are searched whether or not their parent
 * matched, so results come out folder by folder, each folder's files before those of its
 * subfolders.
 */
package de.drariren.csl.uom.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSelector
{
  
  private String filePattern;

  private String folderPattern;
  
  private static final Logger LOGGER = LoggerFactory.getLogger(FileSelector.class);

  public FileSelector(String filePattern, String folderPattern)
  {
    this.filePattern = filePattern;
    this.folderPattern = folderPattern;
  }

  public List<File> getFiles(String startingFolder)
  {
    File folder = new File(startingFolder);
    // A relative path is first looked up as a class path resource; if none is found or its URI is
    // invalid, the path stays relative to the working directory.
    if (!folder.isAbsolute())
    {
      URL url = getClass().getClassLoader().getResource(startingFolder);
      if (url != null)
      {
        try
        {
          folder = new File(url.toURI());
        }
        catch (URISyntaxException e)
        {
          LOGGER.warn("Invalid URL.", e);

        }
      }

    }

    List<File> result = new ArrayList<>();
    if (folder.isDirectory())
    {
      processFolder(folder, result);
    }

    return result;
  }

  private void processFolder(File folder, List<File> result)
  {
    String folderName = folder.getName();
    boolean matchesFolder = true;
    if (folderPattern != null)
    {
      // Pattern.matches needs the whole name to match: with "ETSI" a folder named "ETSI" matches
      // but "ETSI-old" does not.
      matchesFolder = Pattern.matches(folderPattern, folderName);
    }

    if (matchesFolder)
    {
      File[] childs = folder.listFiles();
      if (childs == null)
      {
        return;
      }
      for (File child : childs)
      {
        String fileName = child.getName();
        if (child.isFile())
        {
          boolean matchesFile = true;
          if (filePattern != null)
          {
            matchesFile = Pattern.matches(filePattern, fileName);
          }
          if (matchesFile)
          {
            result.add(child);
          }
        }
      }
    }

    // deeply processing of folder recursively
    File[] childs = folder.listFiles();
    if (childs == null)
    {
      return;
    }
    for (File child : childs)
    {
      if (child.isDirectory())
      {
        processFolder(child, result);
      }
    }
  }
  
  public static void main (String[] args)
  {
    // Picks names starting with "Signature" plus at least one more character, only inside folders
    // named exactly "ETSI".
    FileSelector selector = new FileSelector("Signature.+", "ETSI");
    List<File> matchingFiles = selector.getFiles("D:/ETSI-Plugtest/InitialPackage_v2.1");

    for (File f : matchingFiles)
    {
      if(LOGGER.isDebugEnabled())
      {
        LOGGER.debug(f.getAbsolutePath());
      }
    }

    selector = new FileSelector(".+\\.crt$", null);
    matchingFiles = selector.getFiles("D:/ETSI-Plugtest/InitialPackage_v2.1");
    for (File f : matchingFiles)
    {
      if(LOGGER.isDebugEnabled())
      {
        LOGGER.debug(f.getAbsolutePath());
      }
    }
  }

}
