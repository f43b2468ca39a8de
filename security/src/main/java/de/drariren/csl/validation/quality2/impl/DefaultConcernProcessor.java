/*
 * Adds warnings to a certificate quality result that has already been computed. Reliability
 * concerns reported for the trusted list can turn the major result into TOTAL_FAILED. The issuer's
 * organisation name is compared with the trust service provider's names and trade names to flag a
 * mismatch.
 */
package de.drariren.csl.validation.quality2.impl;

import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.CertificateQualityResult;
import de.drariren.csl.validate.svp.InternationalizedString;
import de.drariren.csl.validate.svp.TSPInfo;
import de.drariren.csl.validation.quality2.ConcernProcessor;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Default Implementierung zur Verarbeitung von {@link CertificateQualityResult}
 *
 */
public class DefaultConcernProcessor implements ConcernProcessor {

    @Override
    public void checkWarnings(CertificateQualityResult certificateQualityResult, BaseCertificateSignature<?> cert,
            ServiceInformation serviceInfo, ExtendedTLInformation tlInfo) {
        if(tlInfo != null) {
            // A missing concern list counts as empty, so the two checks below then add nothing.
            List<String> reliabilityConcerns = Optional.ofNullable(tlInfo.getReliabilityConcerns())
                    .orElse(Collections.emptyList());
            if (reliabilityConcerns.contains("tl_invalid_signature")) {
                certificateQualityResult.getMessages().add(SVPFactory.createMessageCode("tl_invalid_signature"));
                // This overwrites any earlier major result, even TOTAL_PASSED; when both concerns
                // are present, both messages are added.
                certificateQualityResult.setMajor(MajorTotalResult.TOTAL_FAILED);
            }
            if (reliabilityConcerns.contains("tl_expired")) {
                certificateQualityResult.getMessages().add(SVPFactory.createMessageCode("tl_expired"));
                certificateQualityResult.setMajor(MajorTotalResult.TOTAL_FAILED);
            }
        }
        
        if(serviceInfo != null) {
            // Here cert must not be null; the organisation is read from the issuer name of the
            // wrapped certificate.
            LDAPEntry entry = new LDAPEntry(cert.getCert().getIssuerX500Principal());
            String organisation = entry.getOrganisation();
            
            // Without an organisation in the issuer name, no name check is done and no warning is
            // added.
            if(organisation != null) {
                TSPInfo tspInformation = serviceInfo.getTspInformation();
                // A missing TSP record warns for every list type, while a name mismatch below
                // warns only for official lists.
                if(tspInformation == null) {
                    // TL existiert - trotzdem ohne TSP Information. Warnung
                    certificateQualityResult.getMessages().add(SVPFactory.createMessageCode("quality_issuer_name_mismatch"));
                }
                // Trade name darf auch gleich wie Name sein 
                else if(!isInList(organisation, tspInformation.getNames()) 
                        && !isInList(organisation, tspInformation.getTradeNames())) {
                    if(TLType.OFFICIAL.equals(certificateQualityResult.getTLType())) {
                        certificateQualityResult.getMessages().add(SVPFactory.createMessageCode("quality_issuer_name_mismatch"));
                    }
                }
            }
        }
            
    }
    
    /**
     * Matches are exact and case-sensitive, and the language of each entry is ignored; a null list
     * or a null value never matches.
     */
    private boolean isInList(String organisation, List<InternationalizedString> names) {
        if(names == null) {
            return false;
        }
        for(InternationalizedString is : names) {
            String value = is.getValue();
            if(value != null && value.equals(organisation)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Erstellt neue Default-Instanz des DefaultConcernProcessor
     * @return Default-Instanz
     */
    public static DefaultConcernProcessor newInstance() {
        return new DefaultConcernProcessor();
    }
}
