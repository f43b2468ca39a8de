/*
 * Makes a file usable as an SSource by wrapping it in a StreamableFile.
 */
package de.dalrefen.ci;

import java.io.File;

public class FSource extends SSource {
	
	public FSource( File f ) {
		super( new StreamableFile(f) );
	}

}
