package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * xx Algorithmus-ID (DTD)
 * Of the DTD with the Algorithm element
 *
 *
 * <p>Java-Klasse für PaddingAlgorithm complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="PaddingAlgorithm"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{equinox:univValidator:svp:1.8}Algorithm"&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaddingAlgorithm")
public class PaddingAlgorithm
		extends Algorithm
		implements Serializable, Cloneable, de.dalrefen.algorithm_identifier.PaddingAlgorithm
{

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = -5378753583343888673L;

	@Override
	public PaddingAlgorithm cloneInstance()
	{
		try
		{
			// This class declares no fields, so the copy holds only what the superclass clone
			// copies.
			return (PaddingAlgorithm) super.clone();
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
		PaddingAlgorithm other = (PaddingAlgorithm) obj;
		// All compared fields are inherited from Algorithm, since this class adds none.
		if (!Objects.equals(name, other.name))
		{
			return false;
		}
		if (!Objects.equals(oid, other.oid))
		{
			return false;
		}
		if (!Objects.equals(jcaName, other.jcaName))
		{
			return false;
		}
		if (!Objects.equals(uri, other.uri))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Objects.hash() with no arguments returns 1, so every PaddingAlgorithm has the same hash
		// and equals alone tells them apart.
		return Objects.hash();
	}
}
