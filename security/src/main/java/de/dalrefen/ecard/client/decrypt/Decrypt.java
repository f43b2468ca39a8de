/*
 * Connects the decryption parameters to the GUI. The constructor parses the signer properties into
 * DecryptParams, and start() turns them into a filled decryption form. That form goes to the
 * client view with the process name, licence XML and process policy.
 */
package de.dalrefen.ecard.client.decrypt;

import de.dalrefen.ecard.client.ProcessInterface;
import de.dalrefen.ecard.client.SignerProperties;
import de.dalrefen.ecard.client.WebSigner;
import de.dalrefen.ecard.client.WebSignerException;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;
import de.dalrefen.ecard.client.decrypt.gui.DecryptProcessHelper;
import de.dalrefen.ecard.client.gui.GUIWebSigner;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

public class Decrypt implements ProcessInterface {
	
	private final DecryptParams params;

	public Decrypt(SignerProperties props) throws WebSignerException {
		params = new DecryptParams(props);
	}

	
	@Override
	public String getReturnCodeURL() {
		return params.getRCUrl();
	}

	
	@Override
	public int start(GUIWebSigner guiClient) {
		guiClient.fillClientView(getProcessFormular(params), DecryptProcess.PROCESS_NAME,
				params.getLicenceXML(), params.getProcessPolicy());
		return 0;
	}

	/**
	 * Pushes the parameters to WebSigner as configuration before the form is built. The source
	 * list becomes an array, or stays null when signer.source was absent or empty.
	 */
	private ProcessFormular getProcessFormular(DecryptParams params) {
		
		WebSigner.setConfiguration(params);
		
		String[] sources = null;
		if (params.getSource() != null) {
			sources = params.getSource().toArray(new String[params.getSource().size()]);
		}
		
		return new DecryptProcessHelper().fillDecryptFormular(
				params.getSerialnumber(), sources,
				params.getTargetFolderType(), params.getDest(),
				params.isExtractZipArchiv(), params.isUsePassword(), true);
	}

}
