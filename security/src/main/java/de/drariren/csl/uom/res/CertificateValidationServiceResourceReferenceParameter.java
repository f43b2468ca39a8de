/*
 * Member-less marker shared by the certificate validation resource and its reference.
 */
package de.drariren.csl.uom.res;

public interface CertificateValidationServiceResourceReferenceParameter extends ResourceReferenceParameter {

}
