package de.drariren.csl.sign.props;

/**
 * Supplies a suffix that add appends to a converter's decoder-map key.
 */
public interface ConverterEncodingDivider
{
    String getDivider();
}
