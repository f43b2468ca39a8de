/*
 * Checks DataUtil.getDataType on two inputs. CMS SignedData without signers, DER-encoded and
 * wrapped as PEM text under a PKCS7 label, must be classed for CAdES validation. A DER certificate
 * from TestKeys must be classed for X.509 validation.
 */
package de.drariren.csl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.uom.Plugin;

import java.io.StringWriter;
import java.nio.file.Path;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataUtilTest
{

  @Test
  void derSignedDataIsTakenForCadesAndACertificateForX509(@TempDir Path dir) throws Exception
  {
    // 300 zero bytes are encapsulated (true), so the structure carries content but no signer.
    byte[] signedData = new CMSSignedDataGenerator().generate(new CMSProcessableByteArray(new byte[300]), true).getEncoded("DER");
    StringWriter pem = new StringWriter();
    try (PemWriter writer = new PemWriter(pem))
    {
      writer.writeObject(new PemObject("PKCS7", signedData));
    }
    assertEquals(Plugin.PluginID.VALIDATE_CADES, DataUtil.getDataType(pem.toString().getBytes()));
    assertEquals(Plugin.PluginID.VALIDATE_X509, DataUtil.getDataType(TestKeys.create(dir, "Data", false).certificate.getEncoded()));
  }
}
