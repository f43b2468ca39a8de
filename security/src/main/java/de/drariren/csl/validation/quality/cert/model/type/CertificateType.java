/*
 * Three constants, SIG, SEAL and WSA, classifying a certificate; no behaviour.
 */
package de.drariren.csl.validation.quality.cert.model.type;

public enum CertificateType
{
    SIG, SEAL, WSA;
}
