/*
 * Passes every write, append, flush and close on to a wrapped Writer, adding only an indentation
 * level that newLine uses. Callers pair indent and outdent around nested output, so that each line
 * started by newLine begins with two spaces per level.
 */
package de.dalrefen.ci.asn1;

import java.io.IOException;
import java.io.Writer;

public class DumpWriter extends Writer {

    private final Writer delegate;

    /**
     * Current nesting depth. It has no lower bound, so an outdent without a matching indent makes
     * it negative, and newLine then writes no spaces.
     */
    private int amount;

    public DumpWriter(Writer w) {

        delegate = w;
    }

    public void indent() {
        
        amount++;
    }

    public void outdent() {
        
        amount--;
    }

    /**
     * For example, at depth 3 this writes a line feed followed by six spaces.
     */
    public void newLine() throws IOException {
        
        delegate.write((int) '\n');
        for (int i = 0; i < amount; ++i) {
            delegate.write((int) ' ');
            delegate.write((int) ' ');
        }
    }

    @Override
    public void close() throws IOException {
        
        delegate.close();
    }

    @Override
    public void flush() throws IOException {
        
        delegate.flush();
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        
        delegate.write(cbuf, off, len);
    }

    @Override
    public Writer append(char _c) throws IOException {
        
        // Returns the delegate rather than this writer, so chained appends go straight to the
        // delegate.
        return delegate.append(_c);
    }

    @Override
    public Writer append(CharSequence _csq, int _start, int _end) throws IOException {
        
        return delegate.append(_csq, _start, _end);
    }

    @Override
    public Writer append(CharSequence _csq) throws IOException {
        
        return delegate.append(_csq);
    }

    @Override
    public void write(char[] _cbuf) throws IOException {

        delegate.write(_cbuf);
    }

    @Override
    public void write(int _c) throws IOException {

        delegate.write(_c);
    }

    @Override
    public void write(String _str, int _off, int _len) throws IOException {

        delegate.write(_str, _off, _len);
    }

    @Override
    public void write(String _str) throws IOException {

        delegate.write(_str);
    }
}
