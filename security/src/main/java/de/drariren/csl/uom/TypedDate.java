package de.drariren.csl.uom;

import de.drariren.csl.uom.validate.DateType;

import java.util.Date;

/** Interface for a typed date (with a DateType). */
public interface TypedDate
{

  /**
   * Gets the date.
   * 
   * @return the date
   */
  Date getDate();

  /**
   * Gets the date type.
   * 
   * @return the date type
   */
  DateType getType();

}
