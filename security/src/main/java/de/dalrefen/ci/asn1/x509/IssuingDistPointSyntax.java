/*
 * Parses the optional, context-tagged fields of an issuing distribution point from a Run: a
 * distribution point name, three boolean flags and a set of reason flags. Each field is recognised
 * by the tag number in the low four bits of its tag byte. Fields must appear in ascending tag
 * order, because each check looks only at the tag left after the previous field. dump writes the
 * fields as text, and flatten turns them into localized display pairs.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class IssuingDistPointSyntax extends ANY implements Flattable
{

   DistributionPointName distributionPoint;

   BOOLEAN               onlyContainsUserCerts;

   BOOLEAN               onlyContainsCACerts;

   ReasonFlags           onlySomeReasons;

   BOOLEAN               indirectCRL;

   public IssuingDistPointSyntax(Run _run) throws ParseException
   {
      super(_run, false);
      // The tag is only inspected here, and the chosen field's constructor then parses from the
      // run, so an absent field leaves the tag for the next check. For example, a first tag of
      // 0x81 has number 1: it skips the name and becomes onlyContainsUserCerts.
      byte tag = _run.get();
      if (ASN1.Factory.isTagged(tag) && (tag & 0x0f) == 0)
      {
         this.distributionPoint = DistributionPointName.Factory.generate(_run);
         tag = _run.get();
      }

      if (ASN1.Factory.isTagged(tag) && (tag & 0x0f) == 1)
      {
         this.onlyContainsUserCerts = new BOOLEAN(_run);
         tag = _run.get();
      }
      else
      {
         // Absent flags take BOOLEAN.FALSE, so dump and flatten can read them without a null
         // check. distributionPoint and onlySomeReasons, by contrast, stay null when absent.
         this.onlyContainsUserCerts = BOOLEAN.FALSE;
      }

      if (ASN1.Factory.isTagged(tag) && (tag & 0x0f) == 2)
      {
         this.onlyContainsCACerts = new BOOLEAN(_run);
         tag = _run.get();
      }
      else
      {
         this.onlyContainsCACerts = BOOLEAN.FALSE;
      }

      if (ASN1.Factory.isTagged(tag) && (tag & 0x0f) == 3)
      {
         this.onlySomeReasons = new ReasonFlags(_run);
         tag = _run.get();
      }

      if (ASN1.Factory.isTagged(tag) && (tag & 0x0f) == 4)
      {
         this.indirectCRL = new BOOLEAN(_run);
      }
      else
      {
         this.indirectCRL = BOOLEAN.FALSE;
      }
      // The end is wherever the last recognised field left the run.
      setEnd(_run.pos());
   }

   public void dump(DumpWriter w) throws IOException
   {
      if (this.distributionPoint != null)
      {
         w.newLine();
         this.distributionPoint.dump(w);
      }
      w.newLine();
      w.write("onlyContainsUserCerts: " + this.onlyContainsUserCerts);
      w.newLine();
      w.write("onlyContainsCACerts: " + this.onlyContainsCACerts);
      if (this.onlySomeReasons != null)
      {
         w.newLine();
         w.write("onlySomeReasons : " + this.onlySomeReasons.getValueAsString());
      }
      w.newLine();
      w.write("indirectCRL: " + this.indirectCRL);
   }

   @Override
   public List<Pair> flatten(ResourceBundle res, boolean _short)
   {
      List<Pair> result = new ArrayList<Flattable.Pair>();
      if (this.distributionPoint != null)
      {
         result.addAll(this.distributionPoint.flatten(res, _short));
      }
      // Each flag becomes a resource key ending in yes or no, with a null label. For example, a
      // false flag gives onlyContainsUserCerts.no.
      result.add(new Pair(null, res.getString("onlyContainsUserCerts." + (this.onlyContainsUserCerts.getValue() ? "yes" : "no"))));
      result.add(new Pair(null, res.getString("onlyContainsCACerts." + (this.onlyContainsCACerts.getValue() ? "yes" : "no"))));
      if (this.onlySomeReasons != null)
      {
         result.add(new Pair(res.getString("onlySomeReasons"), this.onlySomeReasons.toString()));
      }
      return result;
   }
}
