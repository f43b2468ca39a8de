/*
 * Result of one check: major status, minor result and message codes.
 */
package de.drariren.csl.uom.validate.commons;

import java.util.List;

public interface ValidationResult
{

  MajorTotalResult getMajor();

  MinorResult getMinor();

  List<? extends ValidationMessageCode> getMessages();

}
