package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;

/**
 * A GeneralName that is accepted as an admission authority.
 */
public interface AdmissionAuthority extends GeneralName {

	String getAsString();

	
	static final class Factory {
		
		/**
		 * create an AdmissionAuthority out of a given run. The run <code>_run</code> will be advanced to
		 * the next data.
		 *
		 * @param _run
		 * @return
		 * @throws ParseException
		 */
		public final static AdmissionAuthority generate(Run _run) throws ParseException {
			return generate(_run, false);
		}

		/**
		 * create an AdmissionAuthority out of a given run. The run <code>_run</code> will be advanced to
		 * the next data.
		 *
		 * @param _run
		 * @return
		 * @throws ParseException
		 */
		public final static AdmissionAuthority generate(Run _run, boolean _implicit) throws ParseException {
			// Any GeneralName is parsed first. If it is not an AdmissionAuthority, a
			// ParseException follows, and the run has already moved past the name.
			GeneralName generalName = GeneralName.Factory.generate(_run, _implicit);
			if (generalName instanceof AdmissionAuthority) {
				return (AdmissionAuthority) generalName;
			}
			// The ANY here only supplies a context object for the exception.
			throw new ParseException(new ANY(_run, true), "no AdmissionAuthority", _run.pos());
		}

	}
}
