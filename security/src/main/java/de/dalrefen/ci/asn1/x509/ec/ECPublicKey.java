/*
 * Builds an EC public key from a SubjectPublicKeyInfo. initialize takes the curve parameters from
 * the algorithm identifier and parses the point w from the key bits. After that, flatten, dump,
 * equals, hashCode and toString all read both fields, so they need initialize to have run first.
 */
package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AbstractFlattableDumpablePublicKey;
import de.dalrefen.ci.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ECPublicKey extends AbstractFlattableDumpablePublicKey
{
    private static final long serialVersionUID = 3634087305147778053L;

    ECPKParameters ecParameters;
    ECPoint w;

    public ECPublicKey( SubjectPublicKeyInfo subjectPublicKeyInfo ) throws ParseException
    {
        super( subjectPublicKeyInfo );
    }

    @Override
    protected void initialize() throws ParseException
    {
        ANY parameters = subjectPublicKeyInfo.algorithm.getParameters();
        // Any parameters that are not ECPKParameters, null included, are rejected here.
        if( !(parameters instanceof ECPKParameters) )
        {
            throw new ParseException( "Expected ECPKParameters" );
        }

        ecParameters = (ECPKParameters) parameters;

        // A new Run over the public key's own source starts at its offset, so the point is read
        // from where the key bits begin.
        Run run = Run.create( subjectPublicKeyInfo.subjectPublicKey.getSource(),
                              subjectPublicKeyInfo.subjectPublicKey.getOffset() );
        w = new ECPoint( run );
    }

    @Override
    public List<Flattable.Pair> flatten( ResourceBundle bundle, boolean onlyShortList )
    {
        List<Flattable.Pair> pairs = new ArrayList<>();
        // Parameter pairs come first, followed by the point under its own label.
        pairs.addAll( ecParameters.flatten( bundle, onlyShortList ) );
        pairs.add( new Flattable.Pair( bundle.getString( "general.publickey.ec.ecparameters.w" ),
                             w.getValueAsString( ) ) );
        return pairs;
    }

    @Override
    public void dump( DumpWriter writer ) throws IOException
    {
        ANY.writeClassName( this, writer );
        writer.write( ' ' );
        writer.write( '{' );
        writer.indent();
        writer.newLine();
        ecParameters.dump( writer );
        writer.newLine();
        writer.write( "w: " + w.getValueAsString( ) );
        writer.newLine();
        writer.outdent();
        writer.newLine();
        writer.write( '}' );
    }

    @Override
    public boolean equals( Object o )
    {
        // This check also returns false for null.
        if( !(o instanceof ECPublicKey ) )
        {
            return false;
        }

        ECPublicKey other = (ECPublicKey) o;

        if( other.w.equals( w ) && other.ecParameters.equals( ecParameters ) )
        {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // The XOR of the two hashes matches equals, which compares the same two fields.
        return w.hashCode() ^ ecParameters.hashCode();
    }

    @Override
    public String toString()
    {
        // The label reads ECDSAPublicKey, while the parameters and the point use their own
        // toString.
        return "ECDSAPublicKey[ECParameters=" + ecParameters + ", W=" + w + "]";
    }
}
