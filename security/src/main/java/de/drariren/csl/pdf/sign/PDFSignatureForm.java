/*
 * AdES signature forms, each holding the DSS profile URI that toString returns instead of the
 * constant name.
 */
package de.drariren.csl.pdf.sign;

public enum PDFSignatureForm
{
	BES("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:BES"), EPES("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:EPES"), T("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T"), C(
			"urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C"), X("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X"), XL(
					"urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L"), A("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A");

	private String uri;

	private PDFSignatureForm(String _uri)
	{
		this.uri = _uri;
	}

	@Override
	public String toString()
	{
		return this.uri;
	}

	/**
	 * Matches the URI, not the name, so the full BES URI yields BES while "BES" throws
	 * IllegalArgumentException.
	 */
	public static PDFSignatureForm valueOfEnum(String _uri)
	{
		for (PDFSignatureForm item : PDFSignatureForm.values())
		{
			if (item.toString().equals(_uri))
			{
				return item;
			}
		}
		throw new IllegalArgumentException("not a valid value of SignatureForm: " + _uri);
	}
}
