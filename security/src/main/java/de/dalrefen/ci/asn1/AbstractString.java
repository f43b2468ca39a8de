/*
 * Base for ASN.1 character-string elements. The constructor checks the tag, records the element's
 * full span and skips past its content. getValue later re-reads the length and content from the
 * Source and decodes them as UTF-8. The static generate picks a subclass by tag; for SEQUENCE or
 * SET it joins the children's values into one new UTF8String. Unknown tags raise
 * IllegalArgumentException, which ASN1.Factory.generate catches to fall back to raw data.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.io.IOException;

public abstract class AbstractString extends ANY implements CharString {
	
	/**
	 * The tag the subclass expects, used by toString for the type name; for implicit elements it
	 * can differ from the tag byte actually read.
	 */
	private byte type;

	protected AbstractString(Run _run, byte _type) throws ParseException {
		this(_run, false, _type);
	}
	
	protected AbstractString(Run _run, boolean _implicit, byte _type) throws ParseException {
	    
		super(_run, _implicit);
		
		byte tag = _run.next();
    	// Implicit elements accept any tag byte. Otherwise the byte read must equal _type, and the
    	// reported index is the position just after the tag.
    	if (!_implicit && tag != _type) {
    	    throw new ParseException(this, ASN1.Factory.toString(_type) + " expected at index " + _run.pos(), _run.pos());
    	}

    	this.type = _type;
    	
        // The content is not kept. setEnd makes the length cover tag, length and content, and
        // getValue reads the content again from the Source.
        _run.skip(_run.readLength()); // skipping: done with it
    	setEnd(_run.pos()); // remember
	}
	
	@Override
	public String getValue() {
	    
	    Source source = this.getSource();
	    
        // Offset + 1 skips the single tag byte. For 0x0c 0x03 'a' 'b' 'c' at offset 0, the run
        // starts at 1, len is 3, and decoding starts at 2.
        Run run = Run.create(source, this.getOffset() + 1);
        int len = run.readLength();
        return source.asUFT8String(run.pos(), len);
		
	}
	
    @Override
    public void dump(DumpWriter w) throws IOException {
        
        w.write(this.toString());
        
    }

    @Override
	public String toString() {
		
		return ASN1.Factory.toString(this.type) + "[" + this.getValue() + "]";
		
	}

    @Override
    public String getValueAsString() {
        
        return this.getValue();
        
    }
    
    public static final AbstractString generate(Run _run) throws ParseException {

        byte tag = _run.get();
        
        if (tag == ASN1.ENUMERATED) {
            // An ENUMERATED element is dropped whole, and the byte after it is taken as the tag.
            _run.next(); // skip
            _run.skip(_run.readLength());
            tag = _run.get();
        }
        
        switch(tag) {

        // simple string types
        case ASN1.UTF8STRING    : return new UTF8String(_run);
        case ASN1.PRINTABLE_STRING  : return new PrintableString(_run);
        case ASN1.T61_STRING        : return new TeletextString(_run);
        case ASN1.VIDEOTEX_STRING   : return new VideoTexString(_run);
        case ASN1.IA5_STRING        : return new IA5String(_run);
        case ASN1.GRAPHIC_STRING    : return new GraphicString(_run);
        case ASN1.VISIBLE_STRING    : return new VisibleString(_run);
        case ASN1.GENERAL_STRING    : return new GeneralString(_run);
        case ASN1.UNIVERSAL_STRING  : return new UniversalString(_run);
        case ASN1.BMP_STRING        : return new BMPString(_run);
                
        // structures containing strings
        case ASN1.SEQUENCE:
        case ASN1.SET:
        	// Children are parsed recursively, so nested containers flatten too. A newline goes
        	// only between children: two UTF8Strings "a" and "b" give "a\nb".
        	StringBuilder result = new StringBuilder();
        	_run.next(); // tag
        	int adEnd = _run.readLength();
        	adEnd += _run.pos();
            while (_run.pos() < adEnd) {
            	AbstractString line = AbstractString.generate(_run);
            	result.append(line.getValue());
            	if (_run.pos() < adEnd) {
            		result.append('\n');
            	}
            }
            // compose here into new one to get a representative instance
            return UTF8String.valueOf(result.toString());
                
        default:
            throw new IllegalArgumentException("no representation for choice \"" + Hex.hexify(tag) + "\" at index " + _run.pos());
        }
    }
 
}
