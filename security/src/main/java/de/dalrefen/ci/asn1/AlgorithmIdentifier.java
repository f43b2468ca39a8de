/*
 * Parses or composes an ASN.1 AlgorithmIdentifier, a SEQUENCE of an OID and optional parameters,
 * and resolves it to an Algorithm through AlgorithmService. The parsing constructor reads the
 * sequence header and the OID. When bytes remain before the sequence end, it reads parameters
 * through AlgorithmIdentifierParameter.Factory and then chooses the algorithm according to the
 * parameter type. The OID-based constructor encodes bytes into a new BSource and re-parses them,
 * while the Algorithm-based one only sets fields. Name lookups fall back to the OID when no
 * algorithm is set.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.gen.AbstractAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.x509.DSAParameters;
import de.dalrefen.ci.asn1.x509.RSASSAPSSParameters;
import de.dalrefen.ci.asn1.x509.ec.ECPKParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Container for algorithm identifier.
 * 
 * <pre>
 * AlgorithmIdentifier ::= SEQUENCE {
 *   algorithm OBJECT IDENTIFIER,
 *   parameters ANY DEFINED BY algorithm OPTIONAL
 * }
 * </pre>
 */
public class AlgorithmIdentifier extends ANY implements Dumpable, Flattable {
	
	/**
	 * Set on every path. parameters is null only when the parsed sequence ends right after the
	 * OID, or when null is passed to the Algorithm-based constructor.
	 */
	private final OBJECTIDENTIFIER algorithmID;
    private final ANY parameters;
	/**
	 * Left null when the OID or parameters cannot be resolved to a single algorithm.
	 */
	private Algorithm algorithm;
	
	/**
	 * Constructor for parsing instances.
	 * 
	 * @param _run a {@link Run} instance
	 * @throws ParseException when something's wrong
	 */
	public AlgorithmIdentifier(Run _run) throws ParseException {
	    
	    // the actual SEQUENCE is parsed in this block
		super(_run, false);
		
		// The reported index is the position after the tag byte.
		byte tag = _run.next();
    	if (tag != ASN1.SEQUENCE) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
    	}
		
		// end is absolute: content start plus content length. For 0x30 0x0d at offset 0, the run
		// is at 2, end is 15, and setEnd makes the length 15.
		int end = _run.readLength();
		end += _run.pos();
        setEnd(end); // remember
		
        this.algorithmID = new OBJECTIDENTIFIER(_run);
        
        // The sequence holds only the OID, so there are no parameters and the algorithm is looked
        // up by OID alone.
        if (_run.pos() >= end) {
            
            this.parameters = null;
            this.algorithm = this.initAlgorithm();
            return;
            
        }
            
        // The factory chooses the parser by parameter tag and OID prefix, so the type checks below
        // depend on its choices.
        this.parameters = AlgorithmIdentifierParameter.Factory.generate(_run, this.algorithmID);
        
