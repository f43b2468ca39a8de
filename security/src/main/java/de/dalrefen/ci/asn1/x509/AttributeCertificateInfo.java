/*
 * Parses the body of an attribute certificate from a run, field by field. The fields are an
 * optional version, a holder or subject chosen by the version value, the issuer, the signature
 * algorithm, the serial number, the validity and a sequence of attributes. An issuer unique ID and
 * extensions follow if bytes remain before the recorded end. The parsed parts sit in
 * package-private fields that AttributeCertificate reads directly; the getters expose them and
 * dump prints them.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AttributeCertificateInfo extends ANY implements Dumpable {

    /**
     * For version value 2 this is the same object as holder; otherwise it comes from
     * Subject.Factory and holder stays null.
     */
    Subject subject; // Subject
    Version version;
    AttCertIssuer issuer;
    AlgorithmIdentifier signature;
    CertificateSerialNumber serialNumber;
    Validity attrCertValidityPeriod;
    List<Attribute> attributes;
    UniqueIdentifier issuerUniqueID;
    Extensions extensions;

    Holder holder;

    public AttributeCertificateInfo(Run _run) throws ParseException {
        super(_run, false);

        byte tag = _run.next();

        if (tag != ASN1.SEQUENCE)
            throw new ParseException(this,
                    ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

        int l = _run.readLength();
        int end = l + _run.pos();
        setEnd(end);

        // The tag is inspected with get. When it is not an INTEGER, no version is parsed and a
        // Version of value 0 is used.
        tag = _run.get();
        if(tag == ASN1.INTEGER) {
            version = new Version(_run);
        } else {
            version = new Version((byte)0);
        }

        // Only version value 2 switches subject parsing to a Holder.
        if(version.getValue().intValue() == 2) {
            holder = new Holder(_run);
            subject = holder;
        } else {
            subject = Subject.Factory.generate(_run);
        }

        issuer = new AttCertIssuer(_run);
        signature = new AlgorithmIdentifier(_run);
        serialNumber = new CertificateSerialNumber(_run);
        attrCertValidityPeriod = new Validity(_run);

        tag = _run.next();
        if (tag != ASN1.SEQUENCE)
            throw new ParseException(this,
                    ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

        // Attributes are read until the run reaches piEnd, so an empty attribute sequence yields
        // an empty list rather than null.
        int piLength = _run.readLength();
        int piEnd = piLength + _run.pos();

        attributes = new ArrayList<Attribute>();
        while (_run.pos() < piEnd) {
            Attribute attribute = new Attribute(_run);
            attributes.add(attribute);
        }

        // The trailing fields are optional: if the attributes end exactly at end, issuerUniqueID
        // and extensions stay null.
        if (_run.pos() >= end)
            return;

        tag = _run.get();
        // A BITSTRING tag is parsed as the unique ID. The tag that follows it is then inspected
        // for extensions.
        if(tag == ASN1.BITSTRING) {
            issuerUniqueID = new UniqueIdentifier(_run, true);
            tag = _run.get();
        }

        if (_run.pos() >= end)
            return;

        // Any tag other than SEQUENCE leaves extensions null.
        if(tag == ASN1.SEQUENCE) {
            extensions = new Extensions(_run);
        }
    }

    public Holder getHolder() {
        return holder;
    }

    /**
     * When subject is null it falls back to the holder's entity name, or to its issuer serial if
     * there is no entity name, and caches the result. This path requires holder to be non-null.
     */
    public Subject getSubject() {
        if(subject == null) {
            subject = holder.getEntityName()!=null?holder.getEntityName():holder.getIssuerSerial();
        }
        return subject;
    }

    public GeneralNames getIssuer() {
        return issuer.getIssuer();
    }

    public Collection<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Returns the first attribute whose type equals oid, or null for a null oid or when nothing
     * matches.
     */
    public Attribute getAttribute(OBJECTIDENTIFIER oid) {
        if(oid == null)
            return null;
        for (Attribute att : attributes) {
            if (oid.equals(att.getType()))
                return att;
        }
        return null;
    }

    public Validity getAttrCertValidityPeriod() {
        return attrCertValidityPeriod;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public UniqueIdentifier getIssuerUniqueID() {
        return issuerUniqueID;
    }

    public CertificateSerialNumber getSerialNumber() {
        return serialNumber;
    }

    public AlgorithmIdentifier getSignature() {
        return signature;
    }

    public Version getVersion() {
        return version;
    }

    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();

        w.newLine();
        w.write(version.toString());

        w.newLine();
        subject.dump(w);

        w.newLine();
        issuer.dump(w);

        w.newLine();
        signature.dump(w);

        w.newLine();
        w.write(serialNumber.toString());

        // Validity
        w.newLine();
        attrCertValidityPeriod.dump(w);

        // Attribute
        w.newLine();
        // Attributes are separated by newlines with none after the last one.
        if (!attributes.isEmpty()) {
            Iterator<Attribute> iter = attributes.iterator();
            while (iter.hasNext()) {
                Attribute attribute = iter.next();
                attribute.dump(w);
                if (iter.hasNext())
                    w.newLine();
            }
        }

        if (issuerUniqueID != null) {
            w.write(issuerUniqueID.toString());
            w.newLine();
        }
        if (extensions != null) {
            extensions.dump(w);
        }

        w.outdent();
        w.newLine();
        w.write('}');
    }
}
