/*
 * Parses an ObjectDigestInfo SEQUENCE from a Run into the digested object type, an optional
 * other-type OID, a digest algorithm and the digest bit string. Both constructors hand off to load
 * once the base class has been set up. load reads the fields strictly in schema order.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * Object Digest Info of an attribute certificate.
 * 
 * <pre>
 *   ObjectDigestInfo ::= SEQUENCE {
 *        digestedObjectType  ENUMERATED {
 *                publicKey    (0),
 *                publicKeyCert   (1),
 *                otherObjectTypes  (2) },
 *        otherObjectTypeID   OBJECT IDENTIFIER OPTIONAL,
 *        digestAlgorithm     AlgorithmIdentifier,
 *        objectDigest        BIT STRING
 *   }
 * </pre>
 */
public class ObjectDigestInfo
extends ANY
{
	public static final int publicKey = 0;

	public static final int publicKeyCert = 1;

	public static final int otherObjectTypes = 2;

	private int digestedObjectType = 0;

	private OBJECTIDENTIFIER otherObjectTypeID;

	private AlgorithmIdentifier digestAlgorithm;

	private BITSTRING digestValue;

	public ObjectDigestInfo(Run _run)
			throws ParseException
	{
		this(_run, false);
	}

	public ObjectDigestInfo(Run _run, boolean _implicit)
			throws ParseException
	{
		super(_run, _implicit);
		load(_run, _implicit);
	}

	public void load(Run _run, boolean _implicit)
			throws ParseException
	{
		byte tag = _run.next();
		if (!_implicit && (tag != ASN1.SEQUENCE))
		{
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)
					+ " expected at index " + _run.pos() + ", found: "
					+ Hex.hexify(tag), _run.pos());
		}

		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		// digestedObjectType briefly holds the tag read with get(), for the ENUMERATED check,
		// before it is overwritten with the actual value.
		digestedObjectType = _run.get();
		if (digestedObjectType != ASN1.ENUMERATED)
		{
			throw new ParseException("ENUMERATED expected at "
					+ (_run.pos() - 1));
		}
		// The first two next() calls pass the ENUMERATED tag and a one-byte length, and the third
		// reads a one-byte value; for example, a value byte of 1 yields publicKeyCert.
		_run.next();
		_run.next();
		digestedObjectType = _run.next();
		tag = _run.get();

		if (tag == ASN1.OBJECTIDENTIFIER)
		{
			otherObjectTypeID = new OBJECTIDENTIFIER(_run);
			tag = _run.get();
		}

		// The algorithm identifier must start with a SEQUENCE tag, and checking it here gives an
		// error that names this field before AlgorithmIdentifier parses it.
		if (tag != ASN1.SEQUENCE)
		{
			throw new ParseException(
					"SEQUENCE of AlgorithmIdentifier expected at "
							+ (_run.pos() - 1));
		}
		digestAlgorithm = new AlgorithmIdentifier(_run);
		// The digest is the last field and is read right after the algorithm identifier.
		digestValue = new BITSTRING(_run);
	}

}
