/*
 * A checked exception that carries a quality rating, a major total result and optional message
 * keys, so a check can stop the evaluation early and hand its verdict to whoever catches it.
 */
package de.drariren.csl.validation.quality2.impl;

import de.drariren.csl.uom.validate.Quality;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;

import java.util.Arrays;
import java.util.List;

public class CertificateQualityCheckException extends Exception {
    
    
    private static final long serialVersionUID = -1280506281159643851L;
    
    private Quality quality;
    
    private MajorTotalResult major;
    
    private List<String> messages;
    
    public CertificateQualityCheckException(Quality quality, MajorTotalResult major, String... message) {
        // When no message, or an empty array, is passed, messages stays null, so callers must
        // null-check getMessages().
        if (message != null && message.length > 0) {
            // Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
            // throws.
            this.messages = Arrays.asList(message);
        }
        this.quality = quality;
        this.major = major;
    }
    
    public MajorTotalResult getMajor() {
        return major;
    }
    
    public void setMajor(MajorTotalResult major) {
        this.major = major;
    }
    
    public Quality getQuality() {
        return quality;
    }
    
    public void setQuality(Quality quality) {
        this.quality = quality;
    }
    
    public List<String> getMessages() {
        return messages;
    }
}
