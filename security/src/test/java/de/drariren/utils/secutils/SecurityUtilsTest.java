/*
 * Checks that a DocumentBuilderFactory passed through SecurityUtils.protectFactoryAgainstXXE does
 * not put a local file's text into a parsed document through an external entity.
 */
package de.drariren.utils.secutils;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityUtilsTest
{

  @Test
  void protectedParserDoesNotReadExternalEntities(@TempDir Path dir) throws Exception
  {
    Path secret = Files.writeString(dir.resolve("secret.txt"), "SECRET-CONTENT");
    // Entity x points at the temp file's URI and the root body references it, so a resolving
    // parser would yield SECRET-CONTENT as root text.
    String xml = "<?xml version=\"1.0\"?><!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toUri() + "\">]><r>&x;</r>";

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    SecurityUtils.protectFactoryAgainstXXE(dbf);
    String text;
    try
    {
      text = dbf.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement()
                .getTextContent();
    }
    catch (Exception e)
    {
      // refusing the document is as good as ignoring the entity
      text = "";
    }
    // Passes whether the entity stays unresolved or parsing throws, since the catch sets text to
    // empty.
    assertFalse(text.contains("SECRET-CONTENT"));
  }
}
