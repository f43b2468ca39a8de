/*
 * Checks equals on validation result types and a certificate validation request in both
 * directions. An instance with one field set must differ from a fresh one, whichever side equals
 * is called on. Both directions matter because a null field on the receiver's side can be handled
 * differently from one on the argument's side. The last certificate case moves this into a nested
 * ServiceInfo that differs only by a missing validFrom date.
 */
package de.drariren.csl.validate.svp;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.drariren.csl.asic.AsicContainerType;
import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.uom.sign.SignatureType;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ValidationResultEqualsTest
{

  @Test
  void asicResultWithUnsetFieldDiffersFromSetOne()
  {
    AsicDocumentValidationResult empty = new AsicDocumentValidationResult();
    AsicDocumentValidationResult set = new AsicDocumentValidationResult();
    set.setAsicContainerType(AsicContainerType.ASIC_E);

    assertNotEquals(empty, set);
    assertNotEquals(set, empty);
  }

  @Test
  void cadesResultWithUnsetFieldDiffersFromSetOne()
  {
    CAdESSignatureValidationResult empty = new CAdESSignatureValidationResult();
    CAdESSignatureValidationResult set = new CAdESSignatureValidationResult();
    set.setSignatureType(SignatureType.DETACHED);

    assertNotEquals(empty, set);
    assertNotEquals(set, empty);
  }

  @Test
  void osciResultWithUnsetFieldDiffersFromSetOne()
  {
    OSCISignatureValidationResult empty = new OSCISignatureValidationResult();
    OSCISignatureValidationResult set = new OSCISignatureValidationResult();
    set.setOsciSignatureRole(OSCISignatureRole.AUTHOR);

    assertNotEquals(empty, set);
    assertNotEquals(set, empty);
  }

  @Test
  void certificateResultWithUnsetFieldDiffersFromSetOne()
  {
    PublicKeyCertificateValidationResult empty = new PublicKeyCertificateValidationResult();
    PublicKeyCertificateValidationResult set = new PublicKeyCertificateValidationResult();
    // Any non-null URL will do; only set versus unset matters here.
    set.setDownloadUrl("http://example.org/ca.crt");

    assertNotEquals(empty, set);
    assertNotEquals(set, empty);
  }

  @Test
  void certificateResultsWithServiceInfoLackingValidFromDiffer()
  {
    ServiceInfo withoutDate = new ServiceInfo();
    withoutDate.setServiceStatus(ServiceStatus.GRANTED);
    ServiceInfo withDate = new ServiceInfo();
    withDate.setServiceStatus(ServiceStatus.GRANTED);
    // Date(0) is the epoch, a set value like any other; the comparison hinges on null versus
    // non-null.
    withDate.setValidFrom(new Date(0));
    PublicKeyCertificateValidationResult first = new PublicKeyCertificateValidationResult();
    first.setServiceInfo(withoutDate);
    PublicKeyCertificateValidationResult second = new PublicKeyCertificateValidationResult();
    second.setServiceInfo(withDate);

    assertNotEquals(first, second);
    assertNotEquals(second, first);
  }

  @Test
  void validationRequestWithUnsetFieldDiffersFromSetOne()
  {
    CertificateValidationRequest empty = new CertificateValidationRequest();
    CertificateValidationRequest set = new CertificateValidationRequest();
    // One byte suffices; the empty request holds no certificate at all.
    set.setCertificate(new byte[] {1});

    assertNotEquals(empty, set);
    assertNotEquals(set, empty);
  }
}
