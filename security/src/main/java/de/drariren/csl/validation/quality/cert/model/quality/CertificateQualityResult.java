package de.drariren.csl.validation.quality.cert.model.quality;

import de.drariren.csl.validate.svp.ValidationMessageCode;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Represents the result of the certificate quality check. Contains the determined certificate
 * quality, which might be QC, NO_QC, AC, NO_AC or INDETERMINATE, as well as the validation message that explains this
 * result.
 *
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CertificateQualityResult
{
    /**
     * Both fields stay null after the no-argument constructor until set. The message code explains
     * the chosen quality.
     */
    private CertificateQuality quality;
    private ValidationMessageCode messageCode;
}
