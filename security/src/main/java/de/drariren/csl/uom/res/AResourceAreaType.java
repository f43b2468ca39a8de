/*
 * Runtime-visible annotation for types that names the ResourceAreaType they belong to.
 */
package de.drariren.csl.uom.res;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AResourceAreaType {

	ResourceAreaType resourceAreaType();

}
