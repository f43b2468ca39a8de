/*
 * Adapts a parsed CertificateList to the java.security.cert.X509CRL API. Each getter reads the
 * delegate's TBSCertList or signature fields and converts them to JDK types: dates, principals,
 * byte arrays and OID strings. Revoked entries are wrapped as JX509CRLEntry objects on demand, and
 * lookups by serial scan the revoked list from the start. Extension queries read the CRL
 * extensions of the TBSCertList and treat a CRL without them as having none.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.crl.RevokedCertificate;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public class JX509CRL extends X509CRL
{

   /**
    * The parsed CRL that every method reads; no other state is kept.
    */
   private final CertificateList delegate;

   public JX509CRL(CertificateList _delegate)
   {
      this.delegate = _delegate;
   }

   /**
    * @see java.security.cert.CRL#getEncoded()
    */
   @Override
   public byte[] getEncoded() throws CRLException
   {
      return this.delegate.getEncoded();
   }

   /**
    * @see java.security.cert.CRL#verify(java.security.PublicKey)
    */
   @Override
   public void verify(PublicKey _key) throws CRLException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException,
         SignatureException
   {
      verify(_key, (String) null);
   }

   /**
    * @see java.security.cert.CRL#verify(java.security.PublicKey, java.lang.String)
    */
   @Override
   public void verify(PublicKey _key, String _sigProvider) throws CRLException, NoSuchAlgorithmException, InvalidKeyException,
         NoSuchProviderException, SignatureException
   {
      // The delegate reports failure as false, which becomes a SignatureException with no message.
      if (!this.delegate.verify(_key, _sigProvider))
      {
         throw new SignatureException();
      }
   }

   /**
    * @see java.security.cert.X509CRL#getVersion()
    */
   @Override
   public int getVersion()
   {
      // Returns the version INTEGER's value narrowed with intValue.
      return this.delegate.getTBSCertList().getVersion().getValue().intValue();
   }

   /**
    * @see java.security.cert.X509CRL#getIssuerDN()
    */
   @Override
   public Principal getIssuerDN()
   {
      // The issuer Name is re-encoded with asByteArray and parsed by X500Principal. That
      // constructor throws IllegalArgumentException if the bytes are not a valid name.
      return new X500Principal(this.delegate.getTBSCertList().getIssuer().asByteArray());
   }

   /**
    * @see java.security.cert.X509CRL#getThisUpdate()
    */
   @Override
   public Date getThisUpdate()
   {
      return this.delegate.getTBSCertList().getThisUpdate().getDate();
   }

   /**
    * @see java.security.cert.X509CRL#getNextUpdate()
    */
   @Override
   public Date getNextUpdate()
   {
      Time nextUpdate = this.delegate.getTBSCertList().getNextUpdate();
      // nextUpdate is optional in the CRL, so a missing field yields null rather than a Date.
      return nextUpdate == null ? null : nextUpdate.getDate();
   }

   /**
    * @see java.security.cert.X509CRL#getRevokedCertificate(java.math.BigInteger)
    */
   @Override
   public X509CRLEntry getRevokedCertificate(BigInteger _serialNumber)
   {
      List<RevokedCertificate> revokedCertificates = this.delegate.getTBSCertList().getRevokedCertificates();

      // Linear scan comparing serials by BigInteger value. The first match is wrapped, and null
      // means the serial is not listed.
      for (RevokedCertificate revokedCertificate : revokedCertificates)
      {
         BigInteger serialNumber = revokedCertificate.getUserCertificateSerialNumbner().getValue();
         if (serialNumber.equals(_serialNumber))
         {
            return new JX509CRLEntry(revokedCertificate);
         }
      }
      return null;
   }

   /**
    * @see java.security.cert.X509CRL#getRevokedCertificates()
    */
   @Override
   public Set<? extends X509CRLEntry> getRevokedCertificates()
   {

      // Builds a new set with freshly wrapped entries on each call. An empty revoked list gives an
      // empty set.
      Set<X509CRLEntry> result = new HashSet<X509CRLEntry>();

      List<RevokedCertificate> revokedCertificates = this.delegate.getTBSCertList().getRevokedCertificates();
      for (RevokedCertificate revokedCertificate : revokedCertificates)
      {
         result.add(new JX509CRLEntry(revokedCertificate));
      }

      return result;
   }

   /**
    * @see java.security.cert.X509CRL#getTBSCertList()
    */
   @Override
   public byte[] getTBSCertList() throws CRLException
   {
      // The TBSCertList re-encoded as bytes; this is the part the signature covers.
      return this.delegate.getTBSCertList().asByteArray();
   }

   /**
    * @see java.security.cert.X509CRL#getSignature()
    */
   @Override
   public byte[] getSignature()
   {
      return this.delegate.getSignatureValue().asByteArray();
   }

   /**
    * @see java.security.cert.X509CRL#getSigAlgName()
    */
   @Override
   public String getSigAlgName()
   {
      return this.delegate.getSignatureAlgorithm().getAlgorithmName();
   }

   /**
    * @see java.security.cert.X509CRL#getSigAlgOID()
    */
   @Override
   public String getSigAlgOID()
   {
      return this.delegate.getSignatureAlgorithm().getOID().getOID();
   }

   /**
    * @see java.security.cert.X509CRL#getSigAlgParams()
    */
   @Override
   public byte[] getSigAlgParams()
   {
      return this.delegate.getSignatureAlgorithm().getParameters().asByteArray();
   }

   /**
    * @see java.security.cert.X509CRL#toString()
    */
   @Override
   public String toString()
   {
      return this.delegate.toString();
   }

   /**
    * @see java.security.cert.X509CRL#isRevoked(java.security.cert.Certificate)
    */
   @Override
   public boolean isRevoked(java.security.cert.Certificate _cert)
   {
      FlatCertificate fc;
      try
      {
         // Any failure converting the JDK certificate is rethrown unchecked with its cause kept,
         // since isRevoked declares no checked exception.
         fc = FlatCertificate.Factory.forX509(_cert);
      }
      catch (Exception ex)
      {
         throw new IllegalArgumentException("certificate could not be parsed", ex);
      }
      BigInteger serialNumber = fc.getSerialNumber().getValue();

      List<RevokedCertificate> revokedCertificates = this.delegate.getTBSCertList().getRevokedCertificates();

      // Revocation is decided by serial number alone. For example, a certificate with serial 17
      // counts as revoked if any entry lists 17.
      for (RevokedCertificate revokedCertificate : revokedCertificates)
      {
         BigInteger value = revokedCertificate.getUserCertificateSerialNumbner().getValue();
         if (serialNumber.equals(value))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * @see java.security.cert.X509Extension#getCriticalExtensionOIDs()
    */
   @Override
   public Set<String> getCriticalExtensionOIDs()
   {
      Extensions exts = this.delegate.getTBSCertList().getCrlExtensions();
      // A CRL without extensions returns the immutable Collections.emptySet. A CRL with extensions
      // gets a new mutable HashSet, which may still be empty.
      if (exts == null)
      {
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
      Extensions exts = this.delegate.getTBSCertList().getCrlExtensions();
      if (exts == null)
      {
         return null;
      }
      // Null when there are no CRL extensions or none has this OID.
      Extension e = exts.get(_oid);
      if (e == null)
      {
         return null;
      }
      OCTETSTRING octets = e.getOctets();
      // Reads getLength() bytes starting at the OCTET STRING's offset in the buffer it was parsed
      // from.
      Run run = Run.create(octets.getSource(), octets.getOffset());
      return run.next(octets.getLength());
   }

   /**
    * @see java.security.cert.X509Extension#getNonCriticalExtensionOIDs()
    */
   @Override
   public Set<String> getNonCriticalExtensionOIDs()
   {
      Extensions exts = this.delegate.getTBSCertList().getCrlExtensions();
      if (exts == null)
      {
         return Collections.emptySet();
      }
      Set<String> result = new HashSet<String>();

      // The complement of getCriticalExtensionOIDs: each extension lands in exactly one of the two
      // sets.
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
