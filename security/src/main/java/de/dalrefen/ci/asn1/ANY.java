package de.dalrefen.ci.asn1;

import de.dalrefen.ci.CIDump;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Range;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * Reflection of ASN.1 universal item of kind ANY.
 */
public class ANY {
    
    private Source source;
	private final Range range;
	protected boolean implicit;
	
	/**
	 * Creates a new instance from given run.
	 * 
	 * @param run a run
	 * @return a new instance
	 */
	public static ANY createANY(Run run) {
	    
	    // The instance starts at the tag byte. After the length is read, the content is skipped,
	    // so the run ends just past this element.
	    ANY any = new ANY(run, false);
	    
	    run.next(); // tag
	    int l = run.readLength();
        any.setLength(l);
	    run.skip(l); // forget the rest
	    any.setEnd(run.pos());
	    
        return any;
	    
	}
	
	/**
	 * Create empty instance.
	 */
	protected ANY() {
	    
		this.range = new Range();
		
	}
	
	public ANY(Source _source, int _index, boolean _implicit) {
	    
		this.implicit = _implicit;
		// The length stays -1 until the parser calls setLength or setEnd.
		this.range = new Range(_index, -1);
		this.source = _source;
		
	}
	
	public ANY(Run _run, boolean _implicit) {
	    
	    this(_run.getSource(), _run.pos(), _implicit);
		
	}
	
	public final byte[] asByteArray() {
	    
	    Run run = Run.create(this.getSource(), this.range.getOff());
	    
		return run.next(this.range.getLen());
		
	}
	
    @Override
	public int hashCode() {
	    
	    // The hash is the MD5 digest of the element's bytes, so equal byte ranges hash alike,
	    // which matches equals. BigInteger reads the digest as a signed big-endian number, and
	    // intValue keeps its low 32 bits.
	    byte[] fingerprint = this.getSource().getFingerprint("MD5", this.getOffset(), this.getLength());
		
		return new BigInteger(fingerprint).intValue();
		
	}
	
    @Override
	public boolean equals(Object o) {
		
		if (o == this)
			return true;

		if (!(o instanceof ANY))
			return false;
		ANY other = (ANY) o;
		
		// Different lengths can never match. This check also lets the helper compare using the
		// other's length alone.
		if (this.getLength() != other.getLength())
		    return false;
		
		return equals(this.getSource(), this.getOffset(), other.getSource(), other.getOffset(), other.getLength());

	}
    
    /**
     * Static helper which compares byte-wise two given not-null {@link Source}s and returns <tt>true</tt>
     * if they are equal. Used locally.
     */
    private static boolean equals(Source _source, int _off1, Source _source2, int _off2, int _len) {
        
        Run r1 = Run.create(_source, _off1);
        Run r2 = Run.create(_source2, _off2);
        
        // TODO not efficient!
        while (r1.pos() < _off1 + _len) {
            if (r1.next() != r2.next())
                return false;
        }
        
        return true;
        
    }
	
    @Override
	public String toString() {
        
        if (this.getSource() == null)
            return this.getClass().getSimpleName() + "[null]";
        
		return this.getClass().getSimpleName() + "[" + range.getLen() + " \"" + getValueAsString() + "\"]";
		
	}
	
	/**
	 * Returns the source.
	 * @return the source
	 */
	public Source getSource() {
		return source;
	}
		
    public String getValueAsString() {
        
        return getValueAsHexedString();
        
    }
	
	public final String getValueAsHexedString() {
	    
	    byte[] bytes = this.getValueAsByteArray();
	    
	    return Hex.hexify(bytes);
	    
	}
	
	/**
	 * Default: the _unparsed_ data.
	 * In deriving classes this is overriding when there is more details available.
	 * 
     * @return raw data of this element without any further word
	 */
	public byte[] getValueAsByteArray() {
	    
	    Source source = this.getSource();
        // Offset + 1 steps over a single tag byte. The returned bytes are the content only,
        // without tag and length.
        Run r = Run.create(source, this.getOffset() + 1);
        int len = r.readLength();
        return r.next(len);
	    
	}
	
	/**
	 * Returns if this Object has to be considered as implicit entry.
	 * 
	 * @return the implicit flag
	 */
	public boolean isImplicit() {
		return implicit;
	}
	
