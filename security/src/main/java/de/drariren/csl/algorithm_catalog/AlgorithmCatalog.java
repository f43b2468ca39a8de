/*
 * Parses an algorithm catalog XML stream with JAXB, indexes its validity entries by algorithm
 * name, and answers expiration queries for an algorithm, its parameters and a usage. load must run
 * first. It fills the parsed catalog, the meta information and the per-algorithm lists that
 * getExpirationInfo, the getters and the reliability-concern methods read. Each list entry pairs
 * one evaluation's parameter constraints with one of its validity periods. A lookup returns the
 * first entry, in sorted order, whose usage and parameter constraints both match.
 */
package de.drariren.csl.algorithm_catalog;

import de.drariren.csl.algorithm_catalog.gen.AlgorithmCatalogType;
import de.drariren.csl.algorithm_catalog.gen.AlgorithmValidityType;
import de.drariren.csl.algorithm_catalog.gen.EvaluationType;
import de.drariren.csl.algorithm_catalog.gen.ObjectFactory;
import de.drariren.csl.algorithm_catalog.gen.ParameterType;
import de.drariren.csl.algorithm_catalog.gen.PolicyInformationType;
import de.drariren.csl.algorithm_catalog.gen.PublisherType;
import de.drariren.csl.algorithm_catalog.gen.UsageType;
import de.drariren.csl.algorithm_catalog.gen.ValidityType;
import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlgorithmCatalog
{

  private static final Logger LOGGER = LoggerFactory.getLogger(AlgorithmCatalog.class);

  /**
   * Serves as both the warning text and the IllegalArgumentException message when
   * getExpirationInfo receives no usage.
   */
  static final String EXCP_MSG_MISSING_USAGE =
          "Usage must be defined. Expiration date can only be provided for a specific usage.";

  /**
   * Parsed catalog root; it is null until load succeeds, and the publisher, policy and country
   * getters read it.
   */
  private AlgorithmCatalogType catalog;

  /**
   * Maps an algorithm name to its flattened validity entries. The list is kept sorted by the
   * natural order of SortableEvaluationType, and that order decides which matching entry
   * getExpirationInfo returns first.
   */
  private Map<String, List<SortableEvaluationType>> mapAlgorithmValidities = new HashMap<>();

  /**
   * Built by load from the policy and publisher data; it also collects reliability concerns added
   * later through addReliabilityConcern.
   */
  private AlgorithmCatalogMetaInformation metaInf;

  AlgorithmCatalog()
  {
  }

  void load(InputStream file) throws JAXBException, IOException, XMLStreamException
  {
    LOGGER.info("Loading algorithm catalog");
    if (file == null)
    {
      LOGGER.warn("The given source does not exist. No algorithm catalog loaded!");
      throw new IOException("The given source does not exist. No algorithm catalog loaded!");
    }

    // The context is built from the generated package name and this class's loader, so the
    // generated types resolve from the same loader.
    JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class.getPackage().getName(),
                                                      AlgorithmCatalog.class.getClassLoader());
    Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
    XMLInputFactory xif = XMLInputFactory.newInstance();
    // The factory is hardened before the reader is created, so the reader is built with the XXE
    // settings already applied.
    SecurityUtils.protectFactoryAgainstXXE(xif);
    XMLStreamReader xsr = xif.createXMLStreamReader(file);

    catalog = unmarshaller.unmarshal(xsr, AlgorithmCatalogType.class).getValue();

    // A new object is built on every load; its fields stay unset when the catalog lacks a policy
    // or publisher section.
    metaInf = new AlgorithmCatalogMetaInformation();

    PolicyInformationType policyInformation = getPolicyInformation();
    if (policyInformation != null)
    {
      metaInf.setVersion(policyInformation.getVersion().trim());
      metaInf.setName(policyInformation.getName().trim());
      metaInf.setInformationURL(policyInformation.getURI().trim());
      metaInf.setIssueDate(policyInformation.getIssueDate());
    }

    PublisherType publisher = getPublisher();
    if (publisher != null)
    {
      metaInf.setCountry(publisher.getCountry().trim());
      metaInf.setPublisher(publisher.getName().trim());
      metaInf.setPublisherURL(publisher.getURI().trim());
    }

    List<AlgorithmValidityType> lst = catalog.getAlgorithmValidity();
    // Each validity of each evaluation becomes one entry, so an evaluation with two validity
    // periods yields two entries that share the same parameters.
    for (AlgorithmValidityType val : lst)
    {
      List<SortableEvaluationType> evaluations = new ArrayList<>();
      for (EvaluationType e : val.getEvaluation())
      {
        for (ValidityType v : e.getValidity())
        {
          SortableEvaluationType se = new SortableEvaluationType(e.getParameter(),
                                                                 v.getEnd(),
                                                                 v.getUsages(),
                                                                 v.isWithoutExpirationDate());
          evaluations.add(se);
        }
      }
      String algorithm = val.getAlgorithm();
      List<SortableEvaluationType> existingAlgorithms = mapAlgorithmValidities.get(algorithm);
      // A later block for an algorithm name that is already present is merged into the existing
      // list, and the whole list is sorted again so the ordering holds across blocks.
      if (existingAlgorithms != null)
      {
        existingAlgorithms.addAll(evaluations);
        existingAlgorithms.sort(null);
        continue;
      }

      // sort(null) uses natural ordering, which relies on SortableEvaluationType being Comparable.
      evaluations.sort(null);
      mapAlgorithmValidities.put(algorithm, evaluations);
    }
  }

  /**
   * Returns the live map, so changes made by callers alter what later lookups see.
   */
  Map<String, List<SortableEvaluationType>> getAlgorithmValidities()
  {
    return mapAlgorithmValidities;
  }

  /**
   * True when any usage in the list has a value equal to the requested usage's id; an empty list
   * never matches.
   */
  private boolean containsUsage(List<UsageType> val, Usage usage)
  {
    boolean contains = false;
    for (UsageType u : val)
    {
      if (u.value().equals(usage.getId()))
      {
        contains = true;
        break;
      }
    }

    return contains;
  }

  /**
   * Takes the date and flag from the first entry, in sorted order, that has the requested usage
   * and whose parameter constraints accept the given parameters. An unknown algorithm, or no
   * matching entry, yields an empty response (null date, flag false), which callers treat as not
   * found. A null usage is rejected before any lookup.
   */
  AlgorithmCatalogResponse getExpirationInfo(String algorithmName,
                                             List<SignatureAlgorithmParameter> parameters,
                                             Usage usage)
  {
    if (usage == null)
    {
      LOGGER.warn(EXCP_MSG_MISSING_USAGE);
      throw new IllegalArgumentException(EXCP_MSG_MISSING_USAGE);
    }
    AlgorithmCatalogResponse response = new AlgorithmCatalogResponse();
    List<SortableEvaluationType> evaluations = mapAlgorithmValidities.get(algorithmName);
    if (evaluations == null)
    {
      LOGGER.warn("No expiration date for algorithm " + algorithmName
                  + " with the specified parameters in the provided catalog.");
      return response;
    }

    boolean found = false;
    for (SortableEvaluationType e : evaluations)
    {
      if (containsUsage(e.getUsages(), usage)
          && isGivenAlgo(e, algorithmName, parameters))
      {
        response.setWithoutExpirationDate(e.isWithoutExpirationDate());
        response.setExpirationDate(e.getEnd());
        found = true;
        break;
      }
    }

    if (!found)
    {
      LOGGER.warn("The provided catalog doesn't contain an expiration date for algorithm "
                  + algorithmName + ".");
    }

    return response;
  }

  /**
   * An entry without parameter constraints accepts any parameters. For ECDSA, missing 'class' and
   * 'r0' parameters are tolerated; for every other algorithm, each catalog parameter with a
   * minimum must be supplied by the caller.
   */
  private boolean isGivenAlgo(SortableEvaluationType e,
                              String name,
                              List<SignatureAlgorithmParameter> param)
  {
    if (e.getParameter().isEmpty())
    {
      return true;
    }
    if (name.equals("ECDSA"))
    {
      return compareEcdsaParams(e, param);
    }
    return compareGeneralParams(e, param);
  }

  /**
   * Every catalog parameter must match; the loop stops at the first mismatch.
   */
  private boolean compareGeneralParams(SortableEvaluationType e,
                                       List<SignatureAlgorithmParameter> param)
  {
    boolean matches = true;
    Iterator<ParameterType> i = e.getParameter().iterator();
    while (i.hasNext() && matches)
    {
      ParameterType p = i.next();
      matches = compareParams(param, p, false);
    }
    return matches;
  }

  /**
   * Works like compareGeneralParams, except that a catalog constraint named 'class' or 'r0' counts
   * as met when the caller did not supply that parameter.
   */
  private boolean compareEcdsaParams(SortableEvaluationType e,
                                     List<SignatureAlgorithmParameter> param)
  {
    boolean matches = true;
    Iterator<ParameterType> i = e.getParameter().iterator();
    while (i.hasNext() && matches)
    {
      ParameterType p = i.next();
      switch (p.getName())
      {
        case "class":
        case "r0":
          matches = compareParams(param, p, true);
          break;
        default:
          matches = compareParams(param, p, false);
          break;
      }
    }
    return matches;
  }

  /**
   * Checks one catalog constraint against the caller's parameter of the same name: the value must
   * be at least min and, when max is set, at most max. Example: with min 2048 and no max, a
   * supplied 3072 matches because 3072 >= 2048, while 1024 fails. A constraint without a min
   * counts as matching, and a missing parameter yields returnIfNotFound.
   */
  private boolean compareParams(List<SignatureAlgorithmParameter> params,
                                ParameterType p,
                                boolean returnIfNotFound)
  {
    boolean matches = true;
    if (p.getMin() != null)
    {
      SignatureAlgorithmParameter param = getParamByName(params, p.getName());
      if (param == null)
      {
        return returnIfNotFound;
      }
      matches = param.getValue() >= p.getMin().intValue();
      if (matches && p.getMax() != null)
      {
        matches = param.getValue() <= p.getMax().intValue();
      }
    }
    return matches;
  }

  /**
   * Linear search by exact name; it returns the first match, or null when no parameter has that
   * name.
   */
  private SignatureAlgorithmParameter getParamByName(List<SignatureAlgorithmParameter> param,
                                                     String name)
  {
    for (SignatureAlgorithmParameter p : param)
    {
      if (p.getName().equals(name))
      {
        return p;
      }
    }
    return null;
  }

  /**
   * Reads the parsed catalog directly, so load must have completed first.
   */
  public String getCountry()
  {
    return catalog.getPublisher().getCountry();
  }

  Date getPolicyIssueDate(String country)
  {
    return catalog.getPolicyInformation().getIssueDate();
  }

  PublisherType getPublisher()
  {
    return catalog.getPublisher();
  }

  PolicyInformationType getPolicyInformation()
  {
    return catalog.getPolicyInformation();
  }

  /**
   * metaInf is created by load, so concerns can only be added to, and read from, a loaded catalog.
   */
  public void addReliabilityConcern(String concern)
  {
    metaInf.addReliabilityConcern(concern);
  }

  public List<String> getReliabilityConcerns()
  {
    return metaInf.getReliabilityConcerns();
  }

  public AlgorithmCatalogMetaInformation getCatalogMetaData()
  {
    return metaInf;
  }

}
