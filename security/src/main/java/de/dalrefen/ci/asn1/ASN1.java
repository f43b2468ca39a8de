/*
 * Holds single-byte ASN.1 tag values and a Factory that names tags, tests context-specific tag
 * bytes and builds parsed elements from a Run. Factory.generate peeks at the tag and maps the
 * listed universal types to their classes. Every other tag goes to AbstractString.generate, and
 * whatever that rejects is kept as a raw ANY covering tag, length and content. Tag numbers are
 * read from the low five bits of the one tag byte.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;

/**
 * ToDo: Does not contain all ASN.1 constants yet!!!
 */
public interface ASN1 {
	
	public static final byte BOOLEAN          = 0x01;
	public static final byte INTEGER          = 0x02;
	public static final byte BITSTRING        = 0x03;
	public static final byte OCTETSTRING      = 0x04;
	public static final byte NULL             = 0x05;
	public static final byte OBJECTIDENTIFIER = 0x06;
	public static final byte REAL			  = 0x09;
	public static final byte ENUMERATED       = 0x0a;
	public static final byte UTF8STRING       = 0x0c;
	public static final byte SEQUENCE         = 0x30;
	public static final byte SET              = 0x31;
	public static final byte PIN_REFERENCE = (byte)0x80;

	public static final byte EXTERNAL            = 0x08;
	
	public static final byte NUMERIC_STRING      = 0x012;
	public static final byte PRINTABLE_STRING    = 0x013;
	public static final byte T61_STRING          = 0x014;
	public static final byte VIDEOTEX_STRING     = 0x015;
	public static final byte IA5_STRING          = 0x016;
	public static final byte UTC_TIME            = 0x017;
	public static final byte GENERALIZED_TIME    = 0x018;
	public static final byte GRAPHIC_STRING      = 0x019;
	public static final byte VISIBLE_STRING      = 0x01a;
	public static final byte GENERAL_STRING      = 0x01b;
	public static final byte UNIVERSAL_STRING    = 0x01c;
	public static final byte BMP_STRING          = 0x01e;
	
	/**
	 * The masks ~0x7f and ~0x5f are compared against these byte-cast constants after both sides
	 * sign-extend to int, so the constants must stay byte-typed for the comparisons to match.
	 */
	public static final byte TAGGED 		           = (byte) 0x80;
	public static final byte CONSTRUCTED           = (byte) 0x20;
	public static final byte TAGGEDCONSTRUCTED     = (byte) 0xa0;
	
	
	final public class Factory {
		
		/**
		 * Bytes with both 0x80 and 0x20 set take the first branch, so 0xa3 gives
		 * "TAGGEDCONSTRUCTED". All others reach the switch: 0x80 gives "PIN_REFERENCE" because it
		 * shares that value with TAGGED, and any unlisted byte gives its hex form.
		 */
		public static String toString(byte _type) {
			if (ASN1.Factory.isTaggedConstructed(_type)) {
				if ((_type & ASN1.CONSTRUCTED & ~0x7f) == 0)
					return "TAGGEDCONSTRUCTED";
				if (_type == ASN1.SET)
					return "SET";
				if (_type == ASN1.SEQUENCE)
					return "SEQUENCE";
				if ((_type & ~0x7f) == ASN1.TAGGED)
					return "TAGGED";
				return "CONSTRUCTED";
			}
			switch (_type) {
			case ASN1.BOOLEAN : return "BOOLEAN";
			case ASN1.INTEGER : return "INTEGER";
			case ASN1.BITSTRING : return "BITSTRING";
			case ASN1.OCTETSTRING : return "OCTETSTRING";
			case ASN1.NULL : return "NULL";
			case ASN1.OBJECTIDENTIFIER : return "OBJECTIDENTIFIER";
			case ASN1.REAL : return "REAL";
			case ASN1.EXTERNAL : return "EXTERNAL";
			case ASN1.UTF8STRING : return "UTF8STRING";
			case ASN1.NUMERIC_STRING : return "NUMERIC_STRING";
			case ASN1.PRINTABLE_STRING : return "PRINTABLE_STRING";
			case ASN1.IA5_STRING : return "IA5_STRING";
			case ASN1.T61_STRING : return "T61_STRING";
			case ASN1.VISIBLE_STRING : return "VISIBLE_STRING";
			case ASN1.GRAPHIC_STRING : return "GRAPHIC_STRING";
			case ASN1.GENERAL_STRING : return "GENERAL_STRING";
			case ASN1.UNIVERSAL_STRING : return "UNIVERSAL_STRING";
			case ASN1.BMP_STRING : return "BMP_STRING";
			case ASN1.GENERALIZED_TIME : return "GENERALIZED_TIME";
			case ASN1.UTC_TIME : return "UTC_TIME";
			case ASN1.VIDEOTEX_STRING : return "VIDEOTEX_STRING";
			case ASN1.ENUMERATED : return "ENUMERATED";
			case ASN1.SEQUENCE : return "SEQUENCE";
			case ASN1.SET : return "SET";
			case ASN1.PIN_REFERENCE : return "PIN_REFERENCE";
			default : return "UNKNOWN TYPE (" + Hex.hexify(_type) + ")";
			}
		}
		
