/*
 * Checks that ServiceTypeIdentifier.forURI maps the trusted-list OCSP service type URI to OCSP and
 * the same URI with the /QC suffix to OCSP_QC.
 */
package de.drariren.csl.validation.quality.cert.model.constant.tl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ServiceTypeIdentifierTest
{

  @Test
  void ocspServiceTypesOfATrustedListAreRecognised()
  {
    assertEquals(ServiceTypeIdentifier.OCSP, ServiceTypeIdentifier.forURI("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP"));
    // The QC URI starts with the plain OCSP URI, so the two must still resolve to different
    // constants.
    assertEquals(ServiceTypeIdentifier.OCSP_QC,
                 ServiceTypeIdentifier.forURI("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP/QC"));
  }
}
