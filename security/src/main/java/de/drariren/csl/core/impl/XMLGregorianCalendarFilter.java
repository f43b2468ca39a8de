/*
 * JAXB adapter that turns unmarshalled XMLGregorianCalendar values into java.util.Date by way of a
 * GregorianCalendar. It passes null and all other values through unchanged, and marshalling
 * returns its input as is.
 */
package de.drariren.csl.core.impl;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import javax.xml.datatype.XMLGregorianCalendar;

public class XMLGregorianCalendarFilter extends XmlAdapter<Object, Object> {

	@Override
	public Object unmarshal(final Object v) throws Exception {
		if (v == null) {
			return null;
		}
		if (v instanceof XMLGregorianCalendar) {
			final XMLGregorianCalendar calendar = (XMLGregorianCalendar) v;
			return calendar.toGregorianCalendar().getTime();
		}
		return v;
	}

	@Override
	public Object marshal(final Object v) throws Exception {
		return v;
	}
}
