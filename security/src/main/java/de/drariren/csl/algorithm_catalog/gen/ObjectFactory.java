/*
 * JAXB registry for the algorithm catalog binding types. Each create method returns a new, empty
 * instance, and createAlgorithmCatalog wraps a catalog in the root element so it can be
 * marshalled.
 */
package de.drariren.csl.algorithm_catalog.gen;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

  /**
   * Qualified name shared by the element declaration below and every wrapper it creates.
   */
  private final static QName _AlgorithmCatalog_QNAME = new QName("http://www.bos-bremen.de/Algorithm-Catalog/Schema",
                                                                 "AlgorithmCatalog");

  public ObjectFactory() {

    super();
  }

  public AlgorithmCatalogType createAlgorithmCatalogType() {

    return new AlgorithmCatalogType();
  }

  public PublisherType createPublisherType() {

    return new PublisherType();
  }

  public PolicyInformationType createPolicyInformationType() {

    return new PolicyInformationType();
  }

  public AlgorithmValidityType createAlgorithmValidityType() {

    return new AlgorithmValidityType();
  }

  public ParameterType createParameterType() {

    return new ParameterType();
  }

  public ValidityType createValidityType() {

    return new ValidityType();
  }

  public EvaluationType createEvaluationType() {

    return new EvaluationType();
  }

  /**
   * Binds the root element name in the schema namespace to AlgorithmCatalogType. The null scope
   * declares it a global element.
   */
  @XmlElementDecl(namespace = "http://www.bos-bremen.de/Algorithm-Catalog/Schema", name = "AlgorithmCatalog")
  public JAXBElement<AlgorithmCatalogType> createAlgorithmCatalog(AlgorithmCatalogType value) {

    return new JAXBElement<AlgorithmCatalogType>(_AlgorithmCatalog_QNAME, AlgorithmCatalogType.class, null, value);
  }

}
