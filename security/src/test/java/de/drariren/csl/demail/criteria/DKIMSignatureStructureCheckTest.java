/*
 * Parses a De-Mail message whose integrity header declares v=2 and c=relaxed/relaxed, and builds a
 * DeMailSignature from it. It then runs DKIMSignatureStructureCheck on that signature and collects
 * the message codes recorded in the signature's parse error. The expected list holds the
 * canonicalization and version codes once each, in that order. A check that reported a problem
 * twice or in another order would fail.
 */
package de.drariren.csl.demail.criteria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.demail.DeMailMimeMessage;
import de.drariren.csl.demail.DeMailSignature;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.DeMailMimeMessageVerificationResult;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Structural checks of the integrity header of a De-Mail message.
 */
class DKIMSignatureStructureCheckTest
{

  /**
   * Header lines end in CRLF as mail requires, and the blank line separates the headers from the
   * body. The h tag names From, Date and Subject as signed headers.
   */
  private static final String MAIL = "From: sender@example.de\r\n"
                                     + "To: recipient@example.de\r\n"
                                     + "Date: Mon, 15 Jan 2024 10:00:00 +0100\r\n"
                                     + "Subject: Test\r\n"
                                     + "X-de-mail-originator-provider: provider.example.de\r\n"
                                     + "X-de-mail-version: 1.1\r\n"
                                     + "X-de-mail-integrity: v=2; a=sha256; c=relaxed/relaxed; h=From:Date:Subject;"
                                     + " bh=AAAA; b=AAAA\r\n"
                                     + "Content-Type: text/plain\r\n"
                                     + "\r\n"
                                     + "Hello\r\n";

  @Test
  void reportsEachProblemOnce() throws Exception
  {
    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
    DeMailMimeMessage message = new DeMailMimeMessage();
    // The text is turned into bytes as ISO-8859-1, a single byte per character.
    message.parseAsDeMail(new ByteArrayInputStream(MAIL.getBytes(StandardCharsets.ISO_8859_1)), false);
    DeMailSignature signature = new DeMailSignature(message);

    // Runs against a fresh, empty verification result; problems found land in the signature's
    // parse error.
    new DKIMSignatureStructureCheck().verify(signature, new DeMailMimeMessageVerificationResult(), null);

    // Reduces each recorded message to its code so that order and duplicates can be compared
    // directly.
    List<String> codes = signature.getParseError()
                                  .getMessages()
                                  .stream()
                                  .map(ValidationMessageCode::getMessageCode)
                                  .collect(Collectors.toList());
    assertEquals(List.of("de_mail_canonicalization_not_supported", "de_mail_dkim_version_not_supported"), codes);
  }
}
