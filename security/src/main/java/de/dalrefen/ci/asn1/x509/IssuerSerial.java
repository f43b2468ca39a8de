/*
 * Parses and represents an issuer-and-serial reference: a SEQUENCE holding a GeneralNames issuer,
 * an INTEGER serial and an optional BITSTRING issuer UID, read in that order from a Run. Both
 * constructors work out where the SEQUENCE ends from its length, and they parse the UID only when
 * bytes remain before that end. dump and flatten render the parsed fields for display. matches
 * tests a FlatCertificate against the first issuer name and the serial value.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class IssuerSerial extends ANY implements SigningFor, Dumpable, Subject
{

   GeneralNames issuer;

   INTEGER      serial;

   /**
    * Null when the encoding ends right after the serial, so dump and flatten check it before use.
    */
   BITSTRING    issuerUID;

   /**
    * When implicit is set, the tag byte is still consumed but not checked, so any tag is accepted.
    * Otherwise the byte must be SEQUENCE.
    */
   public IssuerSerial(Run _run, boolean implicit) throws ParseException
   {

      super(_run, implicit);
      byte tag = _run.next();
      if (!implicit && tag != ASN1.SEQUENCE)
      {
         throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
      }
      // end is the absolute position just past the content. For example, a length of 20 read while
      // the run stands at 5 after the length bytes gives end 25.
      int end = _run.readLength();
      end += _run.pos();
      setEnd(end);
      this.issuer = new GeneralNames(_run);
      this.serial = new INTEGER(_run);
      // Only bytes left before end signal the optional UID. With end 25 and the run at 25 after
      // the serial, issuerUID stays null.
      if (_run.pos() < end)
      {
         this.issuerUID = new BITSTRING(_run);
      }

   }

   public IssuerSerial(Run _run) throws ParseException
   {
      super(_run, false);
      byte tag = _run.next();
      if (tag != ASN1.SEQUENCE)
      {
         throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
      }
      int end = _run.readLength();
      end += _run.pos();
      setEnd(end);
      this.issuer = new GeneralNames(_run);
      this.serial = new INTEGER(_run);
      if (_run.pos() < end)
      {
         this.issuerUID = new BITSTRING(_run);
      }
   }

   @Override
   public void dump(DumpWriter w) throws IOException
   {
      ANY.writeClassName(this, w);
      w.write(' ');
      w.write('{');
      w.indent();
      w.newLine();
      this.issuer.dump(w);
      w.newLine();
      w.write("serial : ");
      w.write(this.serial.toString());
      if (this.issuerUID != null)
      {
         w.newLine();
         w.write("issuerUID : ");
         w.write(this.issuerUID.toString());
      }
      w.outdent();
      w.newLine();
      w.write('}');
   }

   @Override
   public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short)
   {
      List<Flattable.Pair> result = new ArrayList<Flattable.Pair>();
      // Every issuer name is flattened in full, with _short false, whatever the caller passed.
      for (GeneralName generalName : this.issuer.generalNames)
      {
         result.addAll(generalName.flatten(res, false));
      }
      result.add(new Flattable.Pair(res.getString("issuerserial.serial"), this.serial.getValue().toString()));
      if (this.issuerUID != null)
      {
         result.add(new Flattable.Pair(res.getString("issuerserial.issueruid"), this.issuerUID.toString()));
      }
      return result;
   }

   @Override
   public String getDisplayName() {
       return issuer.getName().getOrganisation();
   }
   
   /**
    * @see de.dalrefen.ci.asn1.x509.SigningFor#matches(FlatCertificate)
    */
   @Override
   public boolean matches(FlatCertificate _userCertificate) {
       Name ucIssuer = _userCertificate.getIssuer();
       // In general I have to iterate over GeneralNames in the issuer..
       // for now: just compare the first one.
       if (! issuer.get(0).equals(ucIssuer)) {
           return false;
       }
       // Reached only when the first issuer name equals the certificate's issuer. The two serials
       // are then compared by BigInteger value.
       return serial.getValue().equals(_userCertificate.getSerialNumber().getValue());
   }
   
   /**
    * @see de.dalrefen.ci.asn1.x509.Subject#getName()
    */
   @Override
   public Name getName() {
       // Casts the first general name, so an issuer whose first entry is not a Name throws
       // ClassCastException.
       return (Name) issuer.get(0);
   }
   
   /**
    * @return the issuer
    */
   public GeneralNames getIssuer()
   {
      return this.issuer;
   }

   /**
    * @return the issuerUID
    */
   public BITSTRING getIssuerUID()
   {
      return this.issuerUID;
   }

   /**
    * @return the serial
    */
   public INTEGER getSerialnumber()
   {
      return this.serial;
   }
}
