package de.drariren.csl.tsl;

import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.validate.svp.TLInfo;

import java.util.List;

/**
 * Holds details of the TL that answered a lookup. Every field stays null until it is set, and
 * lists are stored as given, not copied.
 */
public class ExtendedTLInformation
{

  private TLInfo lotlInfo;

  private TLInfo tlInfo;

  private TLInfo tlExtensionInfo;

  private List<String> reliabilityConcerns;

  private TLType tslType;

  /**
   * Returns the {@link TLInfo} of the {@link ManagedTL} that issued the certificate.
   * 
   * @return the {@link TLInfo}, or {@code null} if the Certificate wasn't issued by a {@link ManagedTL} or if the {@link ManagedTL} didn't provide it.
   */
  public TLInfo getTslInfo()
  {
    return tlInfo;
  }

  public void setTslInfo(TLInfo info)
  {
    this.tlInfo = info;
  }

  /**
   * This may be null when the TL recorded no reliability concerns.
   */
  public List<String> getReliabilityConcerns()
  {
    return reliabilityConcerns;
  }

  public void setReliabilityConcerns(List<String> reliabilityConcerns)
  {
    this.reliabilityConcerns = reliabilityConcerns;
  }

  /**
   * Returns the {@link TLInfo} out of the GovTSLExtension of the {@link ManagedTL} that issued the certificate.
   * 
   * @return the {@link TLInfo}, or {@code null} if the Certificate wasn't issued by a {@link ManagedTL} or if the {@link ManagedTL} didn't provide a
   *         GovTSLExtension.
   */
  public TLInfo getTslExtensionInfo()
  {
    return tlExtensionInfo;
  }

  public void setTslExtensionInfo(TLInfo info)
  {
    this.tlExtensionInfo = info;
  }

  public TLType getTslType()
  {
    return tslType;
  }

  public void setTslType(TLType tslType)
  {
    this.tslType = tslType;
  }

  /**
   * This holds information about the list of lists that covers the TL, or null when it is not set.
   */
  public TLInfo getLotlInfo()
  {
    return lotlInfo;
  }

  public void setLotlInfo(TLInfo lotlInfos)
  {
    this.lotlInfo = lotlInfos;
  }
}
