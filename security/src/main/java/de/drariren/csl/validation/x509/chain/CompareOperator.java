package de.drariren.csl.validation.x509.chain;

/**
 * comparison operators
 */
public enum CompareOperator
{
    /**
     * &lt;
     */
    LESSTHAN,
    /**
     * ==
     */
    EQUAL,
    /**
     * &gt;
     */
    GREATERTHAN
}
