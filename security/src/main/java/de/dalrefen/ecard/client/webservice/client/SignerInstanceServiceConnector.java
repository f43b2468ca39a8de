package de.dalrefen.ecard.client.webservice.client;

import java.awt.TrayIcon;

/**
 * What the error handler of the service start (ServicesErrorHandler) needs from the running
 * service: whether the signer window is shown, hiding it, and a notification while it is hidden.
 */
public interface SignerInstanceServiceConnector
{
    boolean isGUIVisible();

    void setGUIVisible( boolean visible );

    /**
     * Shows a message while the window is hidden (a tray notification).
     */
    void displayMessage( String title, String text, TrayIcon.MessageType type );
}
