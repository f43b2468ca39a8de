/*
 * Holds one attribute type/value pair, an OID plus an ASN.1 value. It can be parsed from a run,
 * built from an RFC 2253 string through AttributeTypeAndValueUtil, or created directly. Its
 * directory-string form "abbreviation=value" drives toString, equals and hashCode, so instances
 * that render the same string are equal whatever their encoding. It also computes its encoded
 * length, writes a SEQUENCE encoding and flattens itself into display pairs.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class AttributeTypeAndValue extends ANY implements Dumpable,Flattable {

    OBJECTIDENTIFIER type;
    ANY value;

    public AttributeTypeAndValue(Run _run) throws ParseException {
        this(_run, false);
    }

    public AttributeTypeAndValue(Run _run, boolean _implicit) throws ParseException {
        super(_run, _implicit);
        byte tag = _run.next();

        // With _implicit set, the leading tag is consumed without being checked.
        if (!_implicit && tag != ASN1.SEQUENCE)
            throw new ParseException(this,
                    ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

        int length = _run.readLength();
        int end = length + _run.pos();
        setEnd(end);

        // Empty contents (position already at end) leave type and value null.
        if (_run.pos()<end) {
            type = new OBJECTIDENTIFIER(_run);
            value = ASN1.Factory.generate(_run);
        }
    }

    /**
     * Parses the string and copies only the result's type and value into this instance.
     */
    AttributeTypeAndValue(String ava) throws ParseException {
        AttributeTypeAndValue fromRFC2253String = AttributeTypeAndValueUtil.fromRFC2253String(ava);
        this.type = fromRFC2253String.type;
        this.value = fromRFC2253String.value;
    }

    public AttributeTypeAndValue(OBJECTIDENTIFIER oid, ANY _value) {
        this.type = oid;
        this.value = _value;
    }

    public OBJECTIDENTIFIER getType() {
        return type;
    }

    public ANY getValue() {
        return value;
    }

    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();

        w.write(type.toString());
        w.write(' ');
        w.write(':');

        if (value instanceof Dumpable) {
            w.newLine();
            ((Dumpable) value).dump(w);
        } else {
            w.write(' ');
            w.write(value.toString());
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short) {
	List<Pair> result = new ArrayList<Pair>();
	// The label defaults to the dotted OID. ResourceBundle.getString throws a
	// MissingResourceException when no text is found, and catching it keeps the OID as the label.
	String key = type.getOID();
	try {
	    key = res.getString(key);
	} catch (RuntimeException e) {
	    // failed to find
	}

	// A Flattable value contributes its own pairs, and the label computed above is not used for
	// it.
	if (value instanceof Flattable)
	    result.addAll(((Flattable) value).flatten(res, false));
	else
	    result.add(new Pair(key, value.toString()));

	return result;
    }

    @Deprecated
    public ANY forOID(OBJECTIDENTIFIER _type, Run _run) throws ParseException {
        if (Name.POSTALADDRESS.equals(_type)) {
            byte tag = _run.next();
            if (tag != ASN1.SEQUENCE)
                throw new ParseException(this,
                        ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

            StringBuilder result = new StringBuilder();
            int adLength = _run.readLength();
            int adEnd = adLength + _run.pos();
            while (_run.pos() < adEnd) {
                AbstractString line = (AbstractString) ASN1.Factory.generate(_run);
                result.append(line.getValue());
                if (_run.pos() < adEnd)
                    result.append('\n');
            }
            return UTF8String.valueOf(result.toString());
        } else {
            ANY any = null;
            try {
                any = ASN1.Factory.generate(_run);
            } catch (ParseException ex) {
                // maybe it is not a correct ANY
                any = new ANY(_run, false);
            }
            return any;
        }
    }

    @Override
    public int getLength() {
	if (getSource() != null)
	    return super.getLength();

	int result = 1;

	int length = type.getLength() + value.getLength();
	result += INTEGER.lengthLength(length);

	result += type.getLength();
	result += value.getLength();
	return result;
    }

    /**
     * Writes the type's abbreviation and '='. The escaped value string is always appended last.
     */
    public String getAsDirectoryString() {
	StringBuilder sb = new StringBuilder();

	String oidName = NameUtil.getAbbreviation(type);
	sb.append(oidName);
	sb.append('=');

	// values of unknown type are additionally written as '#' followed by hex
	if (value.toString().startsWith("ANY[")) {
	    sb.append('#');
	    sb.append(Hex.hexify(4));
	    Run run = Run.create(value.getSource(), value.getOffset());
	    byte[] bytes = run.next(value.getLength());
	    INTEGER.writeLength(sb, bytes.length);
	    sb.append(Hex.hexify(bytes, false, false));
	}
	sb.append(NameUtil.escapeRFC2253(value.getValueAsString()));

	return sb.toString();
    }

    @Override
    public void encode(OutputStream os) throws IOException {
	os.write(ASN1.SEQUENCE);

	int length = type.getLength() + value.getLength();
	INTEGER.writeLength(os, length);

	type.encode(os);
	value.encode(os);
    }

    @Override
    public int hashCode() {
        return getAsDirectoryString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if (!(obj instanceof AttributeTypeAndValue)) return false;
        AttributeTypeAndValue other = (AttributeTypeAndValue) obj;
        return getAsDirectoryString().equals( other.getAsDirectoryString() );
    }

    @Override
    public String toString() {
	return getAsDirectoryString();
    }
}
