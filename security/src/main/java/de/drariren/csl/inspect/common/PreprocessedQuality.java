/*
 * Empty class with no fields or methods; it carries no data.
 */
package de.drariren.csl.inspect.common;

public class PreprocessedQuality {
}
