/*
 * Creates a Run over an FSource at a given position, with position 0 as the default.
 */
package de.dalrefen.ci;

public class FRun extends Run {

    FRun( FSource _source ) {
        this( _source, 0 );
    }

    FRun( FSource _source, int _pos ) {
        super( _source, _pos );
    }
}
