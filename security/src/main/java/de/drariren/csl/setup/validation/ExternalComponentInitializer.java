package de.drariren.csl.setup.validation;

/**
 * init helper for external components
 */
public interface ExternalComponentInitializer
{

  /***
   * execute external inits
   */
  void initialize();

}