        // For PSS, the OID alone does not identify the scheme. RSA is combined with the digest
        // taken from the parameters and the padding registered under the PSS OID.
        if (RSASSAPSSParameters.class.isInstance(this.parameters)) {
            
            RSASSAPSSParameters rsaParams = RSASSAPSSParameters.class.cast(this.parameters);
            
            // mapping complex object (with parameters) to simple combined unique oid
            PaddingAlgorithm padding = AlgorithmService.getPaddingForOID("1.2.840.113549.1.1.10");
            
            this.algorithm = AlgorithmService.getSignature(SignatureAlgorithmBase.RSA, rsaParams.getDigestAlgorithm(), padding, null);
            
        }
        else {
            // With the algorithm null, getAlgorithmName and getJCAName later fall back to looking
            // up the OID directly.
            if (RSASSAPSSParameters.OID_MGF1.equals(this.algorithmID) ||
                    DSAParameters.class.isInstance(this.parameters) ||
                    ECPKParameters.class.isInstance(this.parameters)) {
                /*
                 * No algorithm is assigned for these.
                 */
                this.algorithm = null;
            }
            else
                this.algorithm = initAlgorithm();
        }
	
	}
	
    /**
     * Works on a copy, so removeAll does not touch the service's list. Entries that are not
     * AbstractAlgorithm count as aliases and are dropped. Exactly one remaining entry is returned;
     * none or several give null, e.g. two AbstractAlgorithms for one OID yield null.
     */
    private Algorithm initAlgorithm() {
        List<Algorithm> listAlgorithms = new ArrayList<Algorithm>(AlgorithmService.getForOID(this.algorithmID.getOID()));
        if (listAlgorithms.isEmpty()) // Unknown algorithm
            return null;
        
        List<Algorithm> listAliasAlgorithms = new ArrayList<Algorithm>();
        for (Algorithm candidate : listAlgorithms)
            if (!AbstractAlgorithm.class.isInstance(candidate))
                listAliasAlgorithms.add(candidate);
        listAlgorithms.removeAll(listAliasAlgorithms);
        if (listAlgorithms.size() == 1) // only one non-alias algorithm available
            return listAlgorithms.get(0);
        
        return null;
    }
	
	/**
	 * Goes through createRun, so the result carries an encoded NULL parameter rather than null.
	 */
	public static AlgorithmIdentifier valueOf(String _oid) throws ParseException {
		
		return new AlgorithmIdentifier(OBJECTIDENTIFIER.valueOf(_oid), null);
		
	}
	
	public static AlgorithmIdentifier valueOf(Algorithm _algorithm) throws ParseException {
		
		return new AlgorithmIdentifier(_algorithm, null);
		
	}
	
	/**
	 * Sets fields only, with no parsing. The implicit ANY() call leaves this instance without a
	 * Source and with an unset Range.
	 */
	public AlgorithmIdentifier(Algorithm _algorithm, ANY _parameters) throws ParseException {
		
		this.algorithm = _algorithm;
		this.algorithmID = OBJECTIDENTIFIER.valueOf(_algorithm.getOID());
		this.parameters = _parameters;
		
	}
	
    /**
     * Composes an instance with given parameters.
     * 
     * @param _oid algorithm OID
     * @param _parameters parameters of algorithm; may be <tt>null</tt>
     * @throws ParseException when this fails
     */
	public AlgorithmIdentifier(OBJECTIDENTIFIER _oid, ANY _parameters) throws ParseException {
		
		// The OID and parameters are encoded, then parsed again, so the instance owns its own
		// Source.
		this(createRun(_oid, _parameters));
		
	}
	
	/**
	 * Helper
	 * 
	 * @param _oid algorithm OID
     * @param _parameters parameters of algorithm; may be <tt>null</tt>
	 * @return tight instance
	 */
	private static Run createRun(OBJECTIDENTIFIER _oid, ANY _parameters) {
	    
	    try {
    	    ByteArrayOutputStream os = new ByteArrayOutputStream();
    	    // write sequence and dimension
    	    os.write(ASN1.SEQUENCE);
            // The content length is the OID's full encoded length plus either the parameters'
            // length or 2 for the NULL element 0x05 0x00; this works because the whole encodings
            // are copied after the header.
            int length = _oid.getLength();
            length += (_parameters == null?2:_parameters.getLength());
            INTEGER.writeLength(os, length);
            _oid.encode(os);
        	// Absent parameters are written as an explicit NULL, so re-parsing stores a NULL
        	// object, which flatten then skips.
        	if (_parameters == null) {
        		os.write(ASN1.NULL);
        		os.write(0x00);
        	}
        	else 
        		os.write(_parameters.asByteArray());
          
        	// The run starts at position 0, on the SEQUENCE tag the parsing constructor expects.
        	return Run.create(new BSource(os.toByteArray()));
	    }
	    catch (Exception ex) {
	        return null;
	    }
	    
	}
	    
	
	//------------------------------------------------------------------------------------------	
	//  Flattable implementation
	//------------------------------------------------------------------------------------------	
	
    @Override
	public List<Pair> flatten(ResourceBundle _res, boolean _shortForm) {
		// The algorithm name is always the first pair. Parameters are added only when present and
		// not NULL; Flattable parameters contribute their own pairs.
		List<Pair> result = new ArrayList<Pair>();
		
        result.add(new Pair(_res.getString("general.publickey.algorithm.name"), this.getAlgorithmName()));
		
        if (parameters != null && !(parameters instanceof NULL)) {
            if (parameters instanceof Flattable)
                result.addAll(((Flattable) parameters).flatten(_res, _shortForm));
            else
                result.add(new Pair(_res.getString("general.publickey.algorithm.parameters"), parameters.toString()));
        }
		
		return result;
	}
	        
    //------------------------------------------------------------------------------------------
    //  Dump
    //------------------------------------------------------------------------------------------
    
    @Override
	public void dump(DumpWriter w) throws IOException {
		
        // Writes the class name and offset, then a braced, indented block with name, OID and, if
        // present, the parameters.
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        
        w.newLine();
        
        w.write("Name: ");
        w.write(this.getAlgorithmName());
        
        w.newLine();
        
        w.write("OID: ");
        w.write(this.algorithmID.toString());
        
        if (parameters != null) {
            w.newLine();
            if (Dumpable.class.isInstance(parameters))
                ((Dumpable)parameters).dump(w);
            else {
                w.write("Parameters: "); // TODO this may be raw or binary data either
                w.write(parameters.toString());
            }
        }
        
        w.outdent();
        w.newLine();
        w.write('}');
		
	}
	
	//------------------------------------------------------------------------------------------
	//  Getter
	//------------------------------------------------------------------------------------------
	
	public OBJECTIDENTIFIER getOID() {
		
		return this.algorithmID;
		
	}
	
	public ANY getParameters() {
		
		return this.parameters;
		
	}

	/**
	 * May return <tt>null</tt> when there is no {@link Algorithm} available.
	 * 
	 * @return algorithm
	 */
	public Algorithm getAlgorithm() {
		
		return this.algorithm;
		
	}

	/**
	 * Unlike initAlgorithm, this takes the first OID match even when it is an alias. Without any
	 * match it returns the dotted OID itself.
	 */
	public String getAlgorithmName() {
	    
	    if (this.algorithm != null)
	        return this.algorithm.getName();
	    
	    // search by parsed OID
		List<Algorithm> algorithms = AlgorithmService.getForOID(this.algorithmID.getOID());
		if (algorithms.size() > 0)
			return algorithms.get(0).getName();
		
		return this.algorithmID.getOID();
		
	}
	
	/**
	 * Same fallback order as getAlgorithmName, returning the JCA name instead.
	 */
	public String getJCAName() {
	    
	    if (this.algorithm != null)
            return this.algorithm.getJCAName();
	    
	    // search by parsed OID
	    List<Algorithm> algorithms = AlgorithmService.getForOID(this.algorithmID.getOID());
	    if (algorithms.size() > 0)
	        return algorithms.get(0).getJCAName();
	    
	    return this.algorithmID.getOID();
	    
    }
	
    @Override
	public String toString() {
		
		return this.getAlgorithmName();
		
	}
	
}
