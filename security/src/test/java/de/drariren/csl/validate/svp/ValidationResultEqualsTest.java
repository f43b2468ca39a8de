package de.drariren.csl.validate.svp;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.drariren.csl.asic.AsicContainerType;
import de.drariren.csl.uom.sign.SignatureType;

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
    set.setDownloadUrl("http://example.org/ca.crt");

    assertNotEquals(empty, set);
    assertNotEquals(set, empty);
  }
}
