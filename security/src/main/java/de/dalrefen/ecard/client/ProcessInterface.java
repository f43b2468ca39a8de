/*
 * Contract for a process that WebSigner.run builds and hands to GUIWebSigner.start.
 */
package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.gui.GUIWebSigner;

public interface ProcessInterface
{

    public int start( GUIWebSigner guiParent );

    public String getReturnCodeURL();

}
