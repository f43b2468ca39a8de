package de.drariren.csl.filemanager.fileinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the file manager with the files it holds, as the server lists it in JSON:
 * {@code {"name":"tsl","contents":[{"@class":"...FileInfo","name":"eu-lotl.xml",...}]}}.
 */
public class FolderInfo
{

  protected String name;

  protected List<FileInfo> contents = new ArrayList<>();

  public String getName()
  {
    return name;
  }

  public void setName(String pName)
  {
    name = pName;
  }

  public List<FileInfo> getContents()
  {
    return contents;
  }

  public void setContents(List<FileInfo> pContents)
  {
    contents = pContents;
  }
}
