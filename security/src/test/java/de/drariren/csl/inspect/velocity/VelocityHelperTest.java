/*
 * Calls getVMFilename with a base path and a plugin name, and expects just the base path with .vm
 * appended, with no plugin part in the result.
 */
package de.drariren.csl.inspect.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Finding the template of an inspection sheet.
 */
class VelocityHelperTest
{

  @Test
  void findsTheTemplateWithoutPluginVariant()
  {
    assertEquals("inspect/html/inspection_sheet_accordeon.vm",
                 VelocityHelper.getVMFilename("inspect/html/inspection_sheet_accordeon", "XAdES-Plugin"));
  }
}
