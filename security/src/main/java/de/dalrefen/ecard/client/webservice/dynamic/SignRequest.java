/*
 * Extends the shared request settings with options for signing: a card serial number, the
 * signature format in general and for PDF and XML, reason and location texts for PDF signatures,
 * and whether a timestamp is wanted. It follows the same pattern as AbstractRequest: setters store
 * values unchanged, getters replace null with useDefault or an empty string, and toString shows
 * raw field values. Inherited settings and these ones are set independently, and no method here
 * checks that they fit together.
 */
package de.dalrefen.ecard.client.webservice.dynamic;

import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.XMLSignatureType;

public class SignRequest extends AbstractRequest {

    /**
     * Reads back as an empty string when unset, so a caller cannot tell an unset number from one
     * set to "".
     */
    protected String serialnumber;
    protected SignatureType signatureType;
    protected PDFSignatureType pdfSignatureType;
    protected XMLSignatureType xmlSignatureType;

    protected String advancedPDFReason;
    protected String advancedPDFLocation;

    /**
     * The field keeps null until set, and only the getter maps that to BooleanTriState.useDefault;
     * toString shows the null.
     */
    protected BooleanTriState createTimestamp;

    /**
     * @return Kartenspezfische Seriennummer
     */
    public String getSerialnumber() {
        return serialnumber != null ? serialnumber : "";
    }

    /**
     * @param serialnumber
     *            Kartenspezfische Seriennummer
     */
    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    /**
     * @return {@link SignatureType}
     */
    public SignatureType getSignatureType() {
        return signatureType != null ? signatureType
                : SignatureType.useDefault;
    }

    /**
     * @param signatureType
     *            {@link SignatureType}
     */
    public void setSignatureType(SignatureType signatureType) {
        this.signatureType = signatureType;
    }

    /**
     * @return {@link PDFSignatureType}
     */
    public PDFSignatureType getPdfSignatureType() {
        // Returns whatever this field holds, whatever signatureType holds; neither the PDF nor the
        // XML getter looks at the general signature type.
        return pdfSignatureType != null ? pdfSignatureType
                : PDFSignatureType.useDefault;
    }

    /**
     * @param pdfSignatureType
     *            {@link PDFSignatureType}
     */
    public void setPdfSignatureType(PDFSignatureType pdfSignatureType) {
        this.pdfSignatureType = pdfSignatureType;
    }

    /**
     * @return Ort
     */
    public String getAdvancedPDFLocation() {
        return advancedPDFLocation != null ? advancedPDFLocation : "";
    }

    /**
     * @param advancedPDFLocation
     *            Ort
     */
    public void setAdvancedPDFLocation(String advancedPDFLocation) {
        this.advancedPDFLocation = advancedPDFLocation;
    }

    /**
     * @return Grund
     */
    public String getAdvancedPDFReason() {
        return advancedPDFReason != null ? advancedPDFReason : "";
    }

    /**
     * @param advancedPDFReason
     *            Grund
     */
    public void setAdvancedPDFReason(String advancedPDFReason) {
        this.advancedPDFReason = advancedPDFReason;
    }

    /**
     * @return Zeitstempel erstellen
     */
    public BooleanTriState getCreateTimestamp() {
        return createTimestamp != null ? createTimestamp
                : BooleanTriState.useDefault;
    }

    /**
     * @param createTimestamp
     *            Zeitstempel erstellen
     */
    public void setCreateTimestamp(BooleanTriState createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    /**
     * @return {@link XMLSignatureType}
     */
    public XMLSignatureType getXmlSignatureType() {
        return xmlSignatureType != null ? xmlSignatureType
                : XMLSignatureType.useDefault;
    }

    /**
     * @param xmlSignatureType
     *            {@link XMLSignatureType}
     */
    public void setXmlSignatureType(XMLSignatureType xmlSignatureType) {
        this.xmlSignatureType = xmlSignatureType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Starts with the parent's text, so the output lists the inherited fields first, then a
        // "SignRequest:" header and these fields, each on its own line.
        builder.append(super.toString());
        builder.append("SignRequest: \n");
        // These labels have no space after the colon, unlike the parent's, and null fields print
        // as "null"; for example, an unset serial number gives "serialnumber:null".
        builder.append("serialnumber:" + serialnumber);
        builder.append("\n");
        builder.append("signatureType:" + signatureType);
        builder.append("\n");
        builder.append("pdfSignatureType:" + pdfSignatureType);
        builder.append("\n");
        builder.append("advancedPDFReason:" + advancedPDFReason);
        builder.append("\n");
        builder.append("advancedPDFLocation:" + advancedPDFLocation);
        builder.append("\n");
        builder.append("xmlSignatureType:" + xmlSignatureType);
        builder.append("\n");
        builder.append("createTimestamp:" + createTimestamp);
        builder.append("\n");
        return builder.toString();
    }
}
