/*
 * Holds the outcome of checking generated output against its schema, together with an optional
 * error text; the one-argument constructor leaves the description null.
 */
package de.drariren.csl.uom.output;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;

public class SchemaConformityReport {
  private MajorTotalResult schemaConformityResult;
  private String errorDescription;

  public SchemaConformityReport(MajorTotalResult schemaConformityResult, String errorDescription) {
    this.schemaConformityResult = schemaConformityResult;
    this.errorDescription = errorDescription;
  }

  public SchemaConformityReport(MajorTotalResult schemaConformityResult) {
    this.schemaConformityResult = schemaConformityResult;
  }

  public String getErrorDescription() {
    return errorDescription;
  }

  public MajorTotalResult getSchemaConformityResult() {
    return schemaConformityResult;
  }
}
