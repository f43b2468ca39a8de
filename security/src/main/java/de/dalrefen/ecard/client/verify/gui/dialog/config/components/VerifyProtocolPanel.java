/*
 * Lets the user pick one validation protocol format, HTML, PDF or XML, as mutually exclusive radio
 * buttons, and toggle a special protocol file suffix. Each radio button gets the licence looked up
 * under its own key and is passed to JComponentUtils.setLookByLicence. The suffix check box text
 * embeds the currently selected type and is refreshed by a change listener on each radio button
 * whenever one of them becomes selected. initComponents builds the components and initGUI arranges
 * them and groups the buttons.
 */
package de.dalrefen.ecard.client.verify.gui.dialog.config.components;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.buttons.AccessibleRadioButton;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.drariren.csl.VerifyProtocolType;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lombok.extern.slf4j.Slf4j;

/**
 * VerifyProtocolPanel stellt die Einstellungsoptionen für die Validierungsprotokollierung bereit.
 *
 */
@Slf4j
public class VerifyProtocolPanel extends JPanel
{

    /**
     * Radio buttons despite the CheckBox in their names; initGUI puts all three into one
     * ButtonGroup.
     */
    private AccessibleRadioButton htmlProtocolTypeCheckBox;

    private AccessibleRadioButton pdfProtocolTypeCheckBox;

    private AccessibleRadioButton xmlProtocolTypeCheckBox;

    private Component protocolTypeLabel;

    private JCheckBox useSuffixCheckBox;

    private static final long serialVersionUID = -8423098621254713057L;

    /**
     * Erzeugt ein VerifyProtocolPanel, dessen Protokolltypen je nach Lizenz
     * verändert oder nur betrachtet werden können.
     */
    public VerifyProtocolPanel()
    {
        log.trace("");
        // initComponents creates every component that initGUI lays out, so this order is fixed.
        initComponents();
        initGUI();
    }

    private void initComponents()
    {
        log.trace("");
        protocolTypeLabel = new AccessibleJLabel(Messages.getString("config.dialog.verificationserver.protocol.message") + ":");
        htmlProtocolTypeCheckBox = new AccessibleRadioButton("HTML");
        // HTML starts selected, so getVerifyProtocolType yields html before any value is loaded.
        htmlProtocolTypeCheckBox.setSelected(true);
        pdfProtocolTypeCheckBox = new AccessibleRadioButton("PDF");
        xmlProtocolTypeCheckBox = new AccessibleRadioButton("XML");
        // Each button gets its own listener instance; all three react the same way.
        htmlProtocolTypeCheckBox.addChangeListener(this.createChangeListener());
        pdfProtocolTypeCheckBox.addChangeListener(this.createChangeListener());
        xmlProtocolTypeCheckBox.addChangeListener(this.createChangeListener());

        // Licence keys are this base path plus the format, e.g. the base path followed by /pdf for
        // the PDF button.
        String licenceTypKey = "process/verify/options/protocoltype";
        final ProductFunctions productFunctions = Document.getInstance().getProductFunctions();
        LicenceTyp pdfLicenceType = productFunctions.getLicence(licenceTypKey + "/pdf");
        LicenceTyp htmlLicenceType = productFunctions.getLicence(licenceTypKey + "/html");
        LicenceTyp xmlLicenceType = productFunctions.getLicence(licenceTypKey + "/xml");
        JComponentUtils.setLookByLicence(htmlProtocolTypeCheckBox, htmlLicenceType);
        JComponentUtils.setLookByLicence(pdfProtocolTypeCheckBox, pdfLicenceType);
        JComponentUtils.setLookByLicence(xmlProtocolTypeCheckBox, xmlLicenceType);

        // getSuffixCheckBoxText reads the radio buttons, so it can only be called once all three
        // exist; at this point it names html.
        useSuffixCheckBox = new JCheckBox(getSuffixCheckBoxText());
        useSuffixCheckBox.getModel().setSelected(false);
        licenceTypKey = "process/verify/options/use_protocoll_suffix";
        final LicenceTyp protocollSuffixType = productFunctions.getLicence(licenceTypKey);
        // name() is called on the result, so getLicence must return a value for this key or a
        // NullPointerException follows.
        log.info("licence: process/verify/options/use_protocoll_suffix = {}", protocollSuffixType.name());
    }

