/*
 * Sorts validation plugins by descending priority, so the highest priority comes first. For
 * priorities 5 and 3, compare returns -1 and 5 is placed before 3.
 */
package de.drariren.csl.validation;

import java.io.Serializable;
import java.util.Comparator;

/**
 *
 * Compares instances of a type, that implements the ValidatePlugin-interface
 *
 */
public class PrioritisedValidationPluginComparator implements Comparator<ValidatePlugin>, Serializable
{

    private static final long serialVersionUID = 5162070994984616521L;

    @Override
    public int compare(final ValidatePlugin o1, final ValidatePlugin o2)
    {
        long priority1 = o1.getPriority();
        long priority2 = o2.getPriority();
        // Comparing the values directly avoids the overflow that subtracting two longs can cause.
        return priority1 < priority2 ? 1 : (priority2 < priority1 ? -1 : 0);
    }

}
