/*
 * Checks command-line parsing: Verify.run rejects an unknown option with the ILLEGAL_PARAM return
 * code, and SignParams maps the automaticPdfInline value of -pdfSignatureType to PDF_INLINE.
 */
package de.dalrefen.ecard.client.integrated;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ecard.client.integrated.sign.SignParams;
import de.dalrefen.ecard.client.integrated.verify.Verify;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.webservice.client.PdfSignatureType;

import org.junit.jupiter.api.Test;

class IntegratedParamsTest
{
	@Test
	void unknownOptionGivesIllegalParam()
	{
		// Verify.run returns the code as a number instead of throwing, so it is compared with
		// getReturnCode.
		assertEquals(ErrorCode.ILLEGAL_PARAM.getReturnCode(),
				Verify.run(new String[] { "-LOG_File", "log.txt", "-unknown" }));
	}

	@Test
	void pdfInlineAliasGivesPdfInline() throws Exception
	{
		assertEquals(PdfSignatureType.PDF_INLINE,
				new SignParams(new String[] { "-LOG_File", "log.txt", "-sigFormat", "DETACHED_PKCS_7",
						"-pdfSignatureType", "automaticPdfInline" }).getPDFSignatureType());
	}
}
