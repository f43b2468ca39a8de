package de.drariren.csl.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
*
* The priority of a plugin
* In case there are two or more plugins which are able to handle a document, the one with the highest priority should be called
*
*/
@Target( ElementType.TYPE )
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface PluginPriority {

    /**
     * Higher values are preferred, matching PrioritisedValidationPluginComparator, which orders
     * larger priorities first.
     */
    long priority();

}
