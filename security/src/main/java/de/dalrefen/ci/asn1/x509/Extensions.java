/*
 * Holds the extensions parsed from a DER SEQUENCE, storing each entry as a raw
 * UnprocessedExtension keyed by its OID. Typed objects are built only on request: get and
 * getExtensions pass each stored entry through ExtensionFactory.forOID and then call load() on the
 * result, so each call parses the bytes anew. getExtensions feeds iterator, dump and flatten, and
 * flatten sorts its result with ExtensionFactory's order comparator.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ext.UnprocessedExtension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class Extensions
extends ANY
implements Dumpable, Flattable
{
   /**
    * OID to stored extension; a second entry with the same OID replaces the first, both in load
    * and in put.
    */
   private Map<String, Extension> extensions;
   
   public Extensions()
   {
      super();
      extensions = new HashMap<String, Extension>();
   }
  
   public Extensions(Run _run)
   throws ParseException
   { this(_run, false); }
   
   public Extensions(Run _run, boolean _implicit)
   throws ParseException
   {
      super(_run, _implicit);
      load(_run, _implicit);
   }
   
   /**
    * With _implicit the tag byte is read but not checked. The end is the content length added to
    * the position just after the length bytes, e.g. length 40 read with the position at 12 gives
    * end 52, and entries are read until the position reaches it.
    */
   public void load(Run _run, boolean _implicit)
   throws ParseException
   {
      extensions = new HashMap<String, Extension>();
      byte tag = _run.next();
      if (!_implicit && (tag != ASN1.SEQUENCE))
      {
         throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
      }
      
      int end = _run.readLength();
      end += _run.pos();
      setEnd(end);
      
      while (_run.pos() < end)
      {
         // The loop relies on each UnprocessedExtension constructor advancing the run past one
         // whole entry.
         UnprocessedExtension extension = new UnprocessedExtension(_run);
         extensions.put(extension.getOID(), extension);
      }
   }
   
   public boolean contains(String oid)
   {
      return extensions.get(oid) != null;
   }
   
   /**
    * Returns null for a null class, an absent OID, a failed conversion or an extension of another
    * type, so the cast below cannot throw.
    */
   public <T extends Extension> T get(Class<T> extensionClass, String oid) {
      if (extensionClass == null) {
         return null;
      }
      Extension ext = null;
      try {
         ext = get(oid);
      }
      catch (Throwable t) {
         return null;
      }
      if (ext == null || !extensionClass.isInstance(ext)) {
         return null;
      }
      return extensionClass.cast(ext);
   }
   
   /**
    * Converts on every call, so repeated calls for one OID parse its bytes again; a ParseException
    * from load() gives null, the same as an absent OID.
    */
   public Extension get(String oid)
   {
      Extension extension = extensions.get(oid);
      if (extension == null)
      {
         return null;
      } else {
         Extension e;
         try
         {
            e = ExtensionFactory.forOID(extension);
            if (e == null)
            {
               System.out.println("UNKNOWN: " + extension.getOID());
            } else
            {
               e.load();
            }
            return e;
         } catch (ParseException ex)
         {
            return null;
         }
      }
   }
   
   public void put(String _oid, Extension _extension)
   {
      extensions.put(_oid, _extension);
   }

   public boolean isEmpty()
   { return extensions.isEmpty(); }
   
   /**
    * The result follows HashMap order, not encoding order. Parse errors are printed and skipped.
    */
   public Collection<Extension> getExtensions()
   {
      List<Extension> result = new ArrayList<Extension>();
      Extension extension;
      for (Map.Entry<String, Extension> entry : extensions.entrySet())
      {
         extension = entry.getValue();
         Extension e;
         try
         {
            // Entries whose load() fails are left out, so the result can be shorter than the map.
            e = ExtensionFactory.forOID(extension);
            if (e == null)
            {
               continue;
            }
            e.load();
            result.add(e);
         } catch (ParseException ex)
         {
            System.err.println(ex.toString());
         }
      }
      return result;
   }

   public Iterator<Extension> iterator()
   {
      return getExtensions().iterator();
   }
   
   public void dump(DumpWriter w)
   throws IOException
   {
      writeClassName(this, w);
      w.write(' ');
      w.write('{');
      if (!extensions.isEmpty())
      {
         w.indent();
      w.newLine();
         Iterator<Extension> iter = getExtensions().iterator();
         while (iter.hasNext())
         {
            Extension extension = iter.next();
         extension.dump(w);
            if (iter.hasNext())
            {
            w.newLine();
            }
         }
         w.outdent();
      }
      w.newLine();
      w.write('}');
   }
   
   //Flattable
   public java.util.List<Pair> flatten(ResourceBundle res, boolean _short)
   {
      java.util.List<Pair> pairs = new ArrayList<Pair>();
      // An empty map gives an empty list, without the heading pair.
      if (extensions.isEmpty()) { return pairs; }
      
      pairs.add(new Pair(res.getString("extensions"), null));
      List<Extension> exts = new ArrayList<Extension>(getExtensions());
      // Sorted by the "Extension.order" ranks; extensions not listed there come last.
      Collections.sort(exts, ExtensionFactory.getComparator());
      
      for (Iterator<Extension> iter = exts.iterator(); iter.hasNext();)
      {
         Extension ext = iter.next();
         pairs.addAll(ext.flatten(res, false));
         if (iter.hasNext())
         {
            // A (null, null) pair separates consecutive extensions; none follows the last one.
            pairs.add(new Pair(null, null));
         }
      }
      
      return pairs;
   }
}
