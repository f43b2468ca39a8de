package de.drariren.csl.validate.svp;

import de.drariren.csl.demail.DeMailMessageType;
import de.drariren.csl.demail.DispatchOption;
import de.drariren.csl.demail.NotificationType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * DeMailMessageHeaderData
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="DeMailMessageHeaderData",
	propOrder={"deMailAccountHolder", "subject", "fromString", "chosenRecipient", "authenticationLevel",
			"authenticationMechanism", "privateID", "deMailMessageID", "originatorProvider", "deMailVersion",
			"deMailNotificationType", "date", "dispatchOptions", "deMailMessageType"})
public class DeMailMessageHeaderData implements Serializable, Cloneable {

	// Kept fixed so instances serialized earlier still deserialize.
	private static final long serialVersionUID = -2044382235653340198L;

	// Plain String fields map to string elements in propOrder sequence; renaming a field without
	// also renaming it in propOrder makes the JAXB context fail to build.
	protected String deMailAccountHolder;
	protected String subject;
	protected String fromString;
	protected String chosenRecipient;
	protected String authenticationLevel;
	protected String authenticationMechanism;
	protected String privateID;
	protected String deMailMessageID;
	protected String originatorProvider;
	protected String deMailVersion;
	// The XML holds a string, and the adapter converts it to and from NotificationType during
	// marshalling and unmarshalling.
	@XmlElement(type=String.class)
	@XmlJavaTypeAdapter(Adapter21.class)
	protected NotificationType deMailNotificationType;
	// Written as a string through the adapter; the schema declares it as xs:date.
	@XmlElement(type=String.class)
	@XmlJavaTypeAdapter(Adapter2.class)
	@XmlSchemaType(name="date")
	protected Date date;
	// For a list, the adapter is applied to each DispatchOption separately, so every option
	// becomes its own string element.
	@XmlElement(type=String.class)
	@XmlJavaTypeAdapter(Adapter22.class)
	protected List<DispatchOption> dispatchOptions;
	// The XML holds a string, and the adapter converts it to and from DeMailMessageType.
	@XmlElement(type=String.class)
	@XmlJavaTypeAdapter(Adapter20.class)
	protected DeMailMessageType deMailMessageType;
	
	/**
	 * Gets the VALUE of the deMailAccountHolder property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getDeMailAccountHolder() {
		return deMailAccountHolder;
	}
	
	/**
	 * Sets the VALUE of the deMailAccountHolder property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setDeMailAccountHolder(String value) {
		this.deMailAccountHolder = value;
	}
	
	/**
	 * Gets the VALUE of the subject property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getSubject() {
		return subject;
	}
	
	/**
	 * Sets the VALUE of the subject property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setSubject(String value) {
		this.subject = value;
	}
	
	/**
	 * Gets the VALUE of the fromString property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getFromString() {
		return fromString;
	}
	
	/**
	 * Sets the VALUE of the fromString property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setFromString(String value) {
		this.fromString = value;
	}
	
	/**
	 * Gets the VALUE of the chosenRecipient property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getChosenRecipient() {
		return chosenRecipient;
	}
	
	/**
	 * Sets the VALUE of the chosenRecipient property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setChosenRecipient(String value) {
		this.chosenRecipient = value;
	}
	
	/**
	 * Gets the VALUE of the authenticationLevel property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getAuthenticationLevel() {
		return authenticationLevel;
	}
	
	/**
	 * Sets the VALUE of the authenticationLevel property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setAuthenticationLevel(String value) {
		this.authenticationLevel = value;
	}
	
	/**
	 * Gets the VALUE of the authenticationMechanism property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getAuthenticationMechanism() {
		return authenticationMechanism;
	}
	
	/**
	 * Sets the VALUE of the authenticationMechanism property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setAuthenticationMechanism(String value) {
		this.authenticationMechanism = value;
	}
	
	/**
	 * Gets the VALUE of the privateID property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getPrivateID() {
		return privateID;
	}
	
	/**
	 * Sets the VALUE of the privateID property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setPrivateID(String value) {
		this.privateID = value;
	}
	
	/**
	 * Gets the VALUE of the deMailMessageID property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getDeMailMessageID() {
		return deMailMessageID;
	}
	
	/**
	 * Sets the VALUE of the deMailMessageID property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setDeMailMessageID(String value) {
		this.deMailMessageID = value;
	}
	
	/**
	 * Gets the VALUE of the originatorProvider property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getOriginatorProvider() {
		return originatorProvider;
	}
	
	/**
	 * Sets the VALUE of the originatorProvider property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setOriginatorProvider(String value) {
		this.originatorProvider = value;
	}
	
	/**
	 * Gets the VALUE of the deMailVersion property.
	 * 
	 * @return acceptable object is
	 *         String
	 */
	public String getDeMailVersion() {
		return deMailVersion;
	}
	
