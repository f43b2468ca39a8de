/*
 * Reads the fields in a fixed order: the version INTEGER, a SEQUENCE of digest algorithms, the
 * optional [0] and [1] parts, then the archive timestamp chains. Sequences go through one
 * GenericSequence class, and a consumer passed to it parses each element. The internal flag is not
 * read from the encoding; it is only stored and returned.
 */
package de.dalrefen.ci.asn1.er;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Evidence record: version, digest algorithms, optional crypto infos and
 * encryption info, followed by the sequence of archive timestamp chains.
 */
public class EvidenceRecord extends ANY {
	
	/**
	 * The consumers keep no state, so one shared instance of each serves every parse.
	 */
	private static final ASN1Consumer<AlgorithmIdentifier> DIGEST_ALGORITUM_IDENTIFIER_CONSUMER = new ASN1Consumer<AlgorithmIdentifier>() {
		@Override
		public AlgorithmIdentifier consume(Run _run) throws ParseException {
			return new AlgorithmIdentifier(_run);
		}
	};

	private static final ASN1Consumer<Attribute> ATTRIBUTE_CONSUMER = new ASN1Consumer<Attribute>() {
		@Override
		public Attribute consume(Run _run) throws ParseException {
			return new Attribute(_run);
		}
	};

	private static final ASN1Consumer<ArchiveTimestampChain> ARCHIVE_TIMESTAMP_SEQUENCE_CONSUMER = new ASN1Consumer<ArchiveTimestampChain>() {
		@Override
		public ArchiveTimestampChain consume(Run _run) throws ParseException {
			return new ArchiveTimestampChain(_run);
		}
	};

	private INTEGER version;
	private List<AlgorithmIdentifier> digestAlgorithms;
	private List<Attribute> cryptoInfos;
	private EncryptionInfo encryptionInfo;
	private List<ArchiveTimestampChain> archiveTimeStampSequence;
	/**
	 * Set by the caller of the constructor, not taken from the bytes.
	 */
	private boolean internal;

	public EvidenceRecord(Run _run, boolean internal) throws ParseException {
		super(_run, false);
		this.internal = internal;
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this,
					ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index "
							+ _run.pos() + ", found: 0x" + Hex.hexify(tag),
					_run.pos());
		}
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		version = new INTEGER(_run);
		// GenericSequence reads the sequence's header and all of its elements, leaving the run at
		// the next field.
		GenericSequence<AlgorithmIdentifier> digestAlgSequence = new GenericSequence<>(_run, DIGEST_ALGORITUM_IDENTIFIER_CONSUMER);
		digestAlgorithms = digestAlgSequence.getElements();

		tag = _run.get();
		// cryptoInfos stays null when [0] is absent, as opposed to an empty list for a present but
		// empty sequence.
		// [0] and [1] are IMPLICIT: their tags stand in place of the SEQUENCE tags.
		if (ASN1.Factory.isTaggedAs(tag, 0)) {
			_run.next();
			int cryptoInfosEnd = _run.readLength() + _run.pos();
			cryptoInfos = new ArrayList<>();
			while (_run.pos() < cryptoInfosEnd) {
				cryptoInfos.add(ATTRIBUTE_CONSUMER.consume(_run));
			}
			tag = _run.get();
		}
		// The tag is only peeked here, because EncryptionInfo reads it again and accepts [1] in
		// place of SEQUENCE.
		if (ASN1.Factory.isTaggedAs(tag, 1)) {
			encryptionInfo = new EncryptionInfo(_run);
		}
		// The chain sequence is always parsed, whatever comes before it, so it must follow the
		// optional parts directly.
		GenericSequence<ArchiveTimestampChain> archiveTimestampChainSequence = new GenericSequence<>(_run, ARCHIVE_TIMESTAMP_SEQUENCE_CONSUMER);
		archiveTimeStampSequence = archiveTimestampChainSequence.getElements();
	}

	public INTEGER getVersion() {
		return version;
	}

	public List<AlgorithmIdentifier> getDigestAlgorithms() {
		return digestAlgorithms;
	}

	public List<Attribute> getCryptoInfos() {
		return cryptoInfos;
	}

	public EncryptionInfo getEncryptionInfo() {
		return encryptionInfo;
	}

	public List<ArchiveTimestampChain> getArchiveTimeStampSequence() {
		return archiveTimeStampSequence;
	}

	public boolean isInternal() {
		return internal;
	}

	/**
	 * Turns the bytes at the Run's current position into one element and advances the run past
	 * that element.
	 */
	private interface ASN1Consumer<T> {

		T consume(Run _run) throws ParseException;
	}

	/**
	 * Parses a sequence whose elements are built by the given consumer; the sequence header is
	 * read by initSequence.
	 */
	private class GenericSequence<T> extends ANY {

		private List<T> elements = new ArrayList<>();

		public GenericSequence(Run _run, ASN1Consumer<T> producer) throws ParseException {
			super(_run, true);

			// When initSequence returns true, no elements are read and getElements() returns an
			// empty list, not null.
			if (initSequence(this, _run)) {
				return;
			}
			// Every consume call must move the run forward, or this loop never reaches getEnd().
			while (_run.pos() < getEnd()) {
				elements.add(producer.consume(_run));
			}
			if (_run.pos() < getEnd()) {
				_run.next();
			}
		}

		public List<T> getElements() {
			return elements;
		}
	}
}
