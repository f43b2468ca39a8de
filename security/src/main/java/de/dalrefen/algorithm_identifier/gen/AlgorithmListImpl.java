package de.dalrefen.algorithm_identifier.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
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
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="PaddingAlgorithm" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="DigestAlgorithm" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="CipherAlgorithm" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="SignatureAlgorithm" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="Alias" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "paddingAlgorithm",
    "digestAlgorithm",
    "cipherAlgorithm",
    "signatureAlgorithm",
    "alias"
})
@XmlRootElement(name = "AlgorithmList")
public class AlgorithmListImpl implements Serializable, Cloneable {

    // XML elements must appear in propOrder: padding, digest, cipher, signature, alias. A list
    // stays null while its element is absent, until its getter is called.
    @XmlElement(name = "PaddingAlgorithm")
    protected List<PaddingAlgorithmImpl> paddingAlgorithm;
    @XmlElement(name = "DigestAlgorithm")
    protected List<DigestAlgorithmImpl> digestAlgorithm;
    @XmlElement(name = "CipherAlgorithm")
    protected List<CipherAlgorithmImpl> cipherAlgorithm;
    @XmlElement(name = "SignatureAlgorithm")
    protected List<SignatureAlgorithmImpl> signatureAlgorithm;
    @XmlElement(name = "Alias")
    protected List<AliasImpl> alias;

    private final static long serialVersionUID = 3876035762946618436L;

    /**
     * Default constructor
     *
     */
    public AlgorithmListImpl() {
        super();
    }

    /**
     * Gets the value of the paddingAlgorithm property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the paddingAlgorithm property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getPaddingAlgorithm().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PaddingAlgorithmImpl }
     *
     *
     */
    public List<PaddingAlgorithmImpl> getPaddingAlgorithm() {
        // The getter never returns null. AlgorithmService can therefore call addAll on each list
        // even when the file has no entries of that kind.
        if (paddingAlgorithm == null) {
            paddingAlgorithm = new ArrayList<PaddingAlgorithmImpl>();
        }
        return this.paddingAlgorithm;
    }

    /**
     * Gets the value of the digestAlgorithm property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the digestAlgorithm property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getDigestAlgorithm().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DigestAlgorithmImpl }
     *
     *
     */
    public List<DigestAlgorithmImpl> getDigestAlgorithm() {
        if (digestAlgorithm == null) {
            digestAlgorithm = new ArrayList<DigestAlgorithmImpl>();
        }
        return this.digestAlgorithm;
    }

    /**
     * Gets the value of the cipherAlgorithm property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the cipherAlgorithm property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getCipherAlgorithm().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CipherAlgorithmImpl }
     *
     *
     */
    public List<CipherAlgorithmImpl> getCipherAlgorithm() {
        if (cipherAlgorithm == null) {
            cipherAlgorithm = new ArrayList<CipherAlgorithmImpl>();
        }
        return this.cipherAlgorithm;
    }

    /**
     * Gets the value of the signatureAlgorithm property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the signatureAlgorithm property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getSignatureAlgorithm().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SignatureAlgorithmImpl }
     *
     *
     */
    public List<SignatureAlgorithmImpl> getSignatureAlgorithm() {
        if (signatureAlgorithm == null) {
            signatureAlgorithm = new ArrayList<SignatureAlgorithmImpl>();
        }
        return this.signatureAlgorithm;
    }

    /**
     * Gets the value of the alias property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the alias property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getAlias().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AliasImpl }
     *
     *
     */
    public List<AliasImpl> getAlias() {
        if (alias == null) {
            alias = new ArrayList<AliasImpl>();
        }
        return this.alias;
    }

    // Shallow copy: the clone shares the same list objects, so adding through the clone's getter
    // also changes the original.
    public AlgorithmListImpl cloneInstance() {
        try {
            return (AlgorithmListImpl) super.clone();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object clone() {
        return cloneInstance();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        AlgorithmListImpl other = (AlgorithmListImpl) obj;
        // A list is compared whenever either instance has created it. List.equals compares elements
        // in order, using each algorithm's equals.
        if (paddingAlgorithm != null || other.paddingAlgorithm != null) {
            if (!Objects.equals(paddingAlgorithm, other.paddingAlgorithm)) {
                return false;
            }
        }
        if (digestAlgorithm != null || other.digestAlgorithm != null) {
            if (!Objects.equals(digestAlgorithm, other.digestAlgorithm)) {
                return false;
            }
        }
        if (cipherAlgorithm != null || other.cipherAlgorithm != null) {
            if (!Objects.equals(cipherAlgorithm, other.cipherAlgorithm)) {
                return false;
            }
        }
        if (signatureAlgorithm != null || other.signatureAlgorithm != null) {
            if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm)) {
                return false;
            }
        }
        if (alias != null || other.alias != null) {
            if (!Objects.equals(alias, other.alias)) {
                return false;
            }
        }
        return true;
    }

    // A null list counts as 0 in the hash, while an empty ArrayList hashes to 1. Calling a getter
    // on a fresh instance therefore changes its hash code.
    public int hashCode() {
        return Objects.hash(paddingAlgorithm, digestAlgorithm,
                cipherAlgorithm, signatureAlgorithm, alias);
    }
}
