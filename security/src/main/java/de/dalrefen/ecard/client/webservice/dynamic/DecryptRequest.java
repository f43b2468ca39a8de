package de.dalrefen.ecard.client.webservice.dynamic;

import de.dalrefen.ecard.client.model.BooleanTriState;

/**
 * A decrypt request of the web service: the serial number of the key's certificate, whether a
 * decrypted zip archive is extracted, and "certificate" or "password" decryption.
 */
public class DecryptRequest extends AbstractRequest {

    protected String serialnumber;
    protected BooleanTriState extractZipArchiv;
    protected String decryptionType;

    public String getSerialnumber() {
        return serialnumber != null ? serialnumber : "";
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public BooleanTriState getExtractZipArchiv() {
        return extractZipArchiv != null ? extractZipArchiv : BooleanTriState.useDefault;
    }

    public void setExtractZipArchiv(BooleanTriState extractZipArchiv) {
        this.extractZipArchiv = extractZipArchiv;
    }

    public String getDecryptionType() {
        return decryptionType != null ? decryptionType : "certificate";
    }

    public void setDecryptionType(String decryptionType) {
        this.decryptionType = decryptionType;
    }

    @Override
    public String toString() {
        return super.toString() + "DecryptRequest: \nserialnumber:" + serialnumber + "\nextractZipArchiv:"
                + extractZipArchiv + "\ndecryptionType:" + decryptionType + "\n";
    }
}
