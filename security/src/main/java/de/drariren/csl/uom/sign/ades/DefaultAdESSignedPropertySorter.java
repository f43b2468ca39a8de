package de.drariren.csl.uom.sign.ades;

import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.props.CommitmentTypeIndication;
import de.drariren.csl.uom.sign.props.ContentTimestamp;
import de.drariren.csl.uom.sign.props.ProductionPlace;
import de.drariren.csl.uom.sign.props.SignaturePolicyIdentifier;
import de.drariren.csl.uom.sign.props.SignerRole;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Default AdES signed property sorter.
 * 
 * Note:
 * <ul>
 * <li>This sorter sorts the signed properties by their encoding
 * defined for "AdES_EN_TS".</li>
 * <li>This sorter is stateless and can be used by multiple threads simultaneously.</li>
 * </ul>
 * 
 * 
 */
public final class DefaultAdESSignedPropertySorter implements Comparator<SignedProperty> {
	
	/** The sorted list of signed properties class as specified in AdES_EN_TS. */
	public static final List<Class<? extends SignedProperty>> LIST_ORDER_SIGNED_PROPERTIES;
	static {
		// default sorting sequence of the AdES_EN_TS encoding
		List<Class<? extends SignedProperty>> listOrdersSignedProperties = new ArrayList<>();
		// The list index is the sort key: CommitmentTypeIndication gets 0 and SignerRole gets 6.
		// Reordering these lines changes the output order of signed properties.
		listOrdersSignedProperties.add(CommitmentTypeIndication.class);
		listOrdersSignedProperties.add(ContentTimestamp.class);
		listOrdersSignedProperties.add(SigningTime.class);
		listOrdersSignedProperties.add(SigningCertificate.class);
		listOrdersSignedProperties.add(SignaturePolicyIdentifier.class);
		listOrdersSignedProperties.add(ProductionPlace.class);
		listOrdersSignedProperties.add(SignerRole.class);
		LIST_ORDER_SIGNED_PROPERTIES = Collections.unmodifiableList(listOrdersSignedProperties);
	}
	
	/** The DEFAULT sorter. */
	public static final Comparator<SignedProperty> DEFAULT = new DefaultAdESSignedPropertySorter();
	
	/**
	 * Default-constructor.
	 */
	private DefaultAdESSignedPropertySorter() {}
	
	@Override
	public int compare(SignedProperty sp1,
			SignedProperty sp2) {
		// Both orders lie in 0..7, so the subtraction cannot overflow. The result is reduced to
		// -1, 0 or 1.
		int delta = getOrder(getClass(sp1)) - getOrder(getClass(sp2));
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
	
	private Class<? extends SignedProperty> getClass(SignedProperty sp) {
		// A null property yields a null class, which getOrder sorts last like an unknown class.
		return (sp == null) ? null : sp.getClass();
	}
	
	/**
	 * Returns the int value of the class in the sorted sequence associated with AdES_EN_TS.
	 * 
	 * @param clazz The class of the signed property.
	 * @return The int value of the position in the sorted sequence. For classes that are unknown, it's the last position.
	 */
	public static int getOrder(Class<? extends SignedProperty> clazz) {
		Class<? extends SignedProperty> searchClass = clazz;
		if (clazz == null) {
			return LIST_ORDER_SIGNED_PROPERTIES.size();
		}
		else if (ContentTimestamp.class.isAssignableFrom(clazz)) {
			searchClass = ContentTimestamp.class;
		}
		int idx = LIST_ORDER_SIGNED_PROPERTIES.indexOf(searchClass);
		// Unknown classes get size(), which is 7, placing them after all listed ones. Equal keys
		// compare as 0, so a stable sort keeps their input order.
		return idx == -1 ? LIST_ORDER_SIGNED_PROPERTIES.size() : idx;
	}
	
}
