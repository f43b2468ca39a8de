/*
 * Exposes a list of encoding constraints and a flag saying whether the default encodings apply.
 */
package de.drariren.csl.uom.sign;

import java.util.List;

public interface EncodingHolder {
	
	public static boolean DEFAULT_USE_DEFAULT_ENCODING = true;
	
	public List<ConstraintSignPolicy.EncodingConstraint> getEncodings();
	
	public boolean useDefaultEncodings();
	
}
