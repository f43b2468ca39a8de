/*
 * Builds a settings page with a checkbox and four read-only URL fields, and copies their values to
 * and from the BNotK object held in the process's SignConfig. The constructor creates the outer
 * panel once and fills it through initGUI, which builds a fresh checkbox and fresh fields each
 * time it runs. A locale change empties that panel and fills it again the same way. Because the
 * fields cannot be typed into, only the checkbox changes them: ticking it fills in fixed URLs and
 * unticking it clears them. load pushes the stored BNotK into the widgets, and save replaces the
 * stored object with one built from the current field text.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.drariren.csl.server.BNotK;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BNotKServerPanel extends ProcessConfigComponent {

	private static final Logger LOG = LogManager.getLogger(BNotKServerPanel.class);

	private final ProcessI process;

	/**
	 * Read only by initGUI, so a value passed to setLicenceTyp only shows after the next rebuild.
	 */
	private LicenceTyp licenceTyp = null;

	private JPanel content;

	private JCheckBox useService;

	private JTextField idProviderInitialUrl;

	private JTextField idProviderAugmentedUrl;

	private JTextField keyManagerUrl;

	private JTextField signServerUrl;

	/**
	 * initContent must run before initGUI, because initGUI borders the content panel and adds its
	 * rows to it.
	 */
	public BNotKServerPanel(final ProcessI process, final LicenceTyp licenceTyp) {
		super();
		this.licenceTyp = licenceTyp;
		this.process = process;
		initContent();
		initGUI();
		// Registers this panel as a locale observer, which makes propertyChange run whenever the
		// language changes.
		LocaleChanger.getInstance().addObserver(this);
	}

	public JComponent getView() {
		return content;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// The old rows are removed first so the relabelled rows replace them instead of being
		// added beside them. initGUI creates new checkbox and field objects, so the rebuilt view
		// shows no URLs until load runs again.
		content.removeAll();
		initGUI();
		content.revalidate();
	}

	public void save() {
		LOG.info("");
		LOG.trace("save {} : GUI -> SignConfig", getTitle());
		final SignConfig signConfig = (SignConfig) process.getConfig();
		// The checkbox state is not written here; only the four field texts are saved, and after
		// the box is unticked they are all empty strings.
		signConfig.setBNotK(getBNotK());
	}

	public void load() {
		LOG.info("");
		LOG.trace("load Einstellungen/{} : SignConfig -> GUI ...", getTitle());
		final SignConfig signConfig = (SignConfig) process.getConfig();
		// Replaces whatever the fields showed with the stored values, including the tick state.
		setBNotKService(signConfig.getBNotK());
	}

	public String getTitle() {
		return Messages.getString("config.dialog.BNotK");
	}

	public String getHelpContext() {
		return Messages.getResource("config.dialog.BNotK.helpcontext");
	}

	public Icon getIcon() {
		return ComponentUtils.getIcon("config.dialog.BNotK");
	}

	/**
	 * @return the licenceTyp
	 */
	public LicenceTyp getLicenceTyp() {
		return licenceTyp;
	}

	/**
	 * @param licenceTyp the licenceTyp to set
	 */
	public void setLicenceTyp(final LicenceTyp licenceTyp) {
		this.licenceTyp = licenceTyp;
	}

	protected void initContent() {
		content = new JPanel(new BorderLayout());
	}

	protected void initGUI() {
		JPanel p = new JPanel(new GridBagLayout());

		content = ComponentUtils.setTitledFocusableBorder(content, Messages.getString("config.dialog.BNotK.title"));

		JLabel description = new JLabel(Messages.getString("config.dialog.BNotK.description"));
		description.addFocusListener(ComponentUtils.createFocusListenerFor(description));
		description.setFocusable(true);
		// A gridy of RELATIVE puts each component on the row below the previous one. A width of 3
		// with weightx 1.0 lets each part span the panel. GridBagLayout copies the constraints on
		// add, so this one object serves all three rows.
		final GridBagConstraints wholeNextRow = new GridBagConstraints(0,
				GridBagConstraints.RELATIVE, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 10, 5), 0, 0);
		p.add(description, wholeNextRow);
		p.add(getPanel(), wholeNextRow);
		p.add(getHintPanel(), wholeNextRow);

		// set licence
		JComponentUtils.setLookByLicence(content, licenceTyp);
		content.add(p, BorderLayout.NORTH);
	}


	private JPanel getPanel() {
		JPanel result = new JPanel(new GridBagLayout());
		result = ComponentUtils.setTitledFocusableBorder(result, Messages.getString("config.dialog.BNotK.config"));
		final Insets insetsLeft = new Insets(5, 10, 0, 5);
		final Insets insetsRight = new Insets(5, 5, 0, 10);
		// y counts grid rows. The checkbox takes row 0 across both columns, and each label/field
		// pair takes one of rows 1 to 4. The last pair uses y without incrementing, since nothing
		// follows it.
		int y = 0;

		// use BNotK
		useService = new JCheckBox(" " + Messages.getString("config.dialog.BNotK.used"));
		result.add(useService, new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		// Only this listener changes the URL texts, because every field below is made
		// non-editable.
		useService.addActionListener(new SelectedActionListener());

		// idProviderInitialUrl
		JLabel l = new JLabel(Messages.getString("config.dialog.BNotK.idProviderInitialUrl"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		idProviderInitialUrl = new JTextField();
		// Read-only, but still focusable and given a focus listener, so it can be reached and read
		// with the keyboard.
		idProviderInitialUrl.setEditable(false);
		l.setLabelFor(idProviderInitialUrl);
		idProviderInitialUrl.addFocusListener(ComponentUtils.createFocusListenerFor(idProviderInitialUrl));
		result.add(idProviderInitialUrl, new GridBagConstraints(1, y++, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		// idProviderAugmentedUrl
		l = new JLabel(Messages.getString("config.dialog.BNotK.idProviderAugmentedUrl"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		idProviderAugmentedUrl = new JTextField();
		idProviderAugmentedUrl.setEditable(false);
		l.setLabelFor(idProviderAugmentedUrl);
		idProviderAugmentedUrl.addFocusListener(ComponentUtils.createFocusListenerFor(idProviderAugmentedUrl));
		result.add(idProviderAugmentedUrl, new GridBagConstraints(1, y++, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));
	
		// keyManagerUrl
		l = new JLabel(Messages.getString("config.dialog.BNotK.keyManagerUrl"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		keyManagerUrl = new JTextField();
		keyManagerUrl.setEditable(false);
		l.setLabelFor(keyManagerUrl);
		keyManagerUrl.addFocusListener(ComponentUtils.createFocusListenerFor(keyManagerUrl));
		result.add(keyManagerUrl, new GridBagConstraints(1, y++, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		// signServerUrl
		l = new JLabel(Messages.getString("config.dialog.BNotK.signServerUrl"));
		result.add(l, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
		signServerUrl = new JTextField();
		signServerUrl.setEditable(false);
		l.setLabelFor(signServerUrl);
		signServerUrl.addFocusListener(ComponentUtils.createFocusListenerFor(signServerUrl));
		result.add(signServerUrl, new GridBagConstraints(1, y, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

		return result;
	}

	private JPanel getHintPanel() {
		JPanel result = new JPanel(new BorderLayout());
		result = ComponentUtils.setTitledFocusableBorder(result,
				Messages.getString("config.dialog.BNotK.hint.title"));

		JLabel description = new JLabel(Messages.getString("config.dialog.BNotK.hint.description"));
		description.addFocusListener(ComponentUtils.createFocusListenerFor(description));
		description.setFocusable(true);
		result.add(description, BorderLayout.CENTER);

		return result;
	}

	/**
	 * Builds a new object from the field text alone. Unticking the box sets each field to null,
	 * which JTextField.getText then reports as an empty string, so all four URLs become "" rather
	 * than null.
	 */
	public BNotK getBNotK() {
		BNotK result = new BNotK();
		result.setIdProviderInitialUrl(idProviderInitialUrl.getText());
		result.setIdProviderAugmentedUrl(idProviderAugmentedUrl.getText());
		result.setKeyManagerUrl(keyManagerUrl.getText());
		result.setSignServerUrl(signServerUrl.getText());
		return result;
	}

	private void setBNotKService(final BNotK service) {
		// setSelected does not fire an ActionEvent, so SelectedActionListener does not run here
		// and the stored URLs set below are not overwritten by the fixed ones. Whether the box
		// shows as ticked depends only on isValid of the stored object.
		useService.setSelected(service.isValid());
		idProviderInitialUrl.setText(service.getIdProviderInitialUrl());
		idProviderAugmentedUrl.setText(service.getIdProviderAugmentedUrl());
		keyManagerUrl.setText(service.getKeyManagerUrl());
		signServerUrl.setText(service.getSignServerUrl());
	}

	/**
	 * Runs when the user toggles the checkbox, and keeps the four fields in step with its new
	 * state.
	 */
	private class SelectedActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (useService.isSelected()) {
				idProviderInitialUrl.setText("https://login.bnotk.de/auth/realms/RemoteSignature/auth/tls");
				idProviderAugmentedUrl.setText("https://login.bnotk.de/auth/realms/RemoteSignature/id-token/sad");
				keyManagerUrl.setText("https://eid.bnotk.de/KeyManager/api/resources/certificates?");
				signServerUrl.setText("https://eid.bnotk.de/ServerSigningApplication/api/signing");
			} else {
				// Passing null to setText empties each field.
				idProviderInitialUrl.setText(null);
				idProviderAugmentedUrl.setText(null);
				keyManagerUrl.setText(null);
				signServerUrl.setText(null);
			}
		}
	}

}
