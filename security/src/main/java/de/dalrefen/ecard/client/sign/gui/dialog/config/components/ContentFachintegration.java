/*
 * Builds a Swing form for one service configuration and copies values between its text fields and
 * the GovFachintegrationConfig held in the process's SignConfig. The form has an authentication
 * service (URL, realm, client, secret), a signing service URL and a timestamp service (URL,
 * profile ID). The constructor creates the outer panel and calls initGUI. initGUI runs the three
 * panel builders, and those builders create and assign every text-field member. So load, save and
 * the getters and setters depend on initGUI having run. load fills the fields from the config, and
 * save writes the field texts back into the service objects the config already holds.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.GovFachintegrationConfig;
import de.drariren.csl.server.SignService;
import de.drariren.csl.server.TimestampService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ContentFachintegration {

    /**
     * Source of the configuration; load and save cast its config to SignConfig, so it must return
     * a SignConfig.
     */
    private final ProcessI process;
    /**
     * Read by initGUI for setLookByLicence; changing it later has no visible effect until initGUI
     * runs again.
     */
    private LicenceTyp licenceTyp = null;

    /**
     * Outer panel handed out by getContentFI; initGUI reassigns it to whatever
     * setTitledFocusableBorder returns.
     */
    private JPanel contentFI;

    /**
     * The field members stay null until initGUI has run, and each initGUI call replaces them with
     * new, empty fields.
     */
    private JTextField authServiceUrl;
    private JTextField authServiceClient;
    private JTextField authServiceRealm;
    private JTextField authServiceSecret;

    private JTextField signServiceUrl;

    private JTextField timestampServiceUrl;
    private JTextField timestampProfileID;

    /**
     * licenceTyp and process are assigned before initGUI because initGUI reads licenceTyp.
     */
    public ContentFachintegration(ProcessI process, LicenceTyp licenceTyp) {
        this.licenceTyp = licenceTyp;
        this.process = process;
        contentFI = new JPanel(new BorderLayout());
        initGUI();
    }

    /**
     * Can run more than once; DrarirenDataSignPanel calls it again on a locale change after
     * clearing the panel, so all labels are re-read from Messages.
     */
    protected void initGUI() {
        contentFI = ComponentUtils.setTitledFocusableBorder(
                contentFI, "DATA Fachintegration");

        JPanel p = new JPanel(new GridBagLayout());
        JLabel description = new JLabel(Messages
                .getString("config.dialog.drariren.description")); //$NON-NLS-1$
        description.addFocusListener(
                ComponentUtils.createFocusListenerFor(description));
        description.setFocusable(true);
        // gridy RELATIVE puts each added component on the row below the previous one, and
        // gridwidth 3 with HORIZONTAL fill stretches it across the panel. One constraints object
        // can be reused because GridBagLayout copies the constraints on each add.
        GridBagConstraints wholeNextRow = new GridBagConstraints(0, GridBagConstraints.RELATIVE,
                3, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 10, 5), 0, 0);
        p.add(description, wholeNextRow);
        p.add(getAuthPanel(), wholeNextRow);
        p.add(getSignServicePanel(), wholeNextRow);
        description = new JLabel(Messages
                .getString("config.dialog.timestampserver.description")); //$NON-NLS-1$
        description.addFocusListener(
                ComponentUtils.createFocusListenerFor(description));
        description.setFocusable(true);
        p.add(description, wholeNextRow);
        p.add(getTimestampPanel(), wholeNextRow);

        JComponentUtils.setLookByLicence(contentFI, licenceTyp);

        // Placing the grid at NORTH keeps it at its preferred height at the top instead of
        // stretching it over the whole panel.
        contentFI.add(p, BorderLayout.NORTH);

    }

    /**
     * Two-column grid with labels in column 0, anchored EAST without fill, and fields in column 1.
     * The fields have weightx 1.0, so they take all extra width. y is post-incremented only on the
     * field's add, so each label and field pair share a row: URL on 0, realm on 1, client on 2,
     * secret on 3.
     */
    private JPanel getAuthPanel() {
        JPanel result = new JPanel(new GridBagLayout());
        result = ComponentUtils.setTitledFocusableBorder(result,
                Messages.getString("config.dialog.authenticationservice.title"));
        Insets insetsLeft = new Insets(5, 20, 0, 5);
        Insets insetsRight = new Insets(5, 5, 0, 20);
        int y = 0;
        JLabel l = new JLabel(Messages.getString("config.dialog.authenticationservice.host"));
        result.add(l, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
        authServiceUrl = new JTextField();
        // Associates the label with its field so the label's mnemonic and accessibility
        // description point to it.
        l.setLabelFor(authServiceUrl);
        authServiceUrl.addFocusListener(ComponentUtils.createFocusListenerFor(authServiceUrl));
        result.add(authServiceUrl, new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));
        l = new JLabel(Messages.getString("config.dialog.authenticationservice.realm"));
        result.add(l, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
        authServiceRealm = new JTextField();
        l.setLabelFor(authServiceRealm);
        authServiceRealm.addFocusListener(ComponentUtils.createFocusListenerFor(authServiceRealm));
        result.add(authServiceRealm, new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));
        l = new JLabel(Messages.getString("config.dialog.authenticationservice.client"));
        result.add(l, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
        authServiceClient = new JTextField();
        l.setLabelFor(authServiceClient);
        authServiceClient.addFocusListener(ComponentUtils.createFocusListenerFor(authServiceClient));
        result.add(authServiceClient, new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));
        l = new JLabel(Messages.getString("config.dialog.authenticationservice.secret"));
        result.add(l, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
        authServiceSecret = new JTextField();
        l.setLabelFor(authServiceSecret);
        authServiceSecret.addFocusListener(ComponentUtils.createFocusListenerFor(authServiceSecret));
        // Last row, so y is not incremented.
        result.add(authServiceSecret, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));
        return result;
    }

    /**
     * Single label and field pair on row 0, with the same column rules and insets as the
     * authentication panel.
     */
    private JPanel getSignServicePanel() {
        JPanel result = new JPanel(new GridBagLayout());
        result = ComponentUtils.setTitledFocusableBorder(result,
                Messages.getString("config.dialog.signservice.title"));
        int row = 0;
        JLabel l = new JLabel(Messages.getString("config.dialog.signservice.host"));
        result.add(l, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
        signServiceUrl = new JTextField();
        l.setLabelFor(signServiceUrl);
        signServiceUrl.addFocusListener(ComponentUtils.createFocusListenerFor(signServiceUrl));
        result.add(signServiceUrl, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 20), 0, 0));
        return result;
    }

    /**
     * Rows start at 1; with no component in row 0, GridBagLayout gives that row no height. The
     * bottom insets hold the same values as the others.
     */
    private JPanel getTimestampPanel() {
        JPanel result = new JPanel(new GridBagLayout());
        result = ComponentUtils.setTitledFocusableBorder(result,
                Messages.getString("config.dialog.timestampserver.title"));

        Insets insetsLeft = new Insets(5, 20, 0, 5);
        Insets insetsRight = new Insets(5, 5, 0, 20);
        Insets insetsLeftBottom = new Insets(5, 20, 0, 5);
        Insets insetsRightBottom = new Insets(5, 5, 0, 20);
        JLabel l = new JLabel(Messages.getString("config.dialog.timestampserver.host"));
        result.add(l, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeft, 0, 0));
        timestampServiceUrl = new JTextField();
        l.setLabelFor(timestampServiceUrl);
        timestampServiceUrl.addFocusListener(ComponentUtils.createFocusListenerFor(timestampServiceUrl));
        result.add(timestampServiceUrl, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRight, 0, 0));

        l = new JLabel(Messages.getString("config.dialog.timestampserver.profile"));
        result.add(l, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, insetsLeftBottom, 0, 0));
        timestampProfileID = new JTextField();
        l.setLabelFor(timestampProfileID);
        timestampProfileID.addFocusListener(ComponentUtils.createFocusListenerFor(timestampProfileID));
        result.add(timestampProfileID, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insetsRightBottom, 0, 0));
        return result;
    }

    /**
     * Leaves the fields unchanged when the config has no Fachintegration part. setSignService
     * shows an empty field for a null sign service.
     */
    public void load() {
        log.trace("load Einstellungen/Drariren : SignConfig -> View-{} ...", getTitle());
        SignConfig signConfig = (SignConfig) process.getConfig();
        GovFachintegrationConfig fachIntegrationConfig = signConfig.getFachIntegrationConfig();
        if (fachIntegrationConfig == null) {
            return;
        }
        setAuthService(fachIntegrationConfig.getAuthService());
        setSignService(fachIntegrationConfig.getSignService());
        setTimestampService(fachIntegrationConfig.getTimestampService());
    }

    /**
     * Writes the current texts, empty strings included, into the service objects obtained from the
     * config. The authentication values are passed in the order URL, realm, client, secret.
     */
    public void save() {
        log.info("save View-{} -> SignConfig ...", getTitle());
        SignConfig signConfig = (SignConfig) process.getConfig();
        GovFachintegrationConfig fachintegrationConfig = signConfig.getFachIntegrationConfig();
        fachintegrationConfig.getAuthService().setAuthService(
                getAuthService(), getAuthServiceRealm(), getAuthServiceClient(), getAuthServiceSecret());
        fachintegrationConfig.getSignService().setFachintegrationConfig(getSignService());
        fachintegrationConfig.getTimestampService().setTimestampService(
                getTimestampService(), getTimestampProfileID());
    }

    /**
     * Also used as the view name in the load and save log lines.
     */
    public String getTitle() {
        return Messages.getString("config.dialog.drariren");
    }

    /**
     * Only stores the value; the panel look changes at the next initGUI.
     */
    public void setLicenceTyp(LicenceTyp licenceTyp) {
        this.licenceTyp = licenceTyp;
    }

    public void setAuthService(AuthService authService) {
        authServiceUrl.setText(authService.getUrl());
        authServiceRealm.setText(authService.getRealm());
        authServiceClient.setText(authService.getClient());
        authServiceSecret.setText(authService.getSecret());
    }

    /**
     * Returns the authentication service URL text, the value save passes first to setAuthService.
     */
    public String getAuthService() {
        return authServiceUrl.getText();
    }

    public String getAuthServiceRealm() {
        return authServiceRealm.getText();
    }

    public String getAuthServiceClient() {
        return authServiceClient.getText();
    }

    public String getAuthServiceSecret() {
        return authServiceSecret.getText();
    }

    /**
     * A null service yields an empty field rather than leaving the old text.
     */
    private void setSignService(SignService signService) {
        signServiceUrl.setText(signService == null ? "" : signService.getUrl());
    }

    public String getSignService() {
        return signServiceUrl.getText();
    }

    private void setTimestampService(TimestampService timestampService) {
        timestampServiceUrl.setText(timestampService.getUrl());
        timestampProfileID.setText(timestampService.getProfileID());
    }

    public String getTimestampService() {
        return timestampServiceUrl.getText();
    }

    public String getTimestampProfileID() {
        return timestampProfileID.getText();
    }

    /**
     * DrarirenDataSignPanel adds this panel as one card of its CardLayout.
     */
    public JPanel getContentFI() {
        return contentFI;
    }

}
