/*
 * Maps each constant to a fixed string name set in the constructor; getName returns that string
 * exactly as written, case included.
 */
package de.drariren.csl.pades;

public enum PDFSignatureType {

    ADBE_PKCS7_Detached("adbe.pkcs7.detached"),
    
    ADBE_PKCS7_SHA_1("adbe.pkcs7.sha1"),
    
    ADBE_X509_RSA_SHA_1("adbe.x509.rsa_sha1"),
    
    ETSI_CAdES_Detached("ETSI.CAdES.detached"),

    ETSI_RFC_3161("ETSI.RFC3161");

    private PDFSignatureType(String name) {
        this.name = name;
    }

    private String name;

    public String getName() {
        return name;
    }
}
