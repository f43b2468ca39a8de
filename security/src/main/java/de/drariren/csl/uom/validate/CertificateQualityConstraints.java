/*
 * Holds the service type, trusted-list lists and certificate lists that a quality check can be
 * constrained by, and derives which groups are set.
 */
package de.drariren.csl.uom.validate;

import java.util.List;

public interface CertificateQualityConstraints
{

  String getServiceTypeIdentifier();

  List<String> getAdditionalServiceInformations();

  List<String> getQualifiers();

  List<String> getQCStatements();

  List<String> getCertificatePolicies();

  default boolean hasServiceTypeIdentifier() {
    return getServiceTypeIdentifier() != null;
  }

  default boolean hasTrustedListConstraints() {
    // Calls isEmpty on both lists, so implementations must return empty lists, not null, or this
    // throws NullPointerException.
    return !getAdditionalServiceInformations().isEmpty() || !getQualifiers().isEmpty();
  }

  default boolean hasCertificateConstraints() {
    return !getQCStatements().isEmpty() || !getCertificatePolicies().isEmpty();
  }

  default boolean isEmpty() {
    // True only when the service type is null and all four lists are empty.
    return !hasServiceTypeIdentifier() && !hasTrustedListConstraints() && !hasCertificateConstraints();
  }
}
