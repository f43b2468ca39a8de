package de.drariren.csl.uom.sign.ades;

import de.drariren.csl.uom.sign.UnsignedProperty;
import de.drariren.csl.uom.sign.props.CertificateValues;
import de.drariren.csl.uom.sign.props.RevocationValues;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Default AdES unsigned property sorter.
 * 
 * Note:
 * <ul>
 * <li>This sorter sorts the unsigned properties by their encoding
 * defined for "AdES_EN_TS".</li>
 * <li>This sorter is stateless and can be used by multiple threads simultaneously.</li>
 * </ul>
 * 
 * 
 */
public final class DefaultAdESUnsignedPropertySorter implements Comparator<UnsignedProperty> {
	
	/** The sorted list of unsigned properties class as specified in AdES_EN_TS. */
	public static final List<Class<? extends UnsignedProperty>> LIST_ORDER_UNSIGNED_PROPERTIES;
	static {
		// default sorting sequence of the AdES_EN_TS encoding
		List<Class<? extends UnsignedProperty>> listOrdersUnsignedProperties = new ArrayList<>();
		// The list index is the sort key: SignatureTimestamp 0, CertificateValues 1,
		// RevocationValues 2. Reordering these lines changes the output order.
		listOrdersUnsignedProperties.add(SignatureTimestamp.class);
		listOrdersUnsignedProperties.add(CertificateValues.class);
		listOrdersUnsignedProperties.add(RevocationValues.class);
		LIST_ORDER_UNSIGNED_PROPERTIES = Collections.unmodifiableList(listOrdersUnsignedProperties);
	}
	
	/** The DEFAULT sorter. */
	public static final Comparator<UnsignedProperty> DEFAULT = new DefaultAdESUnsignedPropertySorter();
	
	/**
	 * Default-constructor.
	 */
	private DefaultAdESUnsignedPropertySorter() {}
	
	@Override
	public int compare(UnsignedProperty up1,
			UnsignedProperty up2) {
		// Both orders lie in 0..3, so the subtraction cannot overflow. The result is reduced to
		// -1, 0 or 1.
		int delta = getOrder(getClass(up1)) - getOrder(getClass(up2));
		if (delta > 0) {
			return 1;
		}
		else if (delta == 0) {
			return 0;
		}
		else {
			return -1;
		}
	}
	
	private Class<? extends UnsignedProperty> getClass(UnsignedProperty up) {
		// A null property yields a null class, which getOrder sorts last like an unknown class.
		return (up == null) ? null : up.getClass();
	}
	
	/**
	 * Returns the int value of the class in the sorted sequence associated with AdES_EN_TS.
	 * 
	 * @param clazz The class of the unsigned property.
	 * @return The int value of the position in the sorted sequence. For classes that are unknown, it's the last position.
	 */
	public static int getOrder(Class<? extends UnsignedProperty> clazz) {
		Class<? extends UnsignedProperty> searchClass = clazz;
		if (clazz == null) {
			return LIST_ORDER_UNSIGNED_PROPERTIES.size();
		}
		else if (SignatureTimestamp.class.isAssignableFrom(clazz)) {
			searchClass = SignatureTimestamp.class;
		}
		int idx = LIST_ORDER_UNSIGNED_PROPERTIES.indexOf(searchClass);
		// Unknown classes get size(), which is 3, placing them after the three listed ones. Ties
		// compare as 0 and keep their input order under a stable sort.
		return idx == -1 ? LIST_ORDER_UNSIGNED_PROPERTIES.size() : idx;
	}
	
}
