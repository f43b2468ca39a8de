package de.drariren.csl.uom.validate.commons;

import java.util.List;
import java.util.ResourceBundle;

/**
 * Keeps a message code and its parameters apart from the text that format builds from a
 * ResourceBundle for the user's language.
 */
public interface ValidationMessageCode
{

  String getMessageCode();

  List<Object> getParameters();

  /** create a short, human readable validation message instance to be displayed to the user in his local language
   *
   * @param messages ResourceBundle to restore the message labels to be displayed
   * @return String with the human readable validation message description in the local language */
  String format(ResourceBundle messages);
}
