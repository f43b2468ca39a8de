package de.drariren.csl.utils;

import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;

/**
 * Holder for a trust store lookup. Each field stays null until its setter is called.
 */
public class TrustStoreResponse
{

  private ExtendedTLInformation tslInformation;

  private ServiceInformation serviceInformation;

  /**
   * @return the tslInformation
   */
  public ExtendedTLInformation getTslInformation()
  {
    return tslInformation;
  }

  /**
   * @param tslInformation the tslInformation to set
   */
  public void setTslInformation(final ExtendedTLInformation tslInformation)
  {
    this.tslInformation = tslInformation;
  }

  /**
   * @return the serviceInformation
   */
  public ServiceInformation getServiceInformation()
  {
    return serviceInformation;
  }

  /**
   * @param serviceInformation the serviceInformation to set
   */
  public void setServiceInformation(final ServiceInformation serviceInformation)
  {
    this.serviceInformation = serviceInformation;
  }


}
