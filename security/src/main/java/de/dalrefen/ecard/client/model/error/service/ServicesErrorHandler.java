/*
 * Shows errors and messages to the user either as Swing dialogs, when the signer instance reports
 * its GUI visible, or as tray notifications through signerInstanceService.displayMessage, with
 * message HTML flattened to plain text by convertHTMLTags. displayAndSendErrorCode is the central
 * path: it formats the message, cancels the framework state and hides the GUI for exit codes, and
 * otherwise picks a tray type and title from the code's state, showing something only for error
 * levels above zero. The two display methods that take a parent fall back to the stored parent
 * component when given none; setParent replaces that default.
 */
package de.dalrefen.ecard.client.model.error.service;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.gui.dialog.RedundantDialog;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.error.AbstractErrorHandler;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.ErrorHandler;
import de.dalrefen.ecard.client.model.error.ErrorObject;
import de.dalrefen.ecard.client.webservice.client.ServiceMessageHandler;
import de.dalrefen.ecard.client.webservice.client.SignerInstanceServiceConnector;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.TrayIcon;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ServicesErrorHandler extends AbstractErrorHandler implements
        ErrorHandler {

    /**
     * Source of GUI visibility and the tray message channel; every display decision below consults
     * it.
     */
    private final SignerInstanceServiceConnector signerInstanceService;
    private Component parent;

    public ServicesErrorHandler(SignerInstanceServiceConnector signerInstanceService, ServiceMessageHandler messageHandler, Component parent) {
        this.signerInstanceService = signerInstanceService;
        this.parent = parent;
    }

    /**
     * Turns the limited HTML used in message texts into plain text for tray notifications. Null is
     * returned unchanged. &amp; is decoded last, so "&amp;lt;" ends as "&lt;", not "<".
     */
    private String convertHTMLTags(String messageText) {
        if (messageText != null) {
            // Tag stripping runs before entity decoding, so an encoded "&lt;b&gt;" survives as
            // literal "<b>" text.
            messageText = cutHTMLTag(messageText, "html");
            messageText = cutHTMLTag(messageText, "b");
            messageText = cutHTMLTag(messageText, "i");
            messageText = cutHTMLTag(messageText, "body");
            messageText = messageText.replace("<br>", "\n");
            messageText = messageText.replace("&uuml;", "ü");
            messageText = messageText.replace("&Uuml;", "Ü");
            messageText = messageText.replace("&auml;", "ä");
            messageText = messageText.replace("&Auml;", "Ä");
            messageText = messageText.replace("&ouml;", "ö");
            messageText = messageText.replace("&Ouml;", "Ö");
            messageText = messageText.replace("&szlig;", "ß");
            messageText = messageText.replace("&nbsp;", " ");
            messageText = messageText.replace("&copy;", "(c)");
            messageText = messageText.replace("&quot;", "\"");

            messageText = messageText.replace("&amp;", "&");
            messageText = messageText.replace("&lt;", "<");
            messageText = messageText.replace("&gt;", ">");
        }
        return messageText;
    }

    private String cutHTMLTag(String messageText, String tagName) {
        // Only exact lowercase tags without attributes are removed: "<b>x</b>" becomes "x", while
        // "<B>" or "<b class=...>" stays.
        messageText = messageText.replace("<" + tagName + ">", "");
        messageText = messageText.replace("</" + tagName + ">", "");
        return messageText;
    }

    public int displayRedundantMessages(Component parent, String key,
            String title, String message, int numOptions, int type, Icon icon,
            boolean force, boolean saveConfig) {
        // && binds tighter than ||, so force shows the dialog even for the "exit" key or a hidden
        // GUI; without force the "exit" key never shows a dialog, and 0 is returned when nothing
        // is shown.
        if (!("exit".equals(key)) && signerInstanceService.isGUIVisible() || force) {
            if (parent == null) {
                parent = this.parent;
            }
            return RedundantDialog.showDialog(parent, key, title, message,
                    numOptions, type, force, saveConfig);
        } else {
            return 0;
        }
    }

    public void displayErrorMessages(Component parent, String dialogKey,
            String errorMessage, String detailMessage) {
        // The title comes from the message bundle key dialog.<dialogKey>.title, e.g. dialogKey
        // "save" reads "dialog.save.title".
        String title = Messages.getString("dialog." + dialogKey + ".title");
        if (signerInstanceService.isGUIVisible()) {
            if (parent == null) {
                parent = this.parent;
            }
            if (signerInstanceService.isGUIVisible()){
                ErrorDialog.showDialog(parent, dialogKey, title, errorMessage,
                    detailMessage);
            }
            else {
                String messageText = convertHTMLTags(errorMessage);
                signerInstanceService.displayMessage(title, messageText, TrayIcon.MessageType.ERROR);
            }
        } else {
                // Without a visible GUI the error goes to the tray as plain text, and
                // detailMessage is not shown.
                String messageText = convertHTMLTags(errorMessage);
                signerInstanceService.displayMessage(title, messageText, TrayIcon.MessageType.ERROR);
        }

    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    protected ErrorObject displayAndSendErrorCode(ErrorCode errorCode,
            String message, boolean showRedundant, Object... inObjects) {

        // MessageFormat fills {n} placeholders from inObjects, e.g. "File {0} failed" with "a.pdf"
        // gives "File a.pdf failed"; single quotes in message act as escape characters.
        String formatedMessage = MessageFormat.format(message, inObjects);
        LOG.trace("\n{}", formatedMessage);
        // An exit state shows nothing: the framework state becomes cancelled and the GUI is
        // hidden.
        if (errorCode.state().equals(ErrorCode.ErrorCodeStatus.exit)) {
            LOG.info("FrameworkState : {} -> cancelled ", Document.getInstance().getCurrentFrameworkState());
            Document.getInstance().setCurrentFrameworkState(FrameworkStatus.FrameworkState.cancelled);
            signerInstanceService.setGUIVisible(false);
        } else {
            TrayIcon.MessageType messageType = TrayIcon.MessageType.NONE;
            String title = "";
            switch (errorCode.state()) 
            {
                case warn:
                    messageType = TrayIcon.MessageType.WARNING;
                    title = Messages.getString("dialog.optionPane.warning");
                    break;
                case info:
                    messageType = TrayIcon.MessageType.INFO;
                    title = Messages.getString("dialog.optionPane.information");
                    break;
                case fatal:
                    messageType = TrayIcon.MessageType.ERROR;
                    title = Messages.getString("dialog.optionPane.error");
                    break;
                // Any other state leaves the type NONE and the title empty.
                default:
                    messageType = TrayIcon.MessageType.NONE;
                    break;
            } 

        	// Codes with an error level of zero or less are only logged and returned.
        	if (errorCode.errorLevel() > 0) {
                if (signerInstanceService.isGUIVisible()) 
                {
                    // With the GUI visible only warn and fatal codes open a dialog; info codes
                    // show nothing here.
                    if (ErrorCode.ErrorCodeStatus.warn.equals(errorCode.state()) || ErrorCode.ErrorCodeStatus.fatal.equals(errorCode.state())) {
                        // The shared JOptionPane root frame is sized from the main frame's minimum
                        // size with factors 0.9 by 0.3 for the minimum and 0.9 by 0.4 for the
                        // size, and its maximum is set to that minimum size itself.
                        Dimension parentDimension = Document.getInstance().getFrame().getMinimumSize();
                        JOptionPane.getRootFrame().setMinimumSize(GUIUtils.createRelativeToParent(parentDimension, 0.9, 0.3));
                        JOptionPane.getRootFrame().setSize(GUIUtils.createRelativeToParent(parentDimension, 0.9, 0.4));
                        JOptionPane.getRootFrame().setMaximumSize(parentDimension);

                        String messageText = formatedMessage;
                        // The formatted text goes through MultiLineTooltips.wrapToolTip with 80
                        // before being placed in a focusable label.
                        messageText = MultiLineTooltips.wrapToolTip(messageText, 80);
                        LOG.trace("\n{}", messageText);
                        JLabel messageLabel = new JLabel(messageText);
                        messageLabel.setFocusable(true);
                        messageLabel.addFocusListener(ComponentUtils.createFocusListenerFor(messageLabel));
                        // Both warn and fatal use the error title and ERROR_MESSAGE icon here, not
                        // the state-based title chosen above.
                        JOptionPane.showMessageDialog(parent, messageLabel, Messages.getString("dialog.error.title"), JOptionPane.ERROR_MESSAGE);
                    }
                } 
                else 
                {
                 
                        String messageText = formatedMessage;
                        messageText = convertHTMLTags(messageText);
                        // The tray path uses the state-based type and title, so info codes do
                        // reach the user when the GUI is hidden.
                        signerInstanceService.displayMessage(title, messageText, messageType);
                }
            }
        }

        // An ErrorObject carrying the formatted message is returned on every path, exit included.
        return new ErrorObject(errorCode, formatedMessage, false);
    }
}
