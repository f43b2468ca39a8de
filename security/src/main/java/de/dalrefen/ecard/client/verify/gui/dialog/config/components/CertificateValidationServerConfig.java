/*
 * Shows the settings of a certificate validation server as a configuration page: a protocol panel
 * on top and a server panel below, each passed with its own licence type to
 * JComponentUtils.setLookByLicence. load copies the CertificateValidationServer held by the
 * process's VerifyConfig into both panels, and save builds a new CertificateValidationServer from
 * the panels and hands it to that config. propertyChange rebuilds both panels and carries the
 * entered values over. The panel getters and setters only work after initGUI has created the two
 * panels in the constructor.
 */
package de.dalrefen.ecard.client.verify.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyConfig;
import de.drariren.csl.VerifyProtocolType;
import de.drariren.csl.server.CertificateValidationServer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JPanel;

import lombok.extern.slf4j.Slf4j;

/**
 * CVS-View für die Darstellung der Verifikationsserver-Schnittstelle
 * Das Datenmodel wird durch die CertificateValidationServer Klasse dargestellt,
 * das Konfigurationsmodel ist in der ProcessConfig für den Verifikationsprozess enthalten.
 *
 */
@Slf4j
public class CertificateValidationServerConfig
        extends ProcessConfigComponent {

    /**
     * Outer container returned by getView; it keeps its identity while propertyChange swaps its
     * children.
     */
    private JPanel content;

    /**
     * Source of the VerifyConfig that load reads and save writes.
     */
    private final ProcessI process;

    /**
     * Only stored and returned through getLicenceTyp and setLicenceTyp; the layout uses the other
     * two licence types.
     */
    private LicenceTyp licenceTyp = null;

    private LicenceTyp serverLicenceTyp = null;

    private LicenceTyp protocolTypeLicenceTyp = null;

    /**
     * Created anew by each initGUI call, so a reference to an older instance no longer reaches the
     * visible panel after propertyChange.
     */
    private VerifyServerPanel verifyServerPanel;

    private VerifyProtocolPanel verifyProtocolPanel;

    public CertificateValidationServerConfig(final ProcessI process,
                                             final LicenceTyp licenceTyp,
                                             final LicenceTyp serverLicenceTyp,
                                             final LicenceTyp protocolTypeLicenceTyp) {
        log.trace("");
        this.process = process;
        this.licenceTyp = licenceTyp;
        this.serverLicenceTyp = serverLicenceTyp;
        this.protocolTypeLicenceTyp = protocolTypeLicenceTyp;
        // initContent must run before initGUI, since initGUI adds its grid panel to content;
        // registration with LocaleChanger follows once the view is complete.
        initContent();
        initGUI();
        LocaleChanger.getInstance().addObserver(this);
    }

    protected void initContent() {
        content = new JPanel();
        content.setLayout(new BorderLayout());
    }

    private void initGUI() {
        log.trace("init {} ...", getTitle());
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        // One Insets object is shared by both constraints: 5 pixels on top and sides, 10 below,
        // which separates the two sections.
        Insets insets = new Insets(5, 5, 10, 5);
        // Row 0 holds the protocol panel and row 1 the server panel; weightx 1.0 with HORIZONTAL
        // fill stretches both across the width, and the create methods also fill the
        // verifyProtocolPanel and verifyServerPanel fields.
        JComponentUtils.setLookByLicence(createProtocolTypePanel(),
                protocolTypeLicenceTyp, p, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                        GridBagConstraints.HORIZONTAL, insets, 0, 0));
        JComponentUtils.setLookByLicence(createVerifyServerPanel(),
                serverLicenceTyp, p, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                        GridBagConstraints.HORIZONTAL, insets, 0, 0));
        content.add(p, BorderLayout.NORTH);
    }

    private JPanel createVerifyServerPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        verifyServerPanel = new VerifyServerPanel(serverLicenceTyp);
        panel.add(verifyServerPanel.getView());
        return panel;
    }

    private JPanel createProtocolTypePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        verifyProtocolPanel = new VerifyProtocolPanel();
        panel.add(verifyProtocolPanel);
        return panel;
    }

    @Override
    public JPanel getView() {
        return content;
    }

    public VerifyProtocolType getVerifyProtocolType() {
        return verifyProtocolPanel.getVerifyProtocolType();
    }

    public void setVerifyProtocolType(VerifyProtocolType verifyProtocolType) {
        verifyProtocolPanel.setVerifyProtocolType(verifyProtocolType);
    }

    public String getVerifyServerHost() {
        return verifyServerPanel.getServerHost();
    }

    public void setVerifyServerHost(String host) {
        verifyServerPanel.setServerHost(host);
    }

    public String getVerifyServerDefaultCertificate() {
        return verifyServerPanel.getDefaultCertificate();
    }

    public String getVerifyServerAlternativeCertificate() {
        return verifyServerPanel.getAlternativeCertificate();
    }

    public void setVerifyServerDefaultCertificate(String certBase64) {
        verifyServerPanel.setDefaultCertificate(certBase64);
    }

    /**
     * Sets the alternative certificate, the counterpart of getVerifyServerAlternativeCertificate.
     */
    public void setVerifyServerCertificate(String certBase64) {
        verifyServerPanel.setAlternativeCertificate(certBase64);
    }

    public String getHelpContext() {
        return Messages.getResource("config.dialog.verificationserver.helpcontext");
    }

    public Icon getIcon() {
        return ComponentUtils.getIcon("config.dialog.server");
    }

    public String getTitle() {
        return Messages.getString("config.dialog.verificationserver");
    }

    public void load() {
        log.trace("load VerifyConfig -> CVS-View {} ...", getTitle());
        // The cast requires the process to hold a VerifyConfig; any other config type raises
        // ClassCastException here.
        VerifyConfig verifyConfig = (VerifyConfig) process.getConfig();
        setValidationServiceInView(verifyConfig.getCertificateValidationServer());
    }

    public void save() {
        log.trace("save CVS-View {} -> VerifyConfig ...", getTitle());
        VerifyConfig verifyConfig = (VerifyConfig) process.getConfig();
        // Hands over a newly built object rather than editing the one that load displayed.
        verifyConfig.setValidationService(getValidationServiceFromView());
    }

    public LicenceTyp getLicenceTyp() {
        return licenceTyp;
    }

    public void setLicenceTyp(LicenceTyp licenceTyp) {
        this.licenceTyp = licenceTyp;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        log.trace("event source : {}", evt.getSource());
        // Values are read before the rebuild because initGUI makes new panels with their defaults,
        // for example HTML protocol and an unchecked suffix box; restoring cvs afterwards keeps
        // the user's input.
        CertificateValidationServer cvs = getValidationServiceFromView();
        content.removeAll();
        initGUI();
        setValidationServiceInView(cvs);
        // revalidate makes the layout manager lay out the replaced children.
        content.revalidate();
    }


    //********************* Data handling

    private void setValidationServiceInView(CertificateValidationServer cvs) {
        log.trace("CVS-View {} <- CVS-Model", getTitle());
        // Five values travel from model to view: URL, default and alternative certificate in
        // Base64, protocol type and the suffix flag; getValidationServiceFromView reads the same
        // five back.
        verifyServerPanel.setServerHost(cvs.getUrl());
        verifyServerPanel.setDefaultCertificate(cvs.getDefaultCertificateBase64());
        verifyServerPanel.setAlternativeCertificate(cvs.getCertificateBase64());
        verifyProtocolPanel.setVerifyProtocolType(cvs.getVerifyProtocolType());
        verifyProtocolPanel.setUseSpecialProtocolSuffix(cvs.isUseSpecialProtocolSuffix());
    }

    private CertificateValidationServer getValidationServiceFromView() {
        log.trace("CVS-View {} -> CVS-Model", getTitle());
        // The fresh object receives only these five values; any other property keeps whatever a
        // new CertificateValidationServer starts with.
        CertificateValidationServer service = new CertificateValidationServer();
        service.setUrl(verifyServerPanel.getServerHost());
        service.setDefaultCertificateBase64(verifyServerPanel.getDefaultCertificate());
        service.setCertificateBase64(verifyServerPanel.getAlternativeCertificate());
        service.setVerifyProtocolType(verifyProtocolPanel.getVerifyProtocolType());
        service.setUseSpecialProtocolSuffix(verifyProtocolPanel.isUseSpecialProtocollSuffix());
        return service;
    }

}
