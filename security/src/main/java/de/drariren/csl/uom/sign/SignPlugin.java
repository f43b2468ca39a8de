/*
 * Combines signing with plugin behaviour, and reports whether the plugin handles multiple signed
 * data and which document classes it outputs.
 */
package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;

import java.util.List;

public interface SignPlugin extends Signing, Plugin {
	
	public boolean isMultipleSignedDataPlugin();
	
	public List<Class<? extends Document>> getDocumentOutputClasses();
	
}
