/*
 * Time-stamp token parser that picks the content parser from the content type: SignedData for the
 * two signed-data types and TSTInfo for the TSTInfo type. The File and Source constructors wrap
 * their input in a Run and parse from it.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.FSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.SignedData;

import java.io.File;

public class SignatureTimeStampToken extends TimeStampToken {

    public SignatureTimeStampToken(File _file) throws ParseException {
        this(new FSource(_file));
    }

    public SignatureTimeStampToken(Source _source) throws ParseException {
        this(Run.create(_source));
    }

    public SignatureTimeStampToken(Run _run) throws ParseException{
        super(_run);
    }

    @Override
    protected ANY generateContent(ContentType _contentType, Run _run) throws ParseException {
        if (_contentType.equals(ContentType.id_aa_timeStampToken)
                || _contentType.equals(ContentType.id_pkcs7_signed_data)) {
            return new SignedData(_run);
        } else if (_contentType.equals(ContentType.id_ct_TSTInfo)){
            return new TSTInfo(_run);
        } else {
            // Any other type yields null, so the token keeps no content.
            return null;
        }
    }

    /**
     * Returns null when there is no content; content parsed as TSTInfo makes the cast throw
     * ClassCastException.
     */
    public SignedData getSignedData() {
        return (SignedData) getContent();
    }

}
