package de.drariren.csl.validate.svp;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.drariren.csl.asic.AsicContainerType;

import org.junit.jupiter.api.Test;

class ValidationResultEqualsTest
{

  @Test
  void asicResultWithUnsetFieldDiffersFromSetOne()
  {
    AsicDocumentValidationResult empty = new AsicDocumentValidationResult();
    AsicDocumentValidationResult set = new AsicDocumentValidationResult();
    set.setAsicContainerType(AsicContainerType.ASIC_E);

    assertNotEquals(empty, set);
    assertNotEquals(set, empty);
  }
}
