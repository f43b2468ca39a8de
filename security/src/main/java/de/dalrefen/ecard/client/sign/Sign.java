/*
 * Implements ProcessInterface for creating a signature. The constructor parses and validates
 * SignerProperties into SignParams and throws WebSignerException on missing or illegal values.
 * getReturnCodeURL supplies the rcurl that GUIWebSigner hands to its error handler. start builds
 * the signing form from those parameters and passes it to the client view with the process name,
 * licence XML and process policy.
 */
package de.dalrefen.ecard.client.sign;

import de.dalrefen.ecard.client.ProcessInterface;
import de.dalrefen.ecard.client.SignerProperties;
import de.dalrefen.ecard.client.WebSigner;
import de.dalrefen.ecard.client.WebSignerException;
import de.dalrefen.ecard.client.gui.GUIWebSigner;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.gui.SignProcessHelper;

/**
 * Create a signature.
 */
public class Sign implements ProcessInterface {

	private final SignParams params;

	/**
	 * Create and verify the parameter.
	 * 
	 * @param props The properties form the web signer.
	 * @throws WebSignerException
	 */
	public Sign(SignerProperties props) throws WebSignerException {
		params = new SignParams(props);
	}

	@Override
	public String getReturnCodeURL() {
		return params.getRCUrl();
	}

	@Override
	public int start(GUIWebSigner guiClient) {
		// Always reports 0; nothing that happens while filling the view changes the returned code.
		guiClient.fillClientView(getProcessFormular(params), SignProcess.PROCESS_NAME, params.getLicenceXML(),
				params.getProcessPolicy());
		return 0;
	}

	private ProcessFormular getProcessFormular(SignParams params) {
		// Publishes the parameters through WebSigner before the form is built, so the global
		// configuration reflects this run.
		WebSigner.setConfiguration(params);

		// A missing source list stays null instead of becoming an empty array; a list of two paths
		// becomes a String[2] in the same order.
		String[] sources = params.getSource() == null ? null
				: params.getSource().toArray(new String[params.getSource().size()]);
		SignProcessHelper helper = new SignProcessHelper();
		return helper.fillSignFormular(params.getCertificateID(), sources,
				params.getTargetFolderType(), params.getDest(), params.getSigFormat(), params.getPDFSignatureType(),
				params.getAdvancedPdfReason(), params.getAdvancedPdfLocation(), params.getXMLSignatureType(),
				params.createTimestamp(), true);
	}

}
