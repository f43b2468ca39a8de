/*
 * Builds a CertID with SHA-256 for a TestKeys certificate and expects its issuer name to equal the
 * certificate's full issuer distinguished name in RFC 2253 string form.
 */
package de.drariren.csl.uom.sign.props;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.sign.TestKeys;

import java.nio.file.Path;

import javax.security.auth.x500.X500Principal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertIDTest
{

  @Test
  void issuerNameIsTheWholeIssuerDistinguishedName(@TempDir Path dir) throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "Signer", false);

    CertID certID = new CertID(TestKeys.SHA256, keys.certificate);

    assertEquals(keys.certificate.getIssuerX500Principal().getName(X500Principal.RFC2253), certID.getIssuerName());
  }
}
