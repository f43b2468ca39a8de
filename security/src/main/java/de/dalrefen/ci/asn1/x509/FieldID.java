/*
 * Parses a DER SEQUENCE of an object identifier followed by one element of any type, and renders
 * both as an indented dump or as label/value pairs whose labels come from a ResourceBundle.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class FieldID 
extends ANY
implements Dumpable, Flattable
{
   OBJECTIDENTIFIER fieldType;
   ANY parameters;
   
   public FieldID(Run run) throws ParseException
   {
      super(run, false);
      // Only SEQUENCE is accepted; fieldType and then parameters are read in that order from its
      // content.
      byte tag = run.next();
      if (tag != ASN1.SEQUENCE)
      {
         throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
      }
      
      int end = run.readLength();
      end += run.pos();
      setEnd(end);
      
      fieldType = new OBJECTIDENTIFIER(run);
      parameters = ASN1.Factory.generate(run);
   }

   public void dump(DumpWriter w) 
   throws IOException
   {
      writeClassName(this, w);
      w.write(' ');
      w.write('{');
      w.indent();
      w.newLine();
      w.write("fieldType: " + fieldType.getOID());
      w.newLine();
      // The dump shows parameters as hex whatever their type, unlike flatten.
      w.write("parameters: " + parameters.getValueAsHexedString());
      w.outdent();
      w.newLine();
      w.write('}');
   }

   public List<Pair> flatten(ResourceBundle res, boolean _short)
   {
      List<Pair> result = new ArrayList<Pair>();
      result.add(new Pair(res.getString("general.publickey.ec.ecparameters.field.type"), fieldType.getOID()));
      // Parameters that can flatten themselves contribute their own pairs; any other type becomes
      // one pair holding its hex string.
      if (Flattable.class.isInstance(parameters))
      {
         result.addAll(Flattable.class.cast(parameters).flatten(res, _short));
      } else
      {
         result.add(new Pair(res.getString("general.publickey.ec.ecparameters.field.parameters"), parameters.getValueAsHexedString()));
      }
      return result;
   }
}
