/*
 * Checks that instances from build and buildUnmodifiable stay unchanged when builder setters are
 * called afterwards. Only builds after setAuthor carry the author, and setVersion after the last
 * build leaves that build's version null.
 */
package de.drariren.csl.uom.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PolicyInformationBuilderTest
{

  @Test
  void laterSettersLeaveBuiltInstancesAlone()
  {
    PolicyInformationBuilder builder = new PolicyInformationBuilder();
    SimplePolicyInformationImpl empty = builder.build();
    SimplePolicyInformationImpl view = builder.buildUnmodifiable();
    builder.setAuthor("Drariren");
    SimplePolicyInformationImpl first = builder.build();
    SimplePolicyInformationImpl again = builder.build();
    builder.setVersion("2.0");

    assertNull(empty.getAuthor());
    assertNull(view.getAuthor());
    assertNull(again.getVersion());
    assertEquals("Drariren", first.getAuthor());
  }
}
