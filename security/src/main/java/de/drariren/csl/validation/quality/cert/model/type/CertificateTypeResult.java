/*
 * Mutable holder pairing a determined certificate type with the validation message code that
 * explains it; Lombok generates the accessors and both constructors.
 */
package de.drariren.csl.validation.quality.cert.model.type;

import de.drariren.csl.validate.svp.ValidationMessageCode;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CertificateTypeResult
{
    private CertificateType type;
    private ValidationMessageCode messageCode;
}
