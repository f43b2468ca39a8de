/*
 * Flags choosing which certificate roles get a key-usage check: end entity, CA, TSP and
 * revocation-value signer.
 */
package de.drariren.csl.uom.validate;

public interface KeyUsageCheckSettings {

  boolean isCheckEndEntityCertificateUsage();

  boolean isCheckCACertificateUsage();

  boolean isCheckTSPCertificateUsage();

  boolean isCheckRevocationValueCertificateUsage();
}
