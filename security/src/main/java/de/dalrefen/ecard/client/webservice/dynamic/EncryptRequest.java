/*
 * Holds the settings of one encrypt request; each getter replaces an unset field with a default:
 * an empty serial number array, useDefault for zipping, and "certificate" as encryption type.
 */
package de.dalrefen.ecard.client.webservice.dynamic;

import de.dalrefen.ecard.client.model.BooleanTriState;

/**
 * An encrypt request of the web service: the serial numbers of the recipients' certificates,
 * whether the files are zipped first, and "certificate" or "password" encryption.
 */
public class EncryptRequest extends AbstractRequest {

    protected String[] serialnumber;
    protected BooleanTriState createZipArchivBeforeEncrypt;
    protected String encryptionType;

    public String[] getSerialnumber() {
        // A set array is returned as stored, so callers share it; an unset field gives a fresh
        // empty array on each call.
        return serialnumber != null ? serialnumber : new String[0];
    }

    public void setSerialnumber(String[] serialnumber) {
        this.serialnumber = serialnumber;
    }

    public BooleanTriState getCreateZipArchivBeforeEncrypt() {
        return createZipArchivBeforeEncrypt != null ? createZipArchivBeforeEncrypt : BooleanTriState.useDefault;
    }

    public void setCreateZipArchivBeforeEncrypt(BooleanTriState createZipArchivBeforeEncrypt) {
        this.createZipArchivBeforeEncrypt = createZipArchivBeforeEncrypt;
    }

    public String getEncryptionType() {
        return encryptionType != null ? encryptionType : "certificate";
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    @Override
    public String toString() {
        // Serial numbers pass through the getter, so an unset array prints as empty and
        // {"A1","B2"} as "A1,B2"; the other fields print raw, null when unset.
        return super.toString() + "EncryptRequest: \nserialnumber:" + String.join(",", getSerialnumber())
                + "\ncreateZipArchivBeforeEncrypt:" + createZipArchivBeforeEncrypt + "\nencryptionType:" + encryptionType + "\n";
    }
}
