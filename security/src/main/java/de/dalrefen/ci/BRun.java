/*
 * Creates a Run over a BSource at a given position, with position 0 as the default.
 */
package de.dalrefen.ci;

public class BRun extends Run {

	BRun( BSource _source ) {
	    this( _source, 0 );
    }

    BRun( BSource _source, int _pos ) {
        super( _source, _pos );
    }

}
