/*
 * Identifies one trusted list: id, schema version, country code, URL, issuer name, issue date and
 * next update.
 */
package de.drariren.csl.uom.validate;

import java.util.Date;

public interface TLInfo {

  int getId();

  int getSchemaVersion();

  String getCountryCode();

  String getUrl();

  Date getIssueDate();

  Date getNextUpdate();

  String getIssuerName();
}
