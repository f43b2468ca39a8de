package de.drariren.csl.validation.x509.chain;

import java.util.Arrays;

/**
 * this class represents one validation step of a certificate chain
 */
public class CertChainValidationStep
{

    /**
     * Path of levels, one per chain step. For example, new
     * CertChainValidationStep(0).add(2).add(1) prints "0.2.1" and has depth 3.
     */
    private int[] map;

    /**
     * creates a new chain validation step
     * @param lvl
     *            must be the first level of the chain
     */
    public CertChainValidationStep(int lvl)
    {
        this.map = new int[] { lvl };
    }

    /**
     * copy constructor
     * @param other
     */
    public CertChainValidationStep(CertChainValidationStep other)
    {
        this(other, other.map.length);
    }

    private CertChainValidationStep(CertChainValidationStep base, int length)
    {
        // copyOf truncates the array, or pads it with zeros, to length. add always overwrites the
        // padded slot.
        this.map = Arrays.copyOf(base.map, length);
    }

    /**
     * creates a new validationstep with additional information about the next step in the chain
     * @param lvl the next step in the chain
     * @return the object representing the task
     */
    public CertChainValidationStep add(int lvl)
    {
        int length = map.length;
        CertChainValidationStep step = new CertChainValidationStep(this, length + 1);
        step.map[length] = lvl;
        return step;
    }

    /**
     * creates a new task without the last step
     * @return a new task
     */
    public CertChainValidationStep removeLast()
    {
        // A new step is always returned and this one stays unchanged. On a one-level step the
        // result is empty, and getCurrentPositionInCertChain then throws
        // ArrayIndexOutOfBoundsException.
        return new CertChainValidationStep(this, map.length - 1);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int level : this.map)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                sb.append(".");
            }
            sb.append(level);
        }
        return sb.toString();
    }

    /**
     * returns the length of the chain
     * @return the length
     */
    public int getCurrentDepth()
    {
        return this.map.length;
    }

    /**
     * returns current step in the chain to check
     * @return the current position
     */
    public int getCurrentPositionInCertChain()
    {
        return this.map[this.map.length - 1];
    }

    int[] getMap()
    {
        // Returns the internal array, not a copy, so writes change this step.
        return this.map;
    }

}
