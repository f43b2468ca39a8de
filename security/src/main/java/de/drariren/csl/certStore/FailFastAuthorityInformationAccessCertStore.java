/*
 * AIA certificate store that routes each download through a per-URL circuit breaker taken from a
 * CircuitBreakerManager. The breaker is checked before the inherited download runs. A completed
 * download reports success, and each of the four declared checked exceptions reports failure and
 * is then rethrown. This way the breaker sees every such outcome for its URL.
 */
package de.drariren.csl.certStore;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.validation.circuitbreaker.CircuitBreaker;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerManager;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerOptions;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import javax.naming.NamingException;

import org.bouncycastle.x509.util.StreamParsingException;

public class FailFastAuthorityInformationAccessCertStore extends AuthorityInformationAccessCertStore {
  private CircuitBreakerManager manager;


  /**
   * Creates a new Failfast AuthorityInformation Access Cert Store
   */
  public FailFastAuthorityInformationAccessCertStore(HttpClient transportFactory, 
          boolean sendNoCacheHeader, Map<String, String> ldapEnv,
          CircuitBreakerOptions options) {
    super(transportFactory, sendNoCacheHeader, ldapEnv);
    this.manager = new CircuitBreakerManager(options);
  }

  /**
   * Creates a new Failfast AuthorityInformation Access Cert Store
   */
  public FailFastAuthorityInformationAccessCertStore(HttpClient transportFactory, 
          boolean sendNoCacheHeader, Map<String, String> ldapEnv,
          CircuitBreakerManager manager) {
    // Uses the given manager as it is, so several stores can share its breakers.
    super(transportFactory, sendNoCacheHeader, ldapEnv);
    this.manager = manager;
  }



  @Override
  protected byte[] download(String url)
    throws IOException, URISyntaxException, StreamParsingException, NamingException {
    CircuitBreaker circuitBreaker = manager.get(url);
    // The breaker is consulted before any network access, so it can act before the download
    // starts.
    circuitBreaker.check();
    try {
      byte[] res = super.download(url);
      // A null result for an unsupported scheme also counts as a success.
      circuitBreaker.reportSuccess();
      return res;
    } catch (IOException | URISyntaxException | StreamParsingException | NamingException e) {
      // Only the four declared checked exception types are reported; runtime exceptions pass
      // through without a failure being recorded.
      circuitBreaker.reportFailure();
      throw e;
    }
  }

}
