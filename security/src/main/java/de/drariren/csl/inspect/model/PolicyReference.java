package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.EvaluatedValidatePolicy;

/**
 * A validation policy as the inspection sheet lists it: its number in the report, an anchor id
 * and the name, author and version shown to the reader.
 */
public class PolicyReference
{

  private String uid;

  private int nr;

  private String policyName;

  private EvaluatedValidatePolicy policy;

  private String author;

  private String version;

  public String getUid()
  {
    return uid;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public int getNr()
  {
    return nr;
  }

  public void setNr(int nr)
  {
    this.nr = nr;
  }

  public String getPolicyName()
  {
    return policyName;
  }

  public void setPolicyName(String policyName)
  {
    this.policyName = policyName;
  }

  public EvaluatedValidatePolicy getPolicy()
  {
    return policy;
  }

  public void setPolicy(EvaluatedValidatePolicy policy)
  {
    this.policy = policy;
  }

  public String getAuthor()
  {
    return author;
  }

  public void setAuthor(String author)
  {
    this.author = author;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }
}
