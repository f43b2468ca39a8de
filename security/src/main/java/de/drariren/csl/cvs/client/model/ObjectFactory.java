package de.drariren.csl.cvs.client.model;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Names of the global elements in the cvp namespace. They must match both the schema and the
   * XmlElementDecl annotations below, or documents with these root elements will not unmarshal
   * into the matching types. QName is immutable, so one shared instance per element is enough.
   */
  private static final QName _CompoundCertificateValidationResponse_QNAME = new QName("http://www.drariren.de/csl/cvp", "CompoundCertificateValidationResponse");
  private static final QName _CompoundCertificateValidationRequest_QNAME = new QName("http://www.drariren.de/csl/cvp", "CompoundCertificateValidationRequest");
  private static final QName _CertificateValidationRequest_QNAME = new QName("http://www.drariren.de/csl/cvp", "CertificateValidationRequest");
  private static final QName _CertificateValidationResponse_QNAME = new QName("http://www.drariren.de/csl/cvp", "CertificateValidationResponse");
  private static final QName _AttributeCertificateValidationRequest_QNAME = new QName("http://www.drariren.de/csl/cvp", "AttributeCertificateValidationRequest");
  private static final QName _AttributeCertificateValidationResponse_QNAME = new QName("http://www.drariren.de/csl/cvp", "AttributeCertificateValidationResponse");

  /**
   * Create a new ObjectFactory that can be used to create new instances of
   * schema derived classes for this package.
   * 
   */
  public ObjectFactory() {}

  /**
   * Create an instance of {@link CompoundCertificateValidationResponse }
   * 
   */
  public CompoundCertificateValidationResponse createCompoundCertificateValidationResponse() {
    // Plain constructor call with nothing preset; list fields stay null until first accessed
    // through their getters.
    return new CompoundCertificateValidationResponse();
  }

  /**
   * Create an instance of {@link CompoundCertificateValidationRequest }
   * 
   */
  public CompoundCertificateValidationRequest createCompoundCertificateValidationRequest() {
    return new CompoundCertificateValidationRequest();
  }

  /**
   * Create an instance of {@link CertificateValidationRequest }
   * 
   */
  public CertificateValidationRequest createCertificateValidationRequest() {
    return new CertificateValidationRequest();
  }

  /**
   * Create an instance of {@link CertificateValidationResponse }
   * 
   */
  public CertificateValidationResponse createCertificateValidationResponse() {
    return new CertificateValidationResponse();
  }

  /**
   * Create an instance of {@link AttributeCertificateValidationRequest }
   * 
   */
  public AttributeCertificateValidationRequest createAttributeCertificateValidationRequest() {
    return new AttributeCertificateValidationRequest();
  }

  /**
   * Create an instance of {@link AttributeCertificateValidationResponse }
   * 
   */
  public AttributeCertificateValidationResponse createAttributeCertificateValidationResponse() {
    return new AttributeCertificateValidationResponse();
  }

  /**
   * Create an instance of {@link CertificateValidationResponseBase }
   * 
   */
  public CertificateValidationResponseBase createCertificateValidationResponseBase() {
    // The base types are concrete classes, so they can be created directly as well as through
    // their subtypes.
    return new CertificateValidationResponseBase();
  }

  /**
   * Create an instance of {@link ServiceBuildInfo }
   * 
   */
  public ServiceBuildInfo createServiceBuildInfo() {
    // Factory methods for the nested types let JAXB find these classes through this registry.
    return new ServiceBuildInfo();
  }

  /**
   * Create an instance of {@link ResponseEntry }
   * 
   */
  public ResponseEntry createResponseEntry() {
    return new ResponseEntry();
  }

  /**
   * Create an instance of {@link ValidationDataWithPOE }
   * 
   */
  public ValidationDataWithPOE createValidationDataWithPOE() {
    return new ValidationDataWithPOE();
  }

  /**
   * Create an instance of {@link CertificateValidationRequestBase }
   * 
   */
  public CertificateValidationRequestBase createCertificateValidationRequestBase() {
    return new CertificateValidationRequestBase();
  }

  /**
   * Create an instance of {@link PolicyEntry }
   * 
   */
  public PolicyEntry createPolicyEntry() {
    return new PolicyEntry();
  }

  /**
   * Create an instance of {@link CertEntry }
   * 
   */
  public CertEntry createCertEntry() {
    return new CertEntry();
  }

  /**
   * Create an instance of {@link AttributeCertEntry }
   * 
   */
  public AttributeCertEntry createAttributeCertEntry() {
    return new AttributeCertEntry();
  }

  /**
   * Create an instance of {@link CertificateReference }
   * 
   */
  public CertificateReference createCertificateReference() {
    return new CertificateReference();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CompoundCertificateValidationResponse }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/cvp", name = "CompoundCertificateValidationResponse")
  public JAXBElement<CompoundCertificateValidationResponse> createCompoundCertificateValidationResponse(CompoundCertificateValidationResponse value) {
    // None of these classes is marked as a root element, so marshalling one on its own needs this
    // JAXBElement wrapper with the element name. A null scope makes the declaration global rather
    // than local to an enclosing type.
    return new JAXBElement<>(_CompoundCertificateValidationResponse_QNAME, CompoundCertificateValidationResponse.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CompoundCertificateValidationRequest }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/cvp", name = "CompoundCertificateValidationRequest")
  public JAXBElement<CompoundCertificateValidationRequest> createCompoundCertificateValidationRequest(CompoundCertificateValidationRequest value) {
    // Wraps the value without copying it; changes to the request after wrapping show up when it is
    // marshalled.
    return new JAXBElement<>(_CompoundCertificateValidationRequest_QNAME, CompoundCertificateValidationRequest.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CertificateValidationRequest }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/cvp", name = "CertificateValidationRequest")
  public JAXBElement<CertificateValidationRequest> createCertificateValidationRequest(CertificateValidationRequest value) {
    // The declared type given here is what JAXB uses to decide whether an xsi:type attribute is
    // needed for the value.
    return new JAXBElement<>(_CertificateValidationRequest_QNAME, CertificateValidationRequest.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link CertificateValidationResponse }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/cvp", name = "CertificateValidationResponse")
  public JAXBElement<CertificateValidationResponse> createCertificateValidationResponse(CertificateValidationResponse value) {
    return new JAXBElement<>(_CertificateValidationResponse_QNAME, CertificateValidationResponse.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link AttributeCertificateValidationRequest }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/cvp", name = "AttributeCertificateValidationRequest")
  public JAXBElement<AttributeCertificateValidationRequest> createAttributeCertificateValidationRequest(AttributeCertificateValidationRequest value) {
    return new JAXBElement<>(_AttributeCertificateValidationRequest_QNAME, AttributeCertificateValidationRequest.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link AttributeCertificateValidationResponse }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/cvp", name = "AttributeCertificateValidationResponse")
  public JAXBElement<AttributeCertificateValidationResponse> createAttributeCertificateValidationResponse(AttributeCertificateValidationResponse value) {
    return new JAXBElement<>(_AttributeCertificateValidationResponse_QNAME, AttributeCertificateValidationResponse.class, null, value);
  }

}
