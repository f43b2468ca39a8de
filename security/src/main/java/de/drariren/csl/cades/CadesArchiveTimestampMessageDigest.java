/*
 * Supplies, as a stream, the bytes over which a CAdES archive timestamp imprint is computed. These
 * are the DER encodings of the signer and SignedData fields passed to the constructor, joined in a
 * fixed order, with the signed content replaced by its digest. getInputStream returns a new inner
 * stream each time. That stream walks nine parts in turn, opening each one only when the previous
 * part is drained. Parts are built lazily, so the signed content is hashed only when a stream
 * reaches that part, and again for every new stream.
 */
package de.drariren.csl.cades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.cms.CMSVersion;
import de.dalrefen.ci.asn1.cms.SignatureValue;
import de.dalrefen.ci.asn1.cms.SignedAttributes;
import de.dalrefen.ci.asn1.cms.SignerIdentifier;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.utils.DigestUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CadesArchiveTimestampMessageDigest implements StreamProvider
{

    /**
     * These are filled once by the constructor and each is encoded only when its part is reached,
     * so a null field fails with a NullPointerException at that point of reading.
     */
    OBJECTIDENTIFIER contentType;
    StreamProvider signedContent;
    CMSVersion version;
    SignerIdentifier sid;
    AlgorithmIdentifier digestAlgorithm;
    SignedAttributes signedAttributes;
    AlgorithmIdentifier signatureAlgorithm;
    SignatureValue signature;

    AtsHashIndex atsHashIndex;

    /**
     * Digest applied to the signed content part; the digestAlgorithm field, by contrast, only
     * contributes its encoded bytes.
     */
    private DigestAlgorithm imprintAlgorithm;

    public CadesArchiveTimestampMessageDigest(OBJECTIDENTIFIER contentType,
            StreamProvider signedContent,
            CMSVersion version,
            SignerIdentifier sid,
            AlgorithmIdentifier digestAlgorithm,
            SignedAttributes signedAttributes,
            AlgorithmIdentifier signatureAlgorithm,
            SignatureValue signature,
            AtsHashIndex atsHashIndex,
            DigestAlgorithm imprintAlgorithm)
    {
        this.contentType = contentType;
        this.signedContent = signedContent;
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttributes = signedAttributes;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.atsHashIndex = atsHashIndex;
        this.imprintAlgorithm = imprintAlgorithm;
    }

    /**
     * Each call starts over at the contentType part, so the imprint bytes can be read more than
     * once.
     */
    public InputStream getInputStream() throws IOException
    {
        return new CadesArchiveTimestampMessageDigestStream();

    }

    private class CadesArchiveTimestampMessageDigestStream extends InputStream
    {
        /**
         * Index of the part openNextDelegate builds next, from 0 (contentType) to 8
         * (atsHashIndex). Past 8 the delegate becomes null, which means end of stream.
         */
        private int nextDelegate; // first we will get the contentType, then the signedContent, and so on
        private InputStream currentDelegate;

        /**
         * Returns one byte, stepping past drained parts until a byte is found or no part is left.
         */
        @Override
        public int read() throws IOException
        {
            if (currentDelegate == null)
            {
                openNextDelegate();
            }
            while (currentDelegate != null)
            {
                int read = currentDelegate.read();
                if (read >= 0)
                {
                    return read;
                }
                // get the next delegate
                openNextDelegate();
            }
            return -1;
        }

        @Override
        public int read(byte[] b) throws IOException
        {
            return read(b, 0, b.length);
        }

        /**
         * Fills the buffer across part boundaries. A short read opens the next part, and the loop
         * asks that part for the rest. Example: with len 40 and 32 bytes left in the hash part, it
         * reads 32, opens the version part and requests the remaining 8 from it.
         */
        @Override
        public int read(byte[] b, int off, int len) throws IOException
        {
            if (currentDelegate == null)
            {
                openNextDelegate();
            }
            if (currentDelegate == null)
            {
                return -1;
            }
            int totalRead = 0;
            int toRead = len;

            while (toRead > 0 && currentDelegate != null)
            {
                int read = currentDelegate.read(b, off + totalRead, toRead);
                if (read < toRead)
                {
                    // get the next delegate
                    openNextDelegate();
                }

                // A -1 from a drained part adds nothing; the loop goes on with the part that was
                // just opened.
                if (read < 0)
                {
                    // continue, maybe we get another delegate and so another stream
                    continue;
                }
                totalRead += read;
                toRead -= read;
            }
            return totalRead;
        }

        /**
         * The current part is closed before the next is built, so at most one delegate stream is
         * open at a time.
         */
        private void openNextDelegate() throws IOException
        {
            if (currentDelegate != null)
            {
                currentDelegate.close();
            }
            // start full mapping
            if (nextDelegate == 0)
            {
                currentDelegate = new ByteArrayInputStream(contentType.getEncoded());
            }
            else if (nextDelegate == 1)
            {
                // the signedContent is hashed here
                byte[] hash = DigestUtil.createHashQuietly(signedContent, imprintAlgorithm);
                // Only the digest made with imprintAlgorithm enters the stream, never the raw
                // signed content.
                currentDelegate = new ByteArrayInputStream(hash);
            }
            else if (nextDelegate == 2)
            {
                currentDelegate = new ByteArrayInputStream(version.getEncoded());
            }
            else if (nextDelegate == 3)
            {
                // sid is cast through Object to ANY to reach its encoding, which requires the
                // runtime object to be an ANY.
                ANY value = (ANY) (Object) sid;
                currentDelegate = new ByteArrayInputStream(value.getEncoded());
            }
            else if (nextDelegate == 4)
            {
                currentDelegate = new ByteArrayInputStream(digestAlgorithm.getEncoded());

            }
            else if (nextDelegate == 5)
            {
                currentDelegate = new ByteArrayInputStream(signedAttributes.getEncoded());
            }
            else if (nextDelegate == 6)
            {
                currentDelegate = new ByteArrayInputStream(signatureAlgorithm.getEncoded());
            }
            else if (nextDelegate == 7)
            {
                currentDelegate = new ByteArrayInputStream(signature.getEncoded());
            }
            else if (nextDelegate == 8)
            {
                currentDelegate = new ByteArrayInputStream(atsHashIndex.getEncoded());
            }
            else
            {
                currentDelegate = null;
            }
            nextDelegate++;
        }

        /**
         * Only the part currently open needs closing, because parts that have already been read
         * were closed when the next one was opened.
         */
        @Override
        public void close() throws IOException
        {
            if (currentDelegate != null)
            {
                currentDelegate.close();
            }
            super.close();
        }
    }
}
