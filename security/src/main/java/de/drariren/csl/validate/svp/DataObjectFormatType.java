package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * DataObjectFormatType
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="DataObjectFormatType", propOrder={"contentType", "mimeType", "objectReference", "description"})
public class DataObjectFormatType extends AttributeBaseType implements Serializable, Cloneable {

	// Kept fixed so instances serialized earlier still deserialize.
	private static final long serialVersionUID = 8115297319795866678L;

	// anyURI only sets the schema type; the Java value stays a String, and nothing here checks
	// that it is a URI.
	@XmlSchemaType(name="anyURI")
	protected String contentType;
	// mimeType and description are plain string elements with no schema type override.
	protected String mimeType;
	@XmlSchemaType(name="anyURI")
	protected String objectReference;
	protected String description;
	
	/**
	 * Gets the VALUE of the contentType property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getContentType() {
		return contentType;
	}
	
	/**
	 * Sets the VALUE of the contentType property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setContentType(String value) {
		// The value is stored as given; a null field is left out when marshalled.
		this.contentType = value;
	}

	/**
	 * Gets the VALUE of the mimeType property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getMimeType() {
		return mimeType;
	}
	
	/**
	 * Sets the VALUE of the mimeType property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setMimeType(String value) {
		this.mimeType = value;
	}
	
	/**
	 * Gets the VALUE of the objectReference property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getObjectReference() {
		return objectReference;
	}
	
	/**
	 * Sets the VALUE of the objectReference property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setObjectReference(String value) {
		this.objectReference = value;
	}

	/**
	 * Gets the VALUE of the description property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets the VALUE of the description property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setDescription(String value) {
		this.description = value;
	}
	

	@Override
	public DataObjectFormatType cloneInstance() {
		try {
			return (DataObjectFormatType) super.clone();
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
		final DataObjectFormatType other = (DataObjectFormatType) obj;
		if (!Objects.equals(this.contentType, other.contentType)) {
			return false;
		}
		if (!Objects.equals(this.mimeType, other.mimeType)) {
			return false;
		}
		if (!Objects.equals(this.objectReference, other.objectReference)) {
			return false;
		}
		if (!Objects.equals(this.description, other.description)) {
			return false;
		}
		// signed is inherited from AttributeBaseType, so it is compared here alongside the four
		// own fields.
		if (!Objects.equals(this.signed, other.signed)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The four own fields feed the hash; signed does not.
		return Objects.hash(contentType, mimeType, objectReference, description);
	}
	
}
