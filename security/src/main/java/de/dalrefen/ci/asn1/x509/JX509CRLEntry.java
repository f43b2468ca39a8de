/*
 * Adapts one RevokedCertificate from a parsed CRL to the java.security.cert.X509CRLEntry API;
 * JX509CRL returns objects of this type. Serial number and revocation date come straight from the
 * entry. The extension methods read its CRL entry extensions and treat an entry without them as
 * having none.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.crl.RevokedCertificate;

import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class JX509CRLEntry extends X509CRLEntry
{

   /**
    * The wrapped entry. Each call reads it afresh, so the adapter holds no copy of its data.
    */
   private final RevokedCertificate delegate;

   public JX509CRLEntry(RevokedCertificate _delegate)
   {
      this.delegate = _delegate;
   }

   /**
    * @see java.security.cert.X509CRLEntry#getEncoded()
    */
   @Override
   public byte[] getEncoded() throws CRLException
   {
      return this.delegate.getEncoded();
   }

   /**
    * @see java.security.cert.X509CRLEntry#getSerialNumber()
    */
   @Override
   public BigInteger getSerialNumber()
   {
      return this.delegate.getUserCertificateSerialNumbner().getValue();
   }

   /**
    * @see java.security.cert.X509CRLEntry#getRevocationDate()
    */
   @Override
   public Date getRevocationDate()
   {
      return this.delegate.getRevocationDate().getDate();
   }

   /**
    * @see java.security.cert.X509CRLEntry#hasExtensions()
    */
   @Override
   public boolean hasExtensions()
   {
      Extensions extensions = this.delegate.getCRLEntryExtensions();
      // True only when extensions are present and not empty; a missing block and an empty one both
      // give false.
      return extensions != null && !extensions.isEmpty();
   }

   /**
    * @see java.security.cert.X509CRLEntry#toString()
    */
   @Override
   public String toString()
   {
      return this.delegate.toString();
   }

   /**
    * @see java.security.cert.X509Extension#getCriticalExtensionOIDs()
    */
   @Override
   public Set<String> getCriticalExtensionOIDs()
   {
      Extensions exts = this.delegate.getCRLEntryExtensions();
      if (exts == null)
      {
         // An entry without extensions gives the immutable empty set. Otherwise a new HashSet of
         // critical OIDs is built on each call.
         return Collections.emptySet();
      }

      Set<String> result = new HashSet<String>();

      for (Extension e : exts.getExtensions())
      {
         if (e.isCritical())
         {
            result.add(e.getOID());
         }
      }
      return result;
   }

   /**
    * @see java.security.cert.X509Extension#getExtensionValue(java.lang.String)
    */
   @Override
   public byte[] getExtensionValue(String _oid)
   {
      Extensions exts = this.delegate.getCRLEntryExtensions();
      if (exts == null)
      {
         return null;
      }
      // Null when the entry has no extensions or none with this OID. Otherwise getLength() bytes
      // are read from the OCTET STRING's offset in its source buffer.
      Extension e = exts.get(_oid);
      if (e == null)
      {
         return null;
      }
      OCTETSTRING octets = e.getOctets();
      Run run = Run.create(octets.getSource(), octets.getOffset());
      return run.next(octets.getLength());
   }

   /**
    * @see java.security.cert.X509Extension#getNonCriticalExtensionOIDs()
    */
   @Override
   public Set<String> getNonCriticalExtensionOIDs()
   {
      Extensions exts = this.delegate.getCRLEntryExtensions();
      if (exts == null)
      {
         return Collections.emptySet();
      }
      Set<String> result = new HashSet<String>();

      // Same loop as for critical OIDs with the test inverted, so each extension appears in
      // exactly one of the two sets.
      for (Extension e : exts.getExtensions())
      {
         if (!e.isCritical())
         {
            result.add(e.getOID());
         }
      }
      return result;
   }

   /**
    * @see java.security.cert.X509Extension#hasUnsupportedCriticalExtension()
    */
   @Override
   public boolean hasUnsupportedCriticalExtension()
   {
      // TODO find out better how to handle this..
      return false;
   }
}