        /**
         * Peeks at the tag without consuming it, because element classes such as ANY and
         * AbstractString take the current position as their offset and read the tag themselves.
         * SEQUENCE and SET fall to the default branch, which first tries to parse them as string
         * containers.
         */
        public static ANY generate(Run _run) throws ParseException {
            
            byte tag = _run.get();
            
            switch(tag) {
            case ASN1.BOOLEAN: return new BOOLEAN(_run);
            case ASN1.INTEGER: return new INTEGER(_run);
            case ASN1.BITSTRING: return new BITSTRING(_run);
            case ASN1.NULL: return new NULL(_run);
            case ASN1.OCTETSTRING: return new OCTETSTRING(_run);
            case ASN1.OBJECTIDENTIFIER: return new OBJECTIDENTIFIER(_run);
            case ASN1.UTC_TIME: return new UTCTime(_run);
            case ASN1.GENERALIZED_TIME: return new GeneralizedTime(_run);
            default:
            	try {
                	// try with strings, on a run of its own: a failed try may have read past the tag
                	// already, and the raw data below must start at the tag
                	Run stringRun = Run.create(_run.getSource(), _run.pos());
                	AbstractString string = AbstractString.generate(stringRun);
                	// Moves the caller's run forward by exactly the bytes the string parse
                	// consumed.
                	_run.skip(stringRun.pos() - _run.pos());
                	return string;
            	}
            	catch (IllegalArgumentException e) {
            		// not known: just keep as raw data otherwise
            		ANY result = new ANY(_run, false);
            		
            		// Only IllegalArgumentException leads here; a ParseException from a string
            		// constructor propagates. Example: for tag 0x42 at position 10 with length
            		// byte 0x02, the run ends up at 12, end is 14, and setEnd gives a length of 4
            		// covering tag, length and content.
            		_run.next(); // tag
            		int len = _run.readLength();
            		int end = len + _run.pos();
            		
            		result.setEnd(end);
            		
            		_run.skip(len);
                	
                    return result;
            	}
            }
        }
        
        /**
         * True when bits 0x80 and 0x20 are both set, whatever bit 0x40 holds. So 0xa1 and 0xe1
         * pass, while 0x30 (SEQUENCE) does not.
         */
        public static boolean isTaggedConstructed(byte taggedByte) {
            return (taggedByte & ~0x5f) == TAGGEDCONSTRUCTED; 
        }
        
        /**
         * Integer literals pick this overload. It narrows the number to a byte and compares it
         * with the low five bits, so 0xa3 checked against 3 is true.
         */
        public static boolean isTaggedConstructedAs(byte taggedByte, int tagNumber) {
            return isTaggedConstructedAs(taggedByte, (byte) tagNumber); 
        }
        
        @Deprecated
        public static boolean isTaggedConstructedAs(byte taggedByte, byte tagNumber) {
            return (isTaggedConstructed(taggedByte) && (getTagNumber(taggedByte) == tagNumber)); 
        }
        
        /**
         * True for any byte with bit 0x80 set, so constructed bytes such as 0xa1 pass as well.
         */
        public static boolean isTagged(byte taggedByte) {
            return (taggedByte & ~0x7f) == TAGGED; 
        }
        
        public static boolean isTaggedAs(byte taggedByte, int tagNumber) {
            return isTaggedAs(taggedByte, (byte) tagNumber); 
        }
        
        @Deprecated
        public static boolean isTaggedAs(byte taggedByte, byte tagNumber) {
            return (isTagged(taggedByte) && (getTagNumber(taggedByte) == tagNumber)); 
        }
        
        /**
         * Keeps the low five bits, so 0xa3 gives 3 and 0x80 gives 0.
         */
        public static byte getTagNumber(byte taggedByte){
            return (byte) (taggedByte & 0x1f); 
        }
        
	}
	
}
