package de.dalrefen.ecard.client.gui.dialog;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.IconScalingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Displays a window showing the user that the program is still running.
 * This could only be used, if the program itself manages to come back
 * to the user (e.g. it is working with threads)
 */
public class WaitWindow extends JWindow
{

  protected final static Logger LOG = LogManager.getLogger(WaitWindow.class);

  private static final long serialVersionUID = -674134288341719479L;

  //Übergeordnete Komponente
  private java.awt.Component owner = null;

  private JLabel label;

  /**
   * Creates a new WaitWindow
   *
   * @param owner   Die Komponente (JFrame) für die das Fenster angezeigt werden
   *                soll
   * @param keyName Prefix for the Resource-Key. Used to identify the Component,
   *                which is in the wait-Mode.
   */
  public WaitWindow(Component owner, String keyName)
  {
    this.getAccessibleContext().setAccessibleName("WaitWindow");
    this.owner = owner;
    this.init(keyName);
  }

  /**
   * Builds the window content from the resources for the given key prefix
   *
   * @param keyName
   */
  private void init(String keyName)
  {

    getContentPane().setLayout(new BorderLayout());
    ImageIcon icon = null;
    // A missing or failing icon leaves icon null, and the window then shows only the text.
    try {
      icon = IconScalingUtils.createMultiResIconFromImgSet(keyName + ".icon");
    } catch (Throwable e) {
      // the icon is optional
    }

    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(new LineBorder(Color.black));
    label = new JLabel(icon);
    label.setOpaque(false);
    p.add(label, BorderLayout.CENTER);
    // The text label is added only if the resource exists, and then label points to it. Without
    // it, setText changes the text of the icon label.
    if (Messages.getResource(keyName + ".text") != null) {
      label = new JLabel(Messages.getResource(keyName + ".text"));
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setVerticalAlignment(SwingConstants.CENTER);
      label.setOpaque(false);
      p.add(label, BorderLayout.SOUTH);
    }
    getContentPane().add(p, BorderLayout.CENTER);
    pack();
    setLocationRelativeTo(owner);
    setAlwaysOnTop(true);
  }

  public void closeWindow()
  {
    setVisible(false);
    dispose();
  }

  /**
   * Shows the WaitWindow
   */
  public void showWindow()
  {
    // Returns at once. The thread repaints every 100 ms while the window is visible and ends after
    // closeWindow hides it.
    setVisible(true);
    Thread newWindowThread = new Thread("WaitWindow")
    {
      public void run()
      {
        while (isVisible()) {
          try {
            Graphics g = WaitWindow.this.getGraphics();
            try {
              WaitWindow.this.update(g);
            } finally {
              if (g != null) {
                g.dispose();
              }
            }
            sleep(100);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
        if (!isVisible()) {
          Thread.currentThread().interrupt();
        }
      }
    };
    newWindowThread.start();
  }

  public void setText(String text)
  {
    this.label.setText(text);
  }
}
