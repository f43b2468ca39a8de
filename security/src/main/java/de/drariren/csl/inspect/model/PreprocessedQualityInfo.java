/*
 * Declares an empty model class that holds no state and has no methods.
 */
package de.drariren.csl.inspect.model;

public class PreprocessedQualityInfo
{
}
