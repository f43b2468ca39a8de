package de.dalrefen.ci.asn1.x509;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the ISO 4217 currency table (the XML form of the list published by the maintenance
 * agency: CcyNtry elements with Ccy = alphabetic code and CcyNbr = numeric code) into
 * {@link #map}: numeric code to alphabetic code.
 */
class ISO4217Handler extends DefaultHandler {

	final Map<Integer, String> map = new HashMap<>();

	private final StringBuilder text = new StringBuilder();

	private String alphabetic;

	private String numeric;

	@Override
	public void startElement(String _uri, String _localName, String _qName, Attributes _attributes) {
		text.setLength(0);
		if ("CcyNtry".equals(_qName)) {
			alphabetic = null;
			numeric = null;
		}
	}

	@Override
	public void characters(char[] _ch, int _start, int _length) {
		text.append(_ch, _start, _length);
	}

	@Override
	public void endElement(String _uri, String _localName, String _qName) {
		if ("Ccy".equals(_qName)) {
			alphabetic = text.toString().trim();
		} else if ("CcyNbr".equals(_qName)) {
			numeric = text.toString().trim();
		} else if ("CcyNtry".equals(_qName) && alphabetic != null && numeric != null) {
			try {
				map.put(Integer.valueOf(numeric), alphabetic);
			} catch (NumberFormatException e) {
				// entry without a usable number
			}
		}
		text.setLength(0);
	}
}
