package de.drariren.csl.validation;

import java.util.List;

/** A container is a collection of one or many contained beings, e.g. files. */
public interface Container<T>
{

  /**
   * Contents of the container.
   *
   * @return list of the contents
   */
  List<T> getContent();

  /**
   * Name of the validated object (not the container name!).
   *
   * @return object name
   */
  String getName();

}
