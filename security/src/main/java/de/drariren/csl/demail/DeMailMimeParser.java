/*
 * Turns signed data into a DeMailMimeDocument named after the signature. The signature's stream is
 * parsed as a non-confirmation De-mail message, and parseDeMailSignature from the base class then
 * fills the document from that message.
 */
package de.drariren.csl.demail;

import de.drariren.csl.uom.SignedData;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

public class DeMailMimeParser
															extends
															DeMailParserBase<DeMailMimeDocument>

{
	
	public DeMailMimeParser() throws CertificateException,
															NoSuchProviderException
	{
		super();
	}
	
	@Override
	public DeMailMimeDocument loadDocument(SignedData sda)
			throws IOException,
			MessagingException,
			CertificateException,
			NoSuchProviderException
	{
		DeMailMimeDocument result = new DeMailMimeDocument();
		result.setName(sda.getSignature().getName());
		
		try (InputStream is = sda.getSignature().getInputStream())
		{
			// JAF takes the content type header from the stream to
			// create the right MIME object.
			parse(is, result);
		}
		return result;
	}
	
	private void parse(InputStream is, DeMailMimeDocument result)
			throws MessagingException,
			IOException,
			CertificateException,
			NoSuchProviderException
	{
		DeMailMimeMessage deMailMimeMessage = new DeMailMimeMessage();
		// With false, a confirmation message fails with a MessagingException; the stream is closed
		// here as well as by the caller's try-with-resources.
		deMailMimeMessage.parseAsDeMail(is, false);
		
		parseDeMailSignature(deMailMimeMessage, result);
	}
}
