/*
 * Declares how an object turns itself into a list of label/value pairs, given a resource bundle
 * and a choice of short or long time pattern. Pair holds one entry, and its toString(int) lays
 * entries out in aligned columns.
 */
package de.dalrefen.ci;

import java.util.List;
import java.util.ResourceBundle;

public interface Flattable {

    List<Pair> flatten(ResourceBundle bundle, boolean shortTimePattern);

    public class Pair {

        public final String label;

        public final String value;

        public Pair( String _label, String _value ) {
            super();
            label = _label;
            value = _value;
        }

        public boolean hasLabel() {
            return label != null;
        }

        public boolean hasValue() {
            return value != null;
        }

        /**
         * The label is right-aligned so that the value always starts at column _indent + 3. For
         * example, label "Name" with _indent 6 gives two blanks, then "Name : ", with the value at
         * column 9. Continuation lines of a multi-line value get _indent blanks plus three, so
         * they line up under the first line.
         */
        public String toString( int _indent ) {
            StringBuffer t = new StringBuffer();
            if( label != null || value != null ) {
                // A label as long as _indent or longer gets no padding and pushes its value
                // further right.
                for( int i = label == null ? 0 : label.length(); i < _indent; i++ ) {
                    t.append( ' ' );
                }
            }
            if( label != null ) {
                t.append( label );
                t.append( " : " );
            } else if( value != null ) {
                t.append( "   " );
            }
            if( value != null ) {
                String[] lines = value.split( "\\n" );
                if( 0 < lines.length ) {
                    t.append( lines[0] );
                }
                for( int i = 1; i < lines.length; i++ ) {
                    t.append( '\n' );
                    for( int sp = 0; sp < _indent; sp++ ) {
                        t.append( ' ' );
                    }
                    t.append( "   " );
                    t.append( lines[i] );
                }
            }
            return t.toString();
        }

        /**
         * A missing label or value prints as "null", through string concatenation.
         */
        public String toString() {
            return label + "=" + value;
        }
    }
}
