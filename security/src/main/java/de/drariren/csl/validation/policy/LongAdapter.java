package de.drariren.csl.validation.policy;

import jakarta.xml.bind.DatatypeConverter;

public class LongAdapter
{
  
  /**
   * 
   * @param lexicalRepresentation
   *          string
   * @return value parsed as long, or null for a null or empty string
   */
  public static Long parseLong(String lexicalRepresentation)
  {
    // Empty text means an absent value, so it maps to null instead of a parse failure.
    if (lexicalRepresentation == null || lexicalRepresentation.isEmpty())
    {
      return null;
    }
    
    return DatatypeConverter.parseLong(lexicalRepresentation);
  }
  
  /**
   * 
   * @param dt
   *          value to be printed
   * @return
   *         the value printed as long, or null for null
   */
  public static String printLong(Long dt)
  {
    if (dt == null)
    {
      return null;
    }
    
    // Plain decimal text through string concatenation, so for example 3600 becomes "3600".
    return dt + "";
  }
  
  
}
