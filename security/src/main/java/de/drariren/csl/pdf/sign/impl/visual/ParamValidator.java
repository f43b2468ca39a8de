/*
 * Checks one parameter for null and uses a java.util.logging level to decide whether a null is
 * only logged, giving true, or rejected with an InvalidParameterException.
 */
package de.drariren.csl.pdf.sign.impl.visual;

import java.security.InvalidParameterException;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamValidator {
	private static final Logger LOGGER = LoggerFactory.getLogger(ParamValidator.class);
	
	
	
	
	public static boolean isNull(Object o, Class<?> callClazz, String method, String paramName, Level level){		
		if (o == null){		
			String message = "The parameter " + paramName + " has value 'NULL' in " + method + ".";
			// Only WARNING returns true, logging at trace level; SEVERE throws with the message,
			// and any other level, null included, throws a generic message.
			if (Level.WARNING.equals(level)){
				LOGGER.trace(message);
				return true;
			} else if (Level.SEVERE.equals(level)){
				throw new InvalidParameterException(message);
			} else {
				throw new InvalidParameterException("An error occured in the ParamValidator.");
			}
		}
		return false;	
	}


}
