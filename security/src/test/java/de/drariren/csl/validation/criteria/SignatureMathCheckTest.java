/*
 * Feeds SignatureMathCheck a DATA signature whose only signed content part delivers the first five
 * bytes and then throws an IOException. The expected hash is computed over the full content. The
 * test expects INDETERMINATE with SIGNED_DATA_NOT_FOUND, so a read failure must be reported as
 * missing data rather than as a hash mismatch.
 */
package de.drariren.csl.validation.criteria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.SignatureValidationResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignatureMathCheckTest
{

  @TempDir
  Path dir;

  @Test
  void contentThatCannotBeReadIsNotFoundRatherThanHashFailure() throws Exception
  {
    byte[] content = "signierte Daten".getBytes(StandardCharsets.UTF_8);
    // the stream yields the first bytes, then fails
    InputStream failing = new InputStream()
    {
      // Every read throws. SequenceInputStream switches to this stream once the first five bytes
      // are used up.
      @Override
      public int read() throws IOException
      {
        throw new IOException("disk read error");
      }
    };
    // The lambda builds a new stream on each call. Its first part is bytes 0 to 4 of the content,
    // "signi".
    BaseSignedContentPart part = new BaseSignedContentPart(
      () -> new SequenceInputStream(new ByteArrayInputStream(content, 0, 5), failing),
      MessageDigest.getInstance("SHA-256").digest(content), AlgorithmService.getDigestForJCAName("SHA-256"));
    BaseSignature signature = new BaseSignature();
    signature.setType(SignedObjectType.DATA);
    signature.setSigningCertificate(new X509CertificateImpl(TestKeys.create(dir, "Signer", false).certificate));
    signature.setSignedContentParts(List.of(part));
    SignatureValidationResult result = new SignatureValidationResult();

    // The context is null; this path must not need one.
    new SignatureMathCheck().verify(signature, result, null);

    assertEquals(MajorTotalResult.INDETERMINATE, result.getSignatureMathCheck().getMajor());
    assertEquals(MinorResult.SIGNED_DATA_NOT_FOUND, result.getSignatureMathCheck().getMinor());
  }
}
