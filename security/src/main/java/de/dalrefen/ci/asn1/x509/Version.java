package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.math.BigInteger;

/**
 * {@link Version} is an {@link INTEGER}-Type, which defines the Version of a Certificate. The encoded value is one
 * less than the version, so an encoded 0 is reported as Version[1].
 */
public class Version extends INTEGER
{
    public Version( Run _run ) throws ParseException
    {
        super( _run );
    }

    public Version( byte value ) throws ParseException
    {
        // Builds a DER INTEGER as tag 2, length 1, then the value byte. So Version((byte) 2)
        // reports 3.
        this( Run.create( new BSource( new byte[] { ASN1.INTEGER, 1, value } ) ) );
    }

    @Override
    public BigInteger getValue()
    {
        // Adds one to the encoded value, so an encoded 0 returns 1.
        return super.getValue().add( BigInteger.ONE );
    }

    @Override
    public String toString()
    {
        return "Version[" + getValueAsString() + "]";
    }
}
