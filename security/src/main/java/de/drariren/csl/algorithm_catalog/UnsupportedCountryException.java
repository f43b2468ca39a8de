/*
 * Subtype of AlgorithmCatalogException with no fields of its own. Each of its four constructors
 * passes its message and cause unchanged to the parent.
 */
package de.drariren.csl.algorithm_catalog;

public class UnsupportedCountryException extends AlgorithmCatalogException
{

    private static final long serialVersionUID = -3152384625808187036L;


    public UnsupportedCountryException()
    {
        super();
    }


    public UnsupportedCountryException(String message, Throwable cause)
    {
        super(message, cause);
    }


    public UnsupportedCountryException(String s)
    {
        super(s);
    }


    public UnsupportedCountryException(Throwable cause)
    {
        super(cause);
    }
}