	/**
	 * Sets the VALUE of the deMailVersion property.
	 * 
	 * @param value allowed object is
	 *            String
	 */
	public void setDeMailVersion(String value) {
		this.deMailVersion = value;
	}
	
	/**
	 * Gets the VALUE of the deMailNotificationType property.
	 * 
	 * @return acceptable object is
	 *         {@link NotificationType }
	 */
	public NotificationType getDeMailNotificationType() {
		return deMailNotificationType;
	}
	
	/**
	 * Sets the VALUE of the deMailNotificationType property.
	 * 
	 * @param value allowed object is
	 *            {@link NotificationType }
	 */
	public void setDeMailNotificationType(NotificationType value) {
		this.deMailNotificationType = value;
	}
	
	/**
	 * Gets the VALUE of the date property.
	 * 
	 * @return acceptable object is
	 *         Date
	 */
	public Date getDate() {
		// The stored Date itself is returned; Date is mutable, so calling setTime on it changes
		// this header.
		return date;
	}
	
	/**
	 * Sets the VALUE of the date property.
	 * 
	 * @param value allowed object is
	 *            Date
	 */
	public void setDate(Date value) {
		this.date = value;
	}
	
	/**
	 * Gets the VALUE of the dispatchOptions property.
	 * 
	 * <p>
	 * It is not possible to use the method setDispatchOptions(List<DispatchOption>) to set the property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDispatchOptions().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DispatchOption }
	 * 
	 * 
	 */
	public List<DispatchOption> getDispatchOptions() {
		// Created on first access so callers never get null; with no setter, the returned live
		// list is the only way to add options.
		if (dispatchOptions == null) {
			dispatchOptions = new ArrayList<>();
		}
		return this.dispatchOptions;
	}
	
	/**
	 * Gets the VALUE of the deMailMessageType property.
	 * 
	 * @return possible object is
	 *         {@link DeMailMessageType }
	 */
	public DeMailMessageType getDeMailMessageType() {
		return deMailMessageType;
	}
	
	/**
	 * Sets the VALUE of the deMailMessageType property.
	 * 
	 * @param value allowed object is
	 *            {@link DeMailMessageType }
	 */
	public void setDeMailMessageType(DeMailMessageType value) {
		this.deMailMessageType = value;
	}


	// Object.clone makes a shallow copy: the clone and the original share the same Date and
	// dispatchOptions list, so an option added through one shows up in the other.
	public DeMailMessageHeaderData cloneInstance() {
		// The class implements Cloneable, so CloneNotSupportedException is not expected; any
		// exception is still wrapped unchecked.
		try {
			return (DeMailMessageHeaderData) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Routes through cloneInstance so both copying paths stay the same.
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
		final DeMailMessageHeaderData other = (DeMailMessageHeaderData) obj;
		if (!Objects.equals(this.deMailAccountHolder, other.deMailAccountHolder)) {
			return false;
		}
		if (!Objects.equals(this.subject, other.subject)) {
			return false;
		}
		if (!Objects.equals(this.fromString, other.fromString)) {
			return false;
		}
		if (!Objects.equals(this.chosenRecipient, other.chosenRecipient)) {
			return false;
		}
		if (!Objects.equals(this.authenticationLevel, other.authenticationLevel)) {
			return false;
		}
		if (!Objects.equals(this.authenticationMechanism, other.authenticationMechanism)) {
			return false;
		}
		if (!Objects.equals(this.privateID, other.privateID)) {
			return false;
		}
		if (!Objects.equals(this.deMailMessageID, other.deMailMessageID)) {
			return false;
		}
		if (!Objects.equals(this.originatorProvider, other.originatorProvider)) {
			return false;
		}
		if (!Objects.equals(this.deMailVersion, other.deMailVersion)) {
			return false;
		}
		if (!Objects.equals(this.deMailNotificationType, other.deMailNotificationType)) {
			return false;
		}
		// Date equality compares the exact millisecond value.
		if (!Objects.equals(this.date, other.date)) {
			return false;
		}
		// List equality depends on order, so options [A, B] and [B, A] are not equal.
		if (!Objects.equals(this.dispatchOptions, other.dispatchOptions)) {
			return false;
		}
		if (!Objects.equals(this.deMailMessageType, other.deMailMessageType)) {
			return false;
		}
		return true;
	}
	
	
	@Override
	public int hashCode() {
		// All fourteen fields feed the hash, the same set that equals checks; a new field belongs
		// in propOrder, in equals and here.
		return Objects.hash(deMailAccountHolder, subject, fromString, chosenRecipient, authenticationLevel,
				authenticationMechanism, privateID, deMailMessageID, originatorProvider, deMailVersion,
				deMailNotificationType, date, dispatchOptions, deMailMessageType);
	}

}
