package de.drariren.csl.uom.res;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Assist class to join a {@link KeyFunction} with their list of supported algorithms as {@link #getKeyFunction()} as
 * key and {@link #getSupportedAlgorithms()} as related value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyFunctionSupportedAlgorithms", propOrder = {"keyFunction", "supportedAlgorithms"})
public class KeyFunctionSupportedAlgorithms
{

    /**
     * No args constructor.
     * <strong>Must be used in JAX-B marshaler only</strong>
     */
    @SuppressWarnings ("null")
    public KeyFunctionSupportedAlgorithms()
    {
        super();
        // Leaves both fields null, so getters can return null on unmarshalled instances; equals
        // and hashCode handle that.
        keyFunction = null;
        supportedAlgorithms = null;
    }

    /**
     * Standard constructor
     * 
     * @param keyFunction the key function as map related key of {@link #getSupportedAlgorithms()} as map
     * @param supportedAlgorithms related value of supported algorithms
     */
    public KeyFunctionSupportedAlgorithms(KeyFunction keyFunction,
                                          String... supportedAlgorithms)
    {
        // Null or empty varargs become a null list, so the list constructor rejects them with its
        // message.
        this(keyFunction, supportedAlgorithms == null || supportedAlgorithms.length == 0 ? null : Arrays.asList(supportedAlgorithms));
    }

    /**
     * Standard constructor
     * 
     * @param keyFunction the key function as map related key of {@link #getSupportedAlgorithms()} as map
     * @param supportedAlgorithms related value of supported algorithms
     */
    public KeyFunctionSupportedAlgorithms(final KeyFunction keyFunction,
                                          final List<String> supportedAlgorithms)
    {
        super();

        if (keyFunction == null)
        {
            throw new IllegalArgumentException("KeyFunction is required");
        }
        if (supportedAlgorithms == null || supportedAlgorithms.isEmpty())
        {
            throw new IllegalArgumentException("at least one algorithm must be supported");
        }
        // Cleaning works on a copy, so the caller's list is never modified and fixed-size or
        // unmodifiable lists are accepted.
        final List<String> tmp = new ArrayList<>(supportedAlgorithms);
        // List.remove(Object) drops only the first match, hence the loops. Example: ["A", null,
        // "", null] is reduced to ["A"].
        while (tmp.contains(null))
        {
            tmp.remove(null);
        }
        while (tmp.contains(""))
        {
            tmp.remove("");
        }
        // A list made only of null and empty names is rejected after cleaning; duplicate names are
        // kept.
        if (tmp.isEmpty())
        {
            throw new IllegalArgumentException("cleaned algorithms (null and empty algorithm names are not usable) are empty, at least one algorithm is required");
        }
        this.keyFunction = keyFunction;
        // Only the constructors guarantee an unmodifiable, cleaned list; setSupportedAlgorithms
        // stores whatever it is given.
        this.supportedAlgorithms = Collections.unmodifiableList(tmp);
    }

    private KeyFunction keyFunction;

    private List<String> supportedAlgorithms;

    /**
     * Gets the key function the related value {@link #getSupportedAlgorithms()} is for
     * 
     * @return the key function the related value {@link #getSupportedAlgorithms()} is for
     */
    public KeyFunction getKeyFunction()
    {
        return keyFunction;
    }

    /**
     * Set the key function related value {@link #getSupportedAlgorithms()} is for
     * 
     * @param keyFunction the key function the related value {@link #getSupportedAlgorithms()} is for
     */
    public void setKeyFunction(KeyFunction keyFunction)
    {
        this.keyFunction = keyFunction;
    }

    /**
     * Get the supported algorithms to achieve the function of {@link #getKeyFunction()}. When created by
     * {@link #KeyFunctionSupportedAlgorithms(KeyFunction, String...)} or
     * {@link #KeyFunctionSupportedAlgorithms(KeyFunction, List)} the list is an unmodifiable, cleaned copy of the
     * parameter: no <code>null</code> and no empty {@link String#isEmpty()} value included.
     * 
     * @return {@link #getKeyFunction()} related value as list of algorithm's names
     */
    public List<String> getSupportedAlgorithms()
    {
        return supportedAlgorithms;
    }

    /**
     * Set the supported algorithms for the key function {@link #getKeyFunction()}
     * 
     * @param supportedAlgorithms the supported algorithms for the key function {@link #getKeyFunction()}
     */
    public void setSupportedAlgorithms(List<String> supportedAlgorithms)
    {
        // Stored as given: no copy and no removal of null or empty names.
        this.supportedAlgorithms = supportedAlgorithms;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (keyFunction == null ? 0 : keyFunction.hashCode());
        result = prime * result + (supportedAlgorithms == null ? 0 : supportedAlgorithms.hashCode());
        return result;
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
        if (!(this.getClass().isAssignableFrom(obj.getClass())))
        {
            return false;
        }
        final KeyFunctionSupportedAlgorithms other = (KeyFunctionSupportedAlgorithms)obj;
        // Enum values are compared by identity; two null key functions are treated as equal.
        if (keyFunction != other.keyFunction)
        {
            return false;
        }
        if (supportedAlgorithms == null)
        {
            if (other.supportedAlgorithms != null)
            {
                return false;
            }
        }
        else
            if (!supportedAlgorithms.equals(other.supportedAlgorithms))
            {
                return false;
            }
        return true;
    }

}
