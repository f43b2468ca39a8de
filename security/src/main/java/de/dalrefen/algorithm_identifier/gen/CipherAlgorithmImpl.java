package de.dalrefen.algorithm_identifier.gen;

import de.dalrefen.algorithm_identifier.CipherAlgorithm;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="AbstractAlgorithm"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="PaddingAlgorithm" type="{http://www.w3.org/2001/XMLSchema}IDREF"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "paddingAlgorithm"
})
@XmlRootElement(name = "CipherAlgorithm")
public class CipherAlgorithmImpl
        extends AbstractAlgorithm
        implements Serializable, Cloneable, CipherAlgorithm {

    // The element holds only the id of a padding entry. On unmarshal JAXB replaces it with that
    // PaddingAlgorithmImpl instance, so the padding must be declared in the same document.
    @XmlElement(name = "PaddingAlgorithm", type = Object.class, required = true)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected PaddingAlgorithmImpl paddingAlgorithm;

    private final static long serialVersionUID = 7800873446369923281L;

    /**
     * Default constructor
     *
     */
    public CipherAlgorithmImpl() {
        super();
    }

    /**
     * Gets the value of the paddingAlgorithm property.
     *
     * @return possible object is {@link PaddingAlgorithmImpl }
     *
     */
    public PaddingAlgorithmImpl getPaddingAlgorithm() {
        return paddingAlgorithm;
    }

    /**
     * Sets the value of the paddingAlgorithm property.
     *
     * @param value allowed object is {@link PaddingAlgorithmImpl }
     *
     */
    public void setPaddingAlgorithm(PaddingAlgorithmImpl value) {
        this.paddingAlgorithm = value;
    }

    // Shallow copy: the clone shares the same padding object.
    @Override
    public CipherAlgorithmImpl cloneInstance() {
        try {
            return (CipherAlgorithmImpl) super.clone();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object clone() {
        return cloneInstance();
    }

    // Compares the inherited fields, then the padding, treating two unset values as equal.
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        CipherAlgorithmImpl other = (CipherAlgorithmImpl) obj;
        return Objects.equals(paddingAlgorithm, other.paddingAlgorithm);
    }

    @Override
    public int hashCode() {
        // Only the padding feeds the hash, so ciphers sharing one padding hash alike whatever
        // their names. With no padding, Objects.hash(null) gives 31*1 + 0 = 31.
        return Objects.hash(paddingAlgorithm);
    }
}
