package de.drariren.csl.validation.dataExtractor;

/**
 * Implementations fill fields of a destination the caller supplies; nothing is returned, and
 * fields the extractor does not copy keep their values.
 */
public interface DataExtractor<SOURCE, DESTINATION>
{

  /**
   * Extracts data from a source object and stores this data in a destination object.
   * 
   * @param source
   *          the source object yet to be processed
   * @param destination
   *          the destination object where data from the source object is stored
   */
  void extractData(SOURCE source, DESTINATION destination);

}
