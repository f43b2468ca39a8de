package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * DSSType
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="DSSType", propOrder={"certs", "crls", "ocsps"})
public class DSSType extends AttributeBaseType implements Serializable, Cloneable {

	// Kept fixed so instances serialized earlier still deserialize.
	private static final long serialVersionUID = 2810757995055826403L;

	// Each element holds one certificate, CRL or OCSP item as raw bytes; without XmlElement these
	// lists are optional and are written in the propOrder sequence certs, crls, ocsps.
	protected List<byte[]> certs;
	protected List<byte[]> crls;
	protected List<byte[]> ocsps;
	
	/**
	 * Gets the VALUE of the certs property.
	 * 
	 * <p>
	 * It is not possible to use the method setCerts(List<byte[]>) to set the property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCerts().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 * 
	 */
	public List<byte[]> getCerts() {
		// This getter and the two below create their list on first access, so they never return
		// null and the returned live list is the only way to add items.
		if (certs == null) {
			certs = new ArrayList<>();
		}
		return this.certs;
	}
	
	
	/**
	 * Gets the VALUE of the crls property.
	 * 
	 * <p>
	 * It is not possible to use the method setCrls(List<byte[]>) to set the property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCrls().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 * 
	 */
	public List<byte[]> getCrls() {
		if (crls == null) {
			crls = new ArrayList<>();
		}
		return this.crls;
	}
	
	
	/**
	 * Gets the VALUE of the ocsps property.
	 * 
	 * <p>
	 * It is not possible to use the method setOcsps(List<byte[]>) to set the property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOcsps().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 * 
	 */
	public List<byte[]> getOcsps() {
		if (ocsps == null) {
			ocsps = new ArrayList<>();
		}
		return this.ocsps;
	}

	@Override
	public DSSType cloneInstance() {
		try {
			return (DSSType) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Object clone() {
		return cloneInstance();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class; a subclass instance is never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DSSType other = (DSSType) obj;
		if (!listEquals(this.certs, other.certs)) {
			return false;
		}
		if (!listEquals(this.crls, other.crls)) {
			return false;
		}
		if (!listEquals(this.ocsps, other.ocsps)) {
			return false;
		}
		// signed is inherited from AttributeBaseType, so it is compared here alongside the three
		// lists.
		if (!Objects.equals(this.signed, other.signed)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Only the three lists feed the hash; signed does not.
		return Objects.hash(listHash(certs), listHash(crls), listHash(ocsps));
	}

	// A null list counts as empty; elements are compared by array content.
	private static boolean listEquals(List<byte[]> a, List<byte[]> b) {
		return Arrays.deepEquals(toArray(a), toArray(b));
	}

	private static int listHash(List<byte[]> l) {
		return Arrays.deepHashCode(toArray(l));
	}

	private static Object[] toArray(List<byte[]> l) {
		return (l == null) ? new Object[0] : l.toArray();
	}
	
}