    private ChangeListener createChangeListener()
    {
        return new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                if (e.getSource() == null) {
                    return;
                }
                // ChangeEvents also fire on rollover, press and arm; only a button that is now
                // selected triggers the text update, and the button losing the selection is
                // ignored.
                if (e.getSource() instanceof AccessibleRadioButton rButton) {
                    if (rButton.getModel().isSelected()) {
                        useSuffixCheckBox.setText(getSuffixCheckBoxText());
                        useSuffixCheckBox.repaint();
                    }
                }
            }
        };
    }

    private void initGUI()
    {
        log.trace("");
        ComponentUtils.setTitledFocusableBorder(this,Messages.getString("config.dialog.verificationserver.protocol.title"));
        setLayout(new GridBagLayout());
        int row = 0;
        int column = 0;
        // Row 0 holds the label, indented 20 pixels; weightx 1.0 with LINE_START and fill NONE
        // keeps every row left-aligned at its natural width.
        add(protocolTypeLabel,
            new GridBagConstraints(
                column, row, 1, 1,
                1.0d, 0.0d,
                GridBagConstraints.LINE_START,
                GridBagConstraints.NONE,
                new Insets(5,20,10,5), 0, 0));
        row++;
        // A 25 pixel horizontal gap spaces the three buttons on one line.
        JPanel protocolTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 25, 0));
        protocolTypePanel.add(htmlProtocolTypeCheckBox);
        protocolTypePanel.add(pdfProtocolTypeCheckBox);
        protocolTypePanel.add(xmlProtocolTypeCheckBox);
        add(protocolTypePanel,
            new GridBagConstraints(
                    column, row, 1, 1,
                    1.0d, 0.0d,
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE,
                    new Insets(0,0,5,5), 0, 0));
        // Grouping makes selection exclusive: selecting one button, e.g. through
        // setVerifyProtocolType, deselects the other two.
        ButtonGroup bg = new ButtonGroup();
        bg.add(htmlProtocolTypeCheckBox);
        bg.add(pdfProtocolTypeCheckBox);
        bg.add(xmlProtocolTypeCheckBox);
        row++;
        // Row 2 holds the suffix check box, spaced like the buttons above it.
        JPanel protocolSuffixPanel = ComponentUtils.layoutCheckbox(useSuffixCheckBox,new JPanel(new FlowLayout(FlowLayout.LEFT, 25, 0)));
        add(protocolSuffixPanel, new GridBagConstraints(
                column, row, 1, 1,
                1.0d, 0.0d,
                GridBagConstraints.LINE_START,
                GridBagConstraints.NONE,
                new Insets(0,0,5,5), 0, 0));
    }

    public VerifyProtocolType getVerifyProtocolType()
    {
        log.trace("CVS-View -> Protokolltype ...");
        // PDF is checked first, then XML; anything else, including no selection at all, falls back
        // to html.
        if (pdfProtocolTypeCheckBox.isSelected()){
            return VerifyProtocolType.pdf;
        } else if (xmlProtocolTypeCheckBox.isSelected()){
            return VerifyProtocolType.xml;
        }
        return VerifyProtocolType.html;
    }

    public void setVerifyProtocolType(VerifyProtocolType verifyProtocolType){
        log.trace("CVS-View <- Protokolltype : {}", verifyProtocolType);
        // A null type selects HTML, the same result as the default branch for html or any other
        // constant.
        if (verifyProtocolType == null) {
            htmlProtocolTypeCheckBox.setSelected(true);
            return;
        };
        switch (verifyProtocolType){
            case pdf:
                pdfProtocolTypeCheckBox.setSelected(true);
                break;
            case xml:
                xmlProtocolTypeCheckBox.setSelected(true);
                break;
            default:
                htmlProtocolTypeCheckBox.setSelected(true);
        }
    }

    public void setUseSpecialProtocolSuffix(boolean useSuffix) {
        // Changes only the check state; the box text keeps following the selected protocol type.
        useSuffixCheckBox.getModel().setSelected(useSuffix);
    }

    public boolean isUseSpecialProtocollSuffix() {
        return useSuffixCheckBox.getModel().isSelected();
    }

    private String getSuffixCheckBoxText() {
        // Argument {0} is the fixed stem "_validation-protocol." and {1} the enum name of the
        // selected type, e.g. "pdf" when PDF is selected; the message pattern decides where both
        // appear.
        return MessageFormat.format(Messages.getString("config.dialog.verificationserver.protocol.suffix"), "_validation-protocol.", getVerifyProtocolType().name());
    }

}
