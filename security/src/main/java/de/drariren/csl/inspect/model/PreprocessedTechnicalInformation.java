/*
 * Collects the technical details of a report: policy references, trusted lists, lotls, algorithm
 * catalogs and validator info. Each field is null until its setter runs. Setters keep the caller's
 * collection object rather than a copy, so later changes to that collection show through the
 * getters.
 */
package de.drariren.csl.inspect.model;

import java.util.Collection;
import java.util.List;

public class PreprocessedTechnicalInformation
{

  private List<PolicyReference> policies;

  private List<PreprocessedTLInfo> trustedLists;

  /**
   * Holds the same PreprocessedTLInfo type as trustedLists but in a separate list; an entry added
   * to one list does not appear in the other.
   */
  private List<PreprocessedTLInfo> lotls;

  /**
   * Typed as a Collection rather than a List, so callers get no index access and no promised
   * order.
   */
  private Collection<AlgorithmCatalogWrapper> algorithmCatalogs;

  private PreprocessValidatorInfo validatorInfo;

  public List<PolicyReference> getPolicies()
  {
    return policies;
  }

  public void setPolicies(List<PolicyReference> policiesP)
  {
    policies = policiesP;
  }

  public void setTrustedLists(List<PreprocessedTLInfo> trustedListsP)
  {
    trustedLists = trustedListsP;
  }

  public List<PreprocessedTLInfo> getTrustedLists()
  {
    return trustedLists;
  }

  public void setAlgorithmCatalogs(Collection<AlgorithmCatalogWrapper> algorithmCatalogsP)
  {
    algorithmCatalogs = algorithmCatalogsP;
  }

  public Collection<AlgorithmCatalogWrapper> getAlgorithmCatalogs()
  {
    return algorithmCatalogs;
  }

  public void setValidatorInfo(PreprocessValidatorInfo validatorInfoP)
  {
    validatorInfo = validatorInfoP;
  }

  public PreprocessValidatorInfo getValidatorInfo()
  {
    return validatorInfo;
  }

  public List<PreprocessedTLInfo> getLotls()
  {
    return lotls;
  }

  public void setLotls(List<PreprocessedTLInfo> lotlP)
  {
    lotls = lotlP;
  }


}
