/*
 * Holds metadata for a stored file (name, last-change date, algorithm, uploader) and sorts entries
 * newest first, with name order breaking ties.
 */
package de.drariren.csl.filemanager.fileinfo;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class FileInfo implements Comparable<FileInfo>
{

  protected String name;

  protected Date lastChanged;

  protected String algorithm;

  protected String uploader;

  public String getName()
  {
    return name;
  }


  public void setName(String pName)
  {
    name = pName;
  }


  public Date getLastChanged()
  {
    return lastChanged;
  }


  public void setLastChanged(Date pLastChanged)
  {
    lastChanged = pLastChanged;
  }


  public String getAlgorithm()
  {
    return algorithm;
  }


  public void setAlgorithm(String pAlgorithm)
  {
    algorithm = pAlgorithm;
  }


  public String getUploader()
  {
    return uploader;
  }


  public void setUploader(String pUploader)
  {
    uploader = pUploader;
  }


  @Override
  public String toString()
  {
    return name + "(" + lastChanged + ")";
  }


  @Override
  public int compareTo(FileInfo o)
  {
    if (o == null)
    {
      return 1;
    }
    // A missing date counts as time zero, so undated entries sort after dated ones.
    long t1 = 0;
    long t2 = 0;
    if (lastChanged != null)
    {
      t1 = lastChanged.getTime();
    }
    if (o.getLastChanged() != null)
    {
      t2 = o.getLastChanged().getTime();
    }
    // Swapping the arguments puts later dates first, e.g. this at 1000 and o at 2000 gives a
    // positive result.
    int cmp = Long.compare(t2, t1); // reverse compare
    if (cmp == 0)
    {
      // Only reached on equal times, and name must be non-null here.
      cmp = name.compareTo(o.name);
    }
    return cmp;
  }

}
