package de.drariren.csl.filemanager.fileinfo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A category of the file manager with the files it holds, as the server lists it in JSON:
 * {@code {"name":"tsl","contents":[{"name":"eu-lotl.xml","lastChanged":1700000000000,...}]}}.
 * The entries are plain objects without type ids, because the readers allow polymorphic types
 * only for the type they read.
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

  @JsonIgnore
  public List<FileInfo> getContents()
  {
    return contents;
  }

  @JsonIgnore
  public void setContents(List<FileInfo> pContents)
  {
    contents = pContents;
  }

  @JsonProperty("contents")
  List<Map<String, Object>> getContentEntries()
  {
    List<Map<String, Object>> entries = new ArrayList<>();
    for ( FileInfo info : contents )
    {
      Map<String, Object> entry = new LinkedHashMap<>();
      entry.put("name", info.getName());
      entry.put("lastChanged", info.getLastChanged() == null ? null : info.getLastChanged().getTime());
      entry.put("algorithm", info.getAlgorithm());
      entry.put("uploader", info.getUploader());
      entries.add(entry);
    }
    return entries;
  }

  @JsonProperty("contents")
  void setContentEntries(List<Map<String, Object>> entries)
  {
    contents = new ArrayList<>();
    if (entries == null)
    {
      return;
    }
    for ( Map<String, Object> entry : entries )
    {
      FileInfo info = new FileInfo();
      info.setName((String)entry.get("name"));
      Object lastChanged = entry.get("lastChanged");
      info.setLastChanged(lastChanged instanceof Number ? new Date(((Number)lastChanged).longValue()) : null);
      info.setAlgorithm((String)entry.get("algorithm"));
      info.setUploader((String)entry.get("uploader"));
      contents.add(info);
    }
  }
}
