/*
 * Compares a long with a double at 4 and at 3,000,000,000, which lies above int's maximum of
 * 2,147,483,647, so narrowing to int would lose the value. A difference of 0.5 must make the two
 * unequal.
 */
package de.drariren.csl.pades.revision;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PdfModificationDetectionResultConverterTest
{

  @Test
  void longAndEqualDoubleAreEqualBeyondIntRange()
  {
    assertTrue(PdfModificationDetectionResultConverter.areEqual(4L, 4.0));
    assertTrue(PdfModificationDetectionResultConverter.areEqual(3_000_000_000L, 3_000_000_000.0));
    assertFalse(PdfModificationDetectionResultConverter.areEqual(3_000_000_000L, 3_000_000_000.5));
  }
}
