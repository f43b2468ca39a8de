/*
 * Maps extension OIDs to concrete Extension classes and turns a raw parsed extension into its
 * typed subclass by reflection, falling back to UnprocessedExtension for unmapped OIDs. The OID
 * table is filled lazily on first use and shared by forOID and nameFor. Two comparators sort
 * extensions by each OID's position in a classpath resource that lists OIDs in order; each
 * comparator is built once. One of them also supplies its OID set through getCommonPKI_OIDs. The
 * main method prints Java constant declarations for a fixed set of OIDs, sorted numerically arc by
 * arc.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.x509.ext.AdditionalInformationExtension;
import de.dalrefen.ci.asn1.x509.ext.AdmissionExtension;
import de.dalrefen.ci.asn1.x509.ext.AuthorityInfoAccessExtension;
import de.dalrefen.ci.asn1.x509.ext.AuthorityKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.BasicConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLDistributionPointsExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLNumberExtension;
import de.dalrefen.ci.asn1.x509.ext.CRLReasonExtension;
import de.dalrefen.ci.asn1.x509.ext.CertGenerationDateExtension;
import de.dalrefen.ci.asn1.x509.ext.CertHashExtension;
import de.dalrefen.ci.asn1.x509.ext.CertificateIssuerExtension;
import de.dalrefen.ci.asn1.x509.ext.CertificatePoliciesExtension;
import de.dalrefen.ci.asn1.x509.ext.DeclarationOfMajorityExtension;
import de.dalrefen.ci.asn1.x509.ext.ExtendedKeyUsageExtension;
import de.dalrefen.ci.asn1.x509.ext.ICCSNExtension;
import de.dalrefen.ci.asn1.x509.ext.IssuerAltNamesExtension;
import de.dalrefen.ci.asn1.x509.ext.IssuingDistributionPointExtension;
import de.dalrefen.ci.asn1.x509.ext.KeyUsageExtension;
import de.dalrefen.ci.asn1.x509.ext.LiabilityLimitationFlagExtension;
import de.dalrefen.ci.asn1.x509.ext.MonetaryLimitExtension;
import de.dalrefen.ci.asn1.x509.ext.NameConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.NetscapeCertificateTypeExtension;
import de.dalrefen.ci.asn1.x509.ext.OCSPNoCheckExtension;
import de.dalrefen.ci.asn1.x509.ext.PolicyConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.PolicyMappingsExtension;
import de.dalrefen.ci.asn1.x509.ext.ProcurationExtension;
import de.dalrefen.ci.asn1.x509.ext.QCStatementsExtension;
import de.dalrefen.ci.asn1.x509.ext.RestrictionExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectAltNamesExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectDirectoryAttributesExtension;
import de.dalrefen.ci.asn1.x509.ext.SubjectKeyIdentifierExtension;
import de.dalrefen.ci.asn1.x509.ext.UnprocessedExtension;
import de.dalrefen.ci.asn1.x509.ext.ValidityModelExtension;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionFactory
{
   /**
    * OID string to implementing class; empty until the first call of getOIDImplementations fills
    * it, and every use in this class goes through that method.
    */
   private static final Map<String, Class<? extends Extension>> oidImplementations =
      new HashMap<String, Class<? extends Extension>>();
   
   /**
    * Fills the table on the first call and returns the same map on every call; the isEmpty check
    * keeps later calls from repeating the puts, and synchronizing on the class keeps two threads
    * from filling it at once.
    */
   private static synchronized Map<String, Class<? extends Extension>> getOIDImplementations() 
   {
      if (oidImplementations.isEmpty())
      {
         oidImplementations.put("1.3.36.8.3.3", AdmissionExtension.class);
         oidImplementations.put("2.5.29.19", BasicConstraintsExtension.class);
         oidImplementations.put("2.5.29.31", CRLDistributionPointsExtension.class);
         oidImplementations.put("1.3.36.8.3.5", DeclarationOfMajorityExtension.class);
         oidImplementations.put("2.5.29.18", IssuerAltNamesExtension.class);
         oidImplementations.put("2.5.29.15", KeyUsageExtension.class);
         oidImplementations.put("1.3.36.8.3.4", MonetaryLimitExtension.class);
         oidImplementations.put("2.5.29.30", NameConstraintsExtension.class);
         oidImplementations.put("1.3.36.8.3.2", ProcurationExtension.class);
         oidImplementations.put("2.5.29.17", SubjectAltNamesExtension.class);
         oidImplementations.put("2.5.29.9", SubjectDirectoryAttributesExtension.class);
         oidImplementations.put("2.5.29.14", SubjectKeyIdentifierExtension.class);
         oidImplementations.put("2.5.29.32", CertificatePoliciesExtension.class);
         oidImplementations.put("2.5.29.33", PolicyMappingsExtension.class);
         oidImplementations.put("2.5.29.35", AuthorityKeyIdentifierExtension.class);
         oidImplementations.put("2.5.29.36", PolicyConstraintsExtension.class);
         oidImplementations.put("2.5.29.37", ExtendedKeyUsageExtension.class);
         oidImplementations.put("1.3.6.1.5.5.7.1.1", AuthorityInfoAccessExtension.class);
         oidImplementations.put("1.3.6.1.5.5.7.1.3", QCStatementsExtension.class);
         oidImplementations.put("1.3.36.8.3.15", AdditionalInformationExtension.class);
         oidImplementations.put("1.3.36.8.3.8", RestrictionExtension.class);
         // Both this OID and the one on the next line map to the same class, so nameFor gives
         // "LiabilityLimitationFlag" for either.
         oidImplementations.put("0.2.262.1.10.12.0", LiabilityLimitationFlagExtension.class);
         oidImplementations.put("0.2.262.1.10.12",   LiabilityLimitationFlagExtension.class);
         oidImplementations.put("1.3.6.1.4.1.8301.3.5", ValidityModelExtension.class);
         oidImplementations.put("1.3.36.8.3.1", CertGenerationDateExtension.class);
         oidImplementations.put("1.3.36.8.3.6", ICCSNExtension.class);

         oidImplementations.put("1.3.6.1.5.5.7.48.1.5", OCSPNoCheckExtension.class);
         oidImplementations.put("2.5.29.21", CRLReasonExtension.class);
         oidImplementations.put("2.5.29.20", CRLNumberExtension.class);
         oidImplementations.put("2.5.29.29", CertificateIssuerExtension.class);
         oidImplementations.put("2.5.29.28", IssuingDistributionPointExtension.class);

         oidImplementations.put("2.16.840.1.113730.1.1", NetscapeCertificateTypeExtension.class);
         oidImplementations.put("1.3.36.8.3.13", CertHashExtension.class);
      } 
      return oidImplementations;
   }
   
   
   /**
    * Returns a new instance of the class mapped to the extension's OID, or of UnprocessedExtension
    * when the OID is unmapped, built through the class's public constructor taking a Run. The Run
    * is re-created from the input's Source at the input's offset, so the new object parses the
    * same encoded bytes again; Extensions calls load() on the result. Null in gives null out.
    */
   @SuppressWarnings("unchecked")
   static public Extension forOID(Extension _ext)
   {
      if (_ext == null) { return null; }
      Class<? extends Extension> clazz = getOIDImplementations().get(_ext.getOID());
      if (clazz == null)
      {
         clazz = UnprocessedExtension.class;
      }
      try
      {
         // A mapped class without a public Run constructor throws NoSuchMethodException here,
         // which the catch below turns into returning the input.
         Constructor<? extends Extension> constructor = clazz.getConstructor(new Class[] {Run.class});
         Source source = _ext.getSource();
         return constructor.newInstance(Run.create(source ,_ext.getOffset()));
      } catch (Throwable ex) { }
      return _ext;
   }
   
   /**
    * Both comparators are created lazily by their synchronized getters and then kept for the life
    * of the class.
    */
   static private ExtComparator extOrderer;
   static private ExtComparator commonPKIExtOrderer;
   /**
    * Comparator ranked by the resource "Extension.order", resolved relative to this class's
    * package; Extensions.flatten sorts with it.
    */
   static public synchronized Comparator<Extension> getComparator()
   {
      if (extOrderer == null)
      {
         extOrderer = new ExtComparator("Extension.order");
      }
      return extOrderer;
   }

   /**
    * Returns the key set of the Common PKI order map, a view of a HashMap, so its iteration order
    * does not follow the order of the resource file.
    */
   static public Collection<String> getCommonPKI_OIDs()
   {
      return ((ExtComparator) getCommonPKIComparator()).getOIDs();
   }
   
   /**
    * Same as getComparator but ranks by the resource "ISIS_MTT_Extension.order".
    */
   static public synchronized Comparator<Extension> getCommonPKIComparator()
   {
      if (commonPKIExtOrderer == null)
      {
         commonPKIExtOrderer = new ExtComparator("ISIS_MTT_Extension.order");
      }
      return commonPKIExtOrderer;
   }

   /**
    * Sorts extensions by the position of their OID in an order file; OIDs not in the file rank
    * after every listed one.
    */
   static public class ExtComparator
   implements Comparator<Extension>
   {
      /**
       * OID to zero-based rank among the non-comment lines of the resource.
       */
      private final Map<String, Integer> order = new HashMap<String, Integer>();

      // Reads "oid=..." lines from the resource; lines starting with '#' are skipped
      private ExtComparator(String _resourcePath)
      {
         InputStream is;
         // A missing resource makes getResourceAsStream return null and the reader construction
         // throw; the outer catch absorbs that, leaving order empty, so hasOrder() is false and
         // all OIDs rank equal.
         try
         {
            is = ExtensionFactory.class.getResourceAsStream(_resourcePath);
            LineNumberReader r = new LineNumberReader(new InputStreamReader(is));
            try
            {
               String line = r.readLine();
               String oid;
               int n = 0;
               while (line != null)
               {
                  if (line.charAt(0) != '#')
                  {
                     // The key is everything before the first '='; the rest of the line is not
                     // used. A repeated OID keeps the rank of its last line.
                     oid = line.substring(0, line.indexOf('='));
                     order.put(oid, n++);
                  }
                  line = r.readLine();
               }
            } finally
            {
              // Closing the reader also closes the wrapped stream; a failure while closing is
              // ignored.
              try { r.close(); } catch (IOException ex) { } 
            }
         } catch (Throwable ex) {  }
      }
      
      /**
       * False when the resource could not be read or listed no OIDs.
       */
      public boolean hasOrder() { return !order.isEmpty(); }
      
      public Collection<String> getOIDs() {return order.keySet(); }
      
      public int compare(Extension _o1, Extension _o2)
      {
         Integer i1 = order.get(_o1.getOID());
         if (i1 == null)
         {
            i1 = Integer.MAX_VALUE;
         }
         Integer i2 = order.get(_o2.getOID());
         if (i2 == null)
         {
            i2 = Integer.MAX_VALUE;
         }
         return i1.compareTo(i2);
      }
   }
   
   /**
    * Derives a display name from the class name: de.dalrefen.ci.asn1.x509.ext.KeyUsageExtension
    * gives "KeyUsage". This relies on every mapped class name ending in "Extension". An unmapped
    * OID gives "Unprocessed (" + oid + ")".
    */
   static public String nameFor(OBJECTIDENTIFIER _objectID)
   {
      Class<? extends Extension> clazz = ExtensionFactory.getOIDImplementations().get(_objectID.getOID());
      if (clazz == null)
      {
         return "Unprocessed (" + _objectID.getOID() + ")";
      }
      String s = clazz.getName();
      // Example: "de.dalrefen.ci.asn1.x509.ext.ICCSNExtension" is cut after its last '.' and loses
      // its last nine characters, giving "ICCSN".
      return s.substring(s.lastIndexOf('.') + 1, s.length() - "Extension".length());
   }
   
   /**
    * Prints one Java constant declaration per OID, each followed by ';', sorted numerically arc by
    * arc; this table is separate from the one in getOIDImplementations.
    */
   static public void main(String[] _args)
   {
      Map<String, String> map = new HashMap<String, String>();
      map.put("1.3.36.8.3.3", "static public final String Admission = \"1.3.36.8.3.3\"");
      map.put("1.3.36.8.3.15", "static public final String AdditionalInformation = \"1.3.36.8.3.15\"");
      map.put("1.3.6.1.5.5.7.1.1", "static public final String AuthorityInfoAccess = \"1.3.6.1.5.5.7.1.1\"");
      map.put("2.5.29.35", "static public final String AuthorityKeyIdentifier = \"2.5.29.35\"");
      map.put("1.3.36.8.3.1", "static public final String CertGenerationDate = \"1.3.36.8.3.1\"");
      map.put("1.3.36.8.3.13", "static public final String CertHash = \"1.3.36.8.3.13\"");
      map.put("2.5.29.32", "static public final String CertificatePolicies = \"2.5.29.32\"");
      map.put("2.5.29.31", "static public final String CRLDistributionPoints = \"2.5.29.31\"");
      map.put("1.3.36.8.3.5", "static public final String DeclarationOfMajority = \"1.3.36.8.3.5\"");
      map.put("2.5.29.37", "static public final String ExtendedKeyUsage = \"2.5.29.37\"");
      map.put("1.3.36.8.3.6", "static public final String ICCSN = \"1.3.36.8.3.6\"");
      map.put("2.5.29.18", "static public final String IssuerAltNames = \"2.5.29.18\"");
      map.put("2.5.29.15", "static public final String KeyUsage = \"2.5.29.15\"");
      map.put("0.2.262.1.10.12", "static public final String LiabilityLimitationFlag2 = \"0.2.262.1.10.12\"");
      map.put("0.2.262.1.10.12.0", "static public final String LiabilityLimitationFlag = \"0.2.262.1.10.12.0\"");
      map.put("1.3.36.8.3.4", "static public final String MonetaryLimit = \"1.3.36.8.3.4\"");
      map.put("2.5.29.30", "static public final String NameConstraints = \"2.5.29.30\"");
      map.put("1.3.6.1.5.5.7.48.1.5", "static public final String OCSPNoCheck = \"1.3.6.1.5.5.7.48.1.5\"");
      map.put("2.5.29.36", "static public final String PolicyConstraints = \"2.5.29.36\"");
      map.put("2.5.29.33", "static public final String PolicyMappings = \"2.5.29.33\"");
      map.put("1.3.36.8.3.2", "static public final String Procuration = \"1.3.36.8.3.2\"");
      map.put("1.3.6.1.5.5.7.1.3", "static public final String QCStatements = \"1.3.6.1.5.5.7.1.3\"");
      map.put("1.3.36.8.3.8", "static public final String Restriction = \"1.3.36.8.3.8\"");
      map.put("2.5.29.17", "static public final String SubjectAltNames = \"2.5.29.17\"");
      map.put("2.5.29.9", "static public final String SubjectDirectoryAttributes = \"2.5.29.9\"");
      map.put("2.5.29.14", "static public final String SubjectKeyIdentifier = \"2.5.29.14\"");
      map.put("1.3.6.1.4.1.8301.3.5", "static public final String ValidityModel = \"1.3.6.1.4.1.8301.3.5\"");
      map.put("2.5.29.19", "static public final String BasicConstraints = \"2.5.29.19\"");

      // Copies the keys into a list so they can be sorted; the HashMap itself has no order.
      List<String> keys = new ArrayList<String>(map.keySet());
      Collections.sort(keys, new Comparator<String>()
                       {
                           public int compare(String _o1, String _o2)
                           {
                              String[] split1 = _o1.split("\\.");
                              String[] split2 = _o2.split("\\.");
                              
                              int count = Math.min(split1.length, split2.length);
                              for (int i = 0; i < count; i++)
                              {
                                 // Integer.valueOf would throw NumberFormatException on a
                                 // non-numeric arc; every key in this map holds only digits and
                                 // dots.
                                 int n = Integer.valueOf(split1[i]).compareTo(Integer.valueOf(split2[i]));
                                 if (n != 0) { return n; }
                              }
                              
                              // When one OID is a prefix of the other, the longer sorts first:
                              // 0.2.262.1.10.12.0 (7 arcs) against 0.2.262.1.10.12 (6 arcs) gives
                              // 6 - 7 = -1, so LiabilityLimitationFlag prints before
                              // LiabilityLimitationFlag2.
                              return split2.length - split1.length;
                           }
                           });
      
      for (String key : keys)
      {
         System.out.println(map.get(key) + ";");
      }
   }
}
