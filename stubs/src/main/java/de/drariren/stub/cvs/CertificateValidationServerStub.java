/*
 * Stand-in for the certificate validation (relay) server the validation library forwards
 * certificate checks to (HttpRelayClient). The real server is an outside product that cannot be
 * had. This stand-in answers the client's CertificateValidationRequest,
 * CompoundCertificateValidationRequest and AttributeCertificateValidationRequest (POST, XML of
 * the cvp namespace) by building and checking the certification path of each certificate with
 * the PKIX algorithm of the JDK: the certificates attached to the request serve as
 * intermediates, the trust anchors are those the stand-in is started with, the check is made at
 * the validation date of the request (default: now). Revocation is not checked. Attribute
 * certificates are answered as not checked (indeterminate). The policy of the request (else the
 * library's default policy) is returned as the policy used. Each response is signed with an
 * enveloped XML signature over the whole document, with the signing certificate in KeyInfo,
 * as the client verifies it.
 *
 * Start: java -cp <classpath> de.drariren.stub.cvs.CertificateValidationServerStub
 *          <port> <signing-keystore.p12> <password> <trust-anchor.cer> [<trust-anchor.cer> ...]
 * (The keystore holds one RSA key with its certificate; the client must trust that certificate.)
 */
package de.drariren.stub.cvs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.drariren.csl.cvp.CVPContextHolder;
import de.drariren.csl.cvp.xml.CVPSignatureHelper;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertEntry;
import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CertificateValidationRequestBase;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationResponseBase;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.PolicyEntry;
import de.drariren.csl.cvs.client.model.ResponseEntry;
import de.drariren.csl.cvs.client.model.ValidationDataWithPOE;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.PolicyEvaluationState;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;
import de.drariren.csl.validation.policy.PolicyEvaluator;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class CertificateValidationServerStub implements AutoCloseable
{

  private final HttpServer server;

  private final Set<TrustAnchor> trustAnchors = new HashSet<>();

  private final PrivateKey signingKey;

  private final X509Certificate signingCertificate;

  private final PolicyProviderManager policyProviderManager = new PolicyProviderManager();

  /**
   * @param port the local port, 0 for a free one
   * @param trustAnchors the certificates the paths must end at
   * @param signingKey the RSA key that signs the responses
   * @param signingCertificate its certificate, sent in the signature's KeyInfo
   */
  public CertificateValidationServerStub(int port, List<X509Certificate> trustAnchors, PrivateKey signingKey,
                                         X509Certificate signingCertificate)
    throws IOException
  {
    for (X509Certificate anchor : trustAnchors)
    {
      this.trustAnchors.add(new TrustAnchor(anchor, null));
    }
    this.signingKey = signingKey;
    this.signingCertificate = signingCertificate;
    org.apache.xml.security.Init.init();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  public void start()
  {
    server.start();
  }

  /**
   * @return the URL the client is to be configured with
   */
  public String getUrl()
  {
    return "http://localhost:" + server.getAddress().getPort() + "/";
  }

  @Override
  public void close()
  {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    try (exchange)
    {
      if (!"POST".equals(exchange.getRequestMethod()))
      {
        exchange.sendResponseHeaders(405, -1);
        return;
      }
      byte[] response;
      try (InputStream in = exchange.getRequestBody())
      {
        response = answer(in.readAllBytes());
      }
      catch (Exception e) // NOSONAR every failure of a request is answered with 400
      {
        byte[] msg = String.valueOf(e.getMessage()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(400, msg.length);
        exchange.getResponseBody().write(msg);
        return;
      }
      exchange.getResponseHeaders().set("Content-Type", "text/xml");
      exchange.sendResponseHeaders(200, response.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(response);
      }
    }
  }

  /**
   * Reads a request, validates its certificates and returns the signed response.
   */
  byte[] answer(byte[] requestXml) throws Exception
  {
    CVPContextHolder holder = CVPContextHolder.getInstance();
    Object parsed = holder.getContext().createUnmarshaller().unmarshal(new ByteArrayInputStream(requestXml));
    if (parsed instanceof JAXBElement)
    {
      parsed = ((JAXBElement<?>)parsed).getValue();
    }
    CertificateValidationResponseBase response;
    if (parsed instanceof CertificateValidationRequest)
    {
      CertificateValidationRequest request = (CertificateValidationRequest)parsed;
      CertificateValidationResponse single = new CertificateValidationResponse();
      single.setCertificateValidationResult(validate(request.getCertificate(), request));
      single.setPolicy(evaluate(request.getPolicy()));
      response = single;
    }
    else if (parsed instanceof CompoundCertificateValidationRequest)
    {
      CompoundCertificateValidationRequest request = (CompoundCertificateValidationRequest)parsed;
      CompoundCertificateValidationResponse compound = new CompoundCertificateValidationResponse();
      // the policies of the request keep their ids; entries without one get the default policy
      int defaultPolicyId = -1;
      for (PolicyEntry policy : request.getPolicies())
      {
        compound.getPolicies().add(SVPFactory.createPolicyEntry(policy.getId(), evaluate(policy.getPolicy())));
        defaultPolicyId = Math.min(defaultPolicyId, policy.getId() - 1);
      }
      boolean defaultPolicyUsed = false;
      for (CertEntry entry : request.getCertEntries())
      {
        ResponseEntry result = new ResponseEntry();
        result.setId(entry.getId());
        result.setCertificateValidationResult(validate(entry.getCertificate(), request));
        if (entry.getPolicyReference() != null)
        {
          result.setPolicyReference(entry.getPolicyReference());
        }
        else
        {
          result.setPolicyReference(defaultPolicyId);
          defaultPolicyUsed = true;
        }
        compound.getValidationResults().add(result);
      }
      if (defaultPolicyUsed)
      {
        compound.getPolicies().add(SVPFactory.createPolicyEntry(defaultPolicyId, evaluate(null)));
      }
      response = compound;
    }
    else if (parsed instanceof AttributeCertificateValidationRequest)
    {
      AttributeCertificateValidationResponse attribute = new AttributeCertificateValidationResponse();
      AttributeCertificateValidationResult result = new AttributeCertificateValidationResult();
      result.setValidityCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC));
      attribute.setAttributeCertificateValidationResult(result);
      response = attribute;
    }
    else
    {
      throw new IllegalArgumentException("Unsupported request " + (parsed == null ? null : parsed.getClass().getName()));
    }
    response.setSuccess(true);
    response.setCorrelationID(((CertificateValidationRequestBase)parsed).getCorrelationID());

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document document = dbf.newDocumentBuilder().newDocument();
    Marshaller marshaller = holder.getContext().createMarshaller();
    marshaller.marshal(holder.writeTree(response), document);
    return CVPSignatureHelper.sign(document, signingKey, signingCertificate);
  }

  /**
   * The policy the certificates are checked under: the one of the request, else the default
   * policy of the library (AES eIDAS/SigG).
   */
  private EvaluatedValidationPolicyType evaluate(ValidationPolicyType policy)
  {
    if (policy == null)
    {
      EvaluatedValidationPolicyType result = new EvaluatedValidationPolicyType();
      result.setPolicy(policyProviderManager.getPolicyProvider().getAES_eIDAS_SigG());
      result.setPolicyOrigin(PolicyOrigin.AUTOMATIC_DETERMINATION);
      result.setEvaluationState(PolicyEvaluationState.TRUSTED_POLICY);
      return result;
    }
    return PolicyEvaluator.createEvaluatedPolicy(policy, PolicyOrigin.REQUEST, true, policyProviderManager);
  }

  /**
   * Checks the time validity of the certificate and the certification path from it to one of the
   * trust anchors at the validation date of the request.
   */
  private PublicKeyCertificateValidationResult validate(byte[] encoded, CertificateValidationRequestBase request)
    throws CertificateException
  {
    CertificateFactory factory = CertificateFactory.getInstance("X.509");
    X509Certificate certificate = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(encoded));
    Date validationDate = request.getValidationDate() != null ? request.getValidationDate() : new Date();

    PublicKeyCertificateValidationResult result = new PublicKeyCertificateValidationResult();
    result.setCert(new X509CertificateImpl(certificate));
    try
    {
      certificate.checkValidity(validationDate);
      result.setValidityCheck(SVPFactory.createResultOk());
    }
    catch (CertificateExpiredException | CertificateNotYetValidException e)
    {
      result.setValidityCheck(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.GENERIC));
    }

    for (TrustAnchor anchor : trustAnchors)
    {
      if (anchor.getTrustedCert().equals(certificate))
      {
        result.setTrustedAnchor(true);
        result.setCertChainCheck(SVPFactory.createResultOk());
        return result;
      }
    }

    List<Object> candidates = new ArrayList<>();
    candidates.add(certificate);
    for (ValidationDataWithPOE attached : request.getAttachedCertificates())
    {
      candidates.add(factory.generateCertificate(new ByteArrayInputStream(attached.getValue())));
    }
    try
    {
      X509CertSelector target = new X509CertSelector();
      target.setCertificate(certificate);
      PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, target);
      params.setRevocationEnabled(false);
      params.setDate(validationDate);
      params.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(candidates)));
      PKIXCertPathBuilderResult path = (PKIXCertPathBuilderResult)CertPathBuilder.getInstance("PKIX").build(params);
      result.setCertChainCheck(path.getCertPath() != null ? SVPFactory.createResultOk()
        : SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.GENERIC));
    }
    catch (CertPathBuilderException e)
    {
      result.setCertChainCheck(SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.GENERIC));
    }
    catch (java.security.GeneralSecurityException e)
    {
      result.setCertChainCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC));
    }
    return result;
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length < 4)
    {
      System.err.println("usage: CertificateValidationServerStub <port> <signing-keystore.p12> <password> <trust-anchor.cer>...");
      System.exit(1);
    }
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(args[1]))
    {
      keyStore.load(in, args[2].toCharArray());
    }
    PrivateKey key = null;
    X509Certificate cert = null;
    for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();)
    {
      String alias = aliases.nextElement();
      if (keyStore.isKeyEntry(alias))
      {
        key = (PrivateKey)keyStore.getKey(alias, args[2].toCharArray());
        cert = (X509Certificate)keyStore.getCertificate(alias);
        break;
      }
    }
    if (key == null)
    {
      throw new IllegalArgumentException("No key in " + args[1]);
    }
    List<X509Certificate> anchors = new ArrayList<>();
    CertificateFactory factory = CertificateFactory.getInstance("X.509");
    for (int i = 3; i < args.length; i++)
    {
      try (InputStream in = new FileInputStream(args[i]))
      {
        anchors.add((X509Certificate)factory.generateCertificate(in));
      }
    }
    CertificateValidationServerStub stub = new CertificateValidationServerStub(Integer.parseInt(args[0]),
                                                                               Collections.unmodifiableList(anchors), key, cert);
    stub.start();
    System.out.println("Certificate validation server stand-in listening on " + stub.getUrl());
  }
}
