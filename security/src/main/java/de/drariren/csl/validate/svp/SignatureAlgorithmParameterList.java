package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>Java-Klasse fur SignatureAlgorithmParameterList complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureAlgorithmParameterList", propOrder = {
	"algorithmParameters"
})
@SuppressWarnings({
	"java:S1948",
	"java:S116"
})
public class SignatureAlgorithmParameterList implements Serializable, Cloneable
{

	// Required element list. JAXB fills this field directly, and there is no setter, so callers
	// change it only through the getter.
	@XmlElement(required = true)
	protected List<SignatureAlgorithmParameter> algorithmParameters;

	private static final long serialVersionUID = -7104911656894138913L;

	/**
	 * Gets the value of the algorithmParameters property.
	 * 
	 * <p>Dieser Zugriffsmethode gibt eine live <em>Ansicht</em> der <em>aktuellen</em> Property
	 * zuruck. Aus diesem Grund ist es nicht notwendig die post-set-Methode zu benutzen.
	 * Zum Beispiel, um ein neues Element hinzufugen zu mussen, geben Sie das Folgende an.
	 * 
	 * <pre>
	 * getAlgorithmParameters().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objekte des folgenden Typs sind für die Collection zulassig:
	 * {@link SignatureAlgorithmParameter }
	 * 
	 * 
	 * @return Veranderliche Objekt des Property algorithmParameters erreicht werden kann
	 */
	public List<SignatureAlgorithmParameter> getAlgorithmParameters()
	{
		// The list is created lazily and stored, so the getter never returns null and additions
		// made through the returned list persist.
		if (algorithmParameters == null)
		{
			algorithmParameters = new ArrayList<>();
		}
		return this.algorithmParameters;
	}

	public SignatureAlgorithmParameterList cloneInstance()
	{
		try
		{
			// Object.clone is shallow, so a non-null list is shared and adding to the copy's list
			// also changes the original. A list that is still null is not shared, and each side
			// later creates its own.
			return (SignatureAlgorithmParameterList)super.clone();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone()
	{
		return cloneInstance();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final SignatureAlgorithmParameterList other = (SignatureAlgorithmParameterList)obj;

		if (!Objects.equals(algorithmParameters, other.algorithmParameters))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(algorithmParameters);
	}
}
