package de.drariren.csl.validation.revocation;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A revocation value (CRL or OCSP response) as a signed object: the signature data of the CRL or
 * response, its times and the parsed value. It is its own (only) signature when validated as a
 * document.
 */
public class RevocationValueData extends BaseSignature implements ObjectToValidate<RevocationValueData>
{

  private RevocationValue value;

  private String name;

  /** Time the value was issued (producedAt of an OCSP response, thisUpdate of a CRL) */
  private Date issuanceTime;

  private Date thisUpdate;

  private Date nextUpdate;

  public RevocationValue getValue()
  {
    return value;
  }

  public void setValue(RevocationValue value)
  {
    this.value = value;
  }

  @Override
  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public Date getIssuanceTime()
  {
    return issuanceTime;
  }

  public void setIssuanceTime(Date issuanceTime)
  {
    this.issuanceTime = issuanceTime;
  }

  public Date getThisUpdate()
  {
    return thisUpdate;
  }

  public void setThisUpdate(Date thisUpdate)
  {
    this.thisUpdate = thisUpdate;
  }

  public Date getNextUpdate()
  {
    return nextUpdate;
  }

  public void setNextUpdate(Date nextUpdate)
  {
    this.nextUpdate = nextUpdate;
  }

  @Override
  public List<? extends RevocationValueData> getSignatures()
  {
    return Collections.singletonList(this);
  }

  @Override
  public List<Document> getIncludedFilesToValidate()
  {
    return Collections.emptyList();
  }
}
