/*
 * Signs a generated one-page A4 PDF with a visible stamp through PDFSignPluginImpl, which relies
 * on CMSSignPluginImpl for the signature, then inspects the output with pdfbox. The first test
 * checks the subfilter of the last signature dictionary and verifies the embedded CMS over the
 * signed byte ranges. It also checks that the widget has a sizable rectangle and an appearance
 * stream. The second test leaves the font size unset and walks the stamp's appearance stream and
 * nested forms, requiring at least one Tf operator and only positive sizes. signWithStamp holds
 * the shared setup.
 */
package de.drariren.csl.pdf.sign.impl.pdfbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.cms.sign.impl.CMSSignPluginImpl;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.impl.PDFSignOptionsImpl;
import de.drariren.csl.pdf.sign.impl.PDFVisualSignatureDetailsImpl;
import de.drariren.csl.pdf.sign.impl.visual.FontEnum;
import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.SignedDataResponse;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.docs.StreamDocument;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PAdES signing with a visible stamp as the client's SignFunction.signPDF does it, checked with pdfbox and
 * BouncyCastle.
 */
class PDFSignPluginImplTest
{

  @TempDir
  Path dir;

  @Test
  void signsWithVisibleStamp() throws Exception
  {
    TestKeys keys = TestKeys.create(dir, "PDF Signer", false);
    // Font size 8 and a reason text are set here.
    byte[] signedPdf = signWithStamp(keys, 8, "Freigabe");

    try (PDDocument pdf = PDDocument.load(signedPdf))
    {
      PDSignature signature = pdf.getLastSignatureDictionary();
      assertNotNull(signature);
      assertEquals("adbe.pkcs7.detached", signature.getSubFilter(), "no signature form given: PAdES basic");
      // getSignedContent returns the bytes the signature's byte range covers and getContents the
      // CMS from the Contents entry, so the CMS is verified as detached over those bytes.
      CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(signedPdf)),
                                            signature.getContents(signedPdf));
      SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
      assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(keys.certificate)));

      // The generated input PDF has no form fields, so the first signature field is the one the
      // signing added.
      PDSignatureField field = pdf.getSignatureFields().get(0);
      PDRectangle rect = field.getWidgets().get(0).getRectangle();
      // A width over 100 and a height over 30 points rule out a hidden, zero-size widget.
      assertTrue(rect.getWidth() > 100 && rect.getHeight() > 30, "visible stamp: " + rect);
      assertNotNull(field.getWidgets().get(0).getAppearance().getNormalAppearance().getAppearanceStream());
    }
  }

  @Test
  void visibleStampWithoutFontSizeDrawsTextAtDefaultSize() throws Exception
  {
    // A null font size skips setFontSize, and the reason stays null.
    byte[] signedPdf = signWithStamp(TestKeys.create(dir, "PDF Signer", false), null, null);

    try (PDDocument pdf = PDDocument.load(signedPdf))
    {
      PDSignatureField field = pdf.getSignatureFields().get(0);
      List<Float> sizes = new ArrayList<>();
      collectFontSizes(field.getWidgets().get(0).getAppearance().getNormalAppearance().getAppearanceStream(), sizes);
      // An empty list would mean no Tf operator was found, so no text was drawn at all.
      assertFalse(sizes.isEmpty(), "stamp text drawn");
      for (Float size : sizes)
      {
        // A size of zero or below would draw invisible or mirrored text.
        assertTrue(size > 0, "font sizes " + sizes);
      }
    }
  }

  /** Signs a one-page PDF with a visible stamp of the given font size (null: none set). */
  private byte[] signWithStamp(TestKeys keys, Integer fontSize, String reason) throws Exception
  {
    PDFVisualSignatureDetails details = new PDFVisualSignatureDetailsImpl();
    details.setPage(1);
    details.setPositionX(0.1d);
    details.setPositionY(0.1d);
    details.setSignatureWidth(7d);
    details.setSignatureHeight(2.5d);
    details.setFontName(FontEnum.HELVETICA.name());
    if (fontSize != null)
    {
      details.setFontSize(fontSize);
    }
    details.setPDFASignatureAppearance(true);
    // Text from the signer's common name, with both text and date enabled, so the stamp always
    // contains text whose font size can be checked.
    details.setUseSignerCommonName(true);
    details.setNoText(false);
    details.setNoDate(false);
    PDFSignOptionsImpl pdfOptions = new PDFSignOptionsImpl();
    pdfOptions.setVisualSignatureDetails(details);
    pdfOptions.setSignerReason(reason);

    SignOptionsBuilder sob = new SignOptionsBuilder();
    sob.addSignerInfo(keys.signerInfo());
    sob.setPluginID(Plugin.PluginID.SIGN_PDF.getID());
    sob.setPolicy(AdESSignCreationPolicy.AdES_EN_B_B);
    sob.setSignatureType(SignatureType.ENVELOPED);
    // The PDF-specific options are merged onto the general ones, and the merged result is what
    // signing receives.
    SignOptions options = pdfOptions.merge(sob.build());

    StreamDocument doc = new StreamDocument("id", "brief.pdf", new ByteArrayInputStream(onePagePdf()), "text/plain");
    SignedDataResponse response = new PDFSignPluginImpl(new CMSSignPluginImpl()).sign(
      new SignatureRequest(options, DataToBeSignedImpl.getList(doc)), TestKeys.environment(dir));
    // Reads the complete signed PDF from the response.
    try (InputStream in = ((SignedDataResponseImpl)response).getSignedData().getSignature().getInputStream())
    {
      return in.readAllBytes();
    }
  }

  /** Operands of every Tf operator in the stream and the forms it draws. */
  private static void collectFontSizes(PDFormXObject form, List<Float> sizes) throws Exception
  {
    PDFStreamParser parser = new PDFStreamParser(form);
    // In a content stream the operands come before their operator, so the token just before Tf is
    // its last operand, the font size.
    Object previous = null;
    for (Object token = parser.parseNextToken(); token != null; token = parser.parseNextToken())
    {
      if (token instanceof Operator && "Tf".equals(((Operator)token).getName()) && previous instanceof COSNumber)
      {
        sizes.add(((COSNumber)previous).floatValue());
      }
      previous = token;
    }
    // Stamp text may sit in form XObjects the stream draws, so each form in the resources is
    // searched recursively.
    PDResources resources = form.getResources();
    if (resources != null)
    {
      for (COSName name : resources.getXObjectNames())
      {
        PDXObject xObject = resources.getXObject(name);
        if (xObject instanceof PDFormXObject)
        {
          collectFontSizes((PDFormXObject)xObject, sizes);
        }
      }
    }
  }

  private static byte[] onePagePdf() throws Exception
  {
    try (PDDocument pdf = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream())
    {
      // A4 is 595 × 842 points, so text placed at (72, 750) sits near the top-left of the page.
      PDPage page = new PDPage(PDRectangle.A4);
      pdf.addPage(page);
      // The content stream is closed in its own block before saving, so its operators are written
      // into the page.
      try (PDPageContentStream cs = new PDPageContentStream(pdf, page))
      {
        cs.beginText();
        cs.setFont(PDType1Font.HELVETICA, 12);
        cs.newLineAtOffset(72, 750);
        cs.showText("Sehr geehrte Damen und Herren");
        cs.endText();
      }
      // Saving to memory gives the input bytes; the try block then closes both the document and
      // the output stream.
      pdf.save(out);
      return out.toByteArray();
    }
  }
}
