package de.drariren.csl.uom.sign.props;

/**
 * An interface marker for single-property-valued SignedProperty implementations.
 * <p>
 * This marker describes the usage of the given OID to be authoritative for single mapped elements with one instance around,
 * in oposite to multiple-values elements and SignedProperty implementations with a such.
 * <p>
 * Also note there is {@link Timestamp} that can handle lists with the interpretation for every element belongs to a single instance OID. So don't use
 * this interface there.
 * 
 *
 */
public interface SinglePropertyAttribute
{}
