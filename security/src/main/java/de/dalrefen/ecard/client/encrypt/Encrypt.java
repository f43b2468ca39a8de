/*
 * Connects the encryption parameters to the GUI. The constructor parses the signer properties into
 * EncryptParams, and start() turns them into a filled encryption form. That form goes to the
 * client view with the process name, licence XML and process policy.
 */
package de.dalrefen.ecard.client.encrypt;

import de.dalrefen.ecard.client.ProcessInterface;
import de.dalrefen.ecard.client.SignerProperties;
import de.dalrefen.ecard.client.WebSigner;
import de.dalrefen.ecard.client.WebSignerException;
import de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess;
import de.dalrefen.ecard.client.encrypt.gui.EncryptProcessHelper;
import de.dalrefen.ecard.client.gui.GUIWebSigner;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

public class Encrypt implements ProcessInterface {
	
	private final EncryptParams params;

	public Encrypt(SignerProperties props) throws WebSignerException {
		params = new EncryptParams(props);
	}

	
	@Override
	public String getReturnCodeURL() {
		return params.getRCUrl();
	}

	
	@Override
	public int start(GUIWebSigner guiClient) {
		guiClient.fillClientView(getProcessFormular(params), EncryptProcess.PROCESS_NAME,
				params.getLicenceXML(), params.getProcessPolicy());
		return 0;
	}

	/**
	 * Sets WebSigner's configuration from the parameters before building the form. A missing or
	 * empty signer.source yields a null source array, not an empty one.
	 */
	private ProcessFormular getProcessFormular(EncryptParams params) {
		
		WebSigner.setConfiguration(params);
		
		String[] sources = null;
		if (params.getSource() != null) {
			sources = params.getSource().toArray(new String[params.getSource().size()]);
		}
		
		return new EncryptProcessHelper().fillEncryptFormular(
				params.getSerialnumber(), sources,
				params.getTargetFolderType(), params.getDest(),
				params.isCreateZipArchivBeforeEncrypt(), params.isUsePassword(), true);
	}

}
