package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.ReferenceResolver;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

public class MappingFileReferenceResolver extends FileReferenceResolver implements ReferenceResolver
{

  /** The map with mappings between document ids from external systems and local file names */
  private final Map<String, String> fileMap;

  /**
   * Gets the Map with mappings between document ids from external systems and local filenames
   * 
   * @return the fileMap
   */
  public Map<String, String> getFileMap()
  {
    return fileMap;
  }

  /**
   * Constructor with base folder for all documents and mappings between document ids and local filenames
   * 
   * @param baseFolder where local files are stored
   * @param fileMap representing local file names equipped with external document ids
   */
  public MappingFileReferenceResolver(File baseFolder, Map<String, String> fileMap)
  {
    super(baseFolder);
    this.fileMap = fileMap;
  }

  /**
   * The uri is tried as a file name first. Only when the base resolver cannot resolve it is it
   * looked up in fileMap, and an unmapped uri is passed on unchanged.
   */
  @Override
  public InputStream getReference(String uri)
  {
    String mappedName = uri;
    if (!super.canResolve(uri))
    {
      String tmp = fileMap.get(uri);
      if (tmp != null)
      {
        mappedName = tmp;
      }
    }
    return super.getReference(mappedName);
  }

  /**
   * True when the uri resolves directly or through its fileMap entry.
   */
  @Override
  public boolean canResolve(String uri)
  {
    boolean canResolve = super.canResolve(uri);
    if (!canResolve)
    {
      canResolve = super.canResolve(fileMap.get(uri));
    }
    return canResolve;
  }

}
