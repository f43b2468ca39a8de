/*
 * Parse failure that keeps the offset where parsing went wrong and builds a message pointing a
 * caret at it. The ANY-based constructor adds the first calling stack frame outside this class,
 * the text and a caret line. The CharSequence-based one prints the text, then the input itself,
 * then a caret under the failing character. A null source or sequence leaves just the plain text.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Source;

public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;
    private int errorOffset;


    public ParseException(ANY _any, String s, int _errorOffset) {
        super(prepareMessage(_any.getSource(), _any.getOffset(), _any.getLength(), s, _errorOffset));
        errorOffset = _errorOffset;
    }


    public ParseException(CharSequence chars, String s, int _errorOffset) {
        super(prepareMessage(chars, s, _errorOffset));
        errorOffset = _errorOffset;
    }


    /**
     * errorOffset stays 0 with this constructor.
     */
    public ParseException(String message) {
        super(message);
    }


    public int getErrorOffset() {
        return errorOffset;
    }

    private static String prepareMessage(Source _source, int _off, int _len, String s, int errorOffset) {
        if (_source == null) {
            return s;
        }
        StringBuilder result = new StringBuilder();
        // A fresh Throwable captures the current stack; the first frame whose class is not
        // ParseException itself is reported as the origin of the error.
        Throwable t = new Throwable();
        StackTraceElement[] stackTrace = t.getStackTrace();
        StackTraceElement e = null;
        for (StackTraceElement ste : stackTrace) {
            if (!ParseException.class.getName().equals(ste.getClassName())) {
                e = ste;
                break;
            }
        }
        if (e != null) {
            result.append(" (" + e.getClassName() + "$" + e.getMethodName() + "(" + e.getFileName() + ":"
                    + e.getLineNumber() + "))");
        }
        result.append('\n');
        result.append(s);
        result.append('\n');
        result.append('\n');
        // The caret is indented three columns per offset unit, e.g. errorOffset 4 gives 12 spaces
        // before '^'.
        for (int i = 0, offset = errorOffset * 3; i < offset; i++) {
            result.append(' ');
        }
        result.append('^');
        result.append('\n');
        return result.toString();
    }

    /**
     * Here the offset is in characters of the printed sequence, one column each, so the caret sits
     * directly under the failing character.
     */
    private static String prepareMessage(CharSequence bytes, String s, int errorOffset) {
        if (bytes == null) {
            return s;
        }
        StringBuilder result = new StringBuilder();
        result.append('\n');
        result.append(s);
        result.append('\n');
        result.append(bytes);
        result.append('\n');
        for (int i = 0, offset = errorOffset; i < offset; i++) {
            result.append(' ');
        }
        result.append('^');
        result.append('\n');
        return result.toString();
    }

}
