/*
 * Collects JAXB validation events during marshalling into a running worst result and a
 * newline-separated message log, and turns them into a SchemaConformityReport on request. It
 * returns true for every event, so the caller keeps going after each one; state is never reset, so
 * one instance belongs to one marshal.
 */
package de.drariren.csl.jaxb;

import de.drariren.csl.uom.output.SchemaConformityReport;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;

import jakarta.xml.bind.ValidationEvent;
import jakarta.xml.bind.ValidationEventHandler;

public class SchemaConformityReportValidationEventHandler implements ValidationEventHandler
{
  /**
   * Starts at passed so a run with no events yields a passed report with no text.
   */
  private MajorTotalResult majorResult = MajorTotalResult.TOTAL_PASSED;

  private StringBuilder sb = new StringBuilder();

  @Override
  public boolean handleEvent(ValidationEvent event)
  {
    if ( event != null )
    {
      // Any other severity value gets no prefix and leaves the result unchanged, but its message
      // is still logged.
      switch (event.getSeverity())
      {
        case ValidationEvent.WARNING ->
        {
          sb.append("WARNING: ");
          majorResult = MajorTotalResult.max(majorResult, MajorTotalResult.INDETERMINATE);
        }
        case ValidationEvent.ERROR ->
        {
          sb.append("ERROR: ");
          majorResult = MajorTotalResult.max(majorResult, MajorTotalResult.TOTAL_FAILED);
        }
        case ValidationEvent.FATAL_ERROR ->
        {
          sb.append("FATAL ERROR: ");
          majorResult = MajorTotalResult.max(majorResult, MajorTotalResult.TOTAL_FAILED);
        }
      }
      sb.append(event.getMessage());
      sb.append("\n");
    }
    return true;
  }

  public SchemaConformityReport getReport()
  {
    return new SchemaConformityReport(majorResult, majorResult != MajorTotalResult.TOTAL_PASSED ? sb.toString() : null);
  }
}