	public int getLength() {
	    
	    return this.range.getLen();
	    
	}
	
	/**
	 * Gets the <b>starting</b> index within the famous tag-length-value syntax.
	 * 
	 * @return starting index
	 */
	public int getOffset() {
	    
	    return this.range.getOff();
	    
	}
	
    public int getEnd() {
        
        return this.range.getOff() + this.range.getLen();
        
    }

    public void setEnd(int _end) {
        
        // Turns an absolute end position into a length from the offset. For example, offset 10 and
        // end 25 give length 15.
        this.range.setLen(_end - this.range.getOff());
        
    }
    
    public void setLength(int length) {
        
        this.range.setLen(length);
        
    }
	
	public static boolean initSequence(ANY _any, Run _run) throws UnexpectedASN1ObjectException {
		
	    int end = _run.pos();
        if (_run.next() != ASN1.SEQUENCE) // Sequence expected
            throw new UnexpectedASN1ObjectException(_any, ASN1.SEQUENCE, end);
        
        int l = _run.readLength();
        end = _run.pos() + l;
        _any.setLength(l); // hold for debug/dump
        // Overrides the length set above, so the stored range spans tag, length field and content.
        // Example: a tag at 100, one length byte at 101 and 5 content bytes give end 107 and
        // length 7.
        _any.setEnd(end); // set proper
        if (CIDump.isDumpEnabled())
            System.out.println("SEQ-" + _any.getClass().getSimpleName() + "-length: " + l + " (" + Hex.hexify(l) + ")");
		
        // True means the sequence has no content and the run already points past it.
        if (_run.pos() >= _any.getEnd())
            return true; // empty
        
        return false;
        
	}
    
    /**
     * Reads an outer SEQUENCE and, if it has content, the header of the SEQUENCE inside it.
     * Returns true when either one is empty. On false the run stands at the inner sequence's first
     * content byte, and the inner length is not kept.
     */
    public static boolean initSequenceOfSequence(ANY _any, Run _run) throws UnexpectedASN1ObjectException {
        
        if (initSequence(_any, _run))
            return true;
        
        if (_run.next() != ASN1.SEQUENCE) // separate Sequence expected
            throw new UnexpectedASN1ObjectException(_any, ASN1.SEQUENCE, _run.pos());
        
        int l = _run.readLength();
        if (l == 0)
            return true;
        
        return false;
        
    }
	
	/**
	 * Gets the encoded parsed ASN1 object which is the byte encoded
	 * ASN1 object as it is coded in the source.
	 * 
	 * @return byte array of encoded data
	 */
	public byte[] getEncoded() {
	    
        return this.getSource().getAbs(range.getOff(), range.getLen()); 
        
	}

    public byte[] getFingerprint(String _digestAlgorithm) {
        
        return this.getSource().getFingerprint(_digestAlgorithm, this.getOffset(), this.getLength());
        
    }
    
    public String getHexedFingerprint(String _digestAlgorithm) {
        
        return Hex.hexify(this.getFingerprint(_digestAlgorithm), false, false);
        
    }
    
    public String getHexedFingerprint(String _digestAlgorithm, boolean _withSpaces) {
        
        return Hex.hexify(this.getFingerprint(_digestAlgorithm), false, _withSpaces);
        
    }
	
	/**
	 * Encodes this data.
	 * 
	 * @param _os a not-null {@link OutputStream}
	 * @throws IOException when writing to the given {@link OutputStream} fails
	 */
    public void encode(OutputStream _os) throws IOException {
        
        this.getSource().write(_os, this.range.getOff(), this.range.getLen());
        
    }
    
    public static <A extends ANY> void writeClassName(A any, DumpWriter w) throws IOException {
        
        String simpleClassName = any.getClass().getSimpleName();
        w.write(simpleClassName);
        w.write(' ');
        w.write('(');
        w.write(Integer.toString(any.getOffset()));
        w.write(')');
       
        if (any instanceof OID) {
            OID oid = (OID) any;
            String s = oid.getOID();
            if (s != null) {
                w.write(' ');
                w.write('"');
                w.write(((OID) any).getOID());
                w.write('"');
            }
        }
        
    }
	
}
