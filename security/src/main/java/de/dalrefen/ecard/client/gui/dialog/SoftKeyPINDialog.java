/*
 * Asks the user for a PIN in a modal dialog owned by the frame from Document, then exposes the
 * outcome. The constructor builds the info, PIN and button panels and calls setVisible(true),
 * which blocks until the window is hidden; only then should callers read getResult, getPIN and
 * isUsePinCache. The OK button copies the entered characters before closing with OK_OPTION.
 * Cancel, Escape and closing the window all leave the result at CANCEL_OPTION. A static icon set
 * through setIconImg is applied to the owner frame of each dialog built afterwards.
 */
package de.dalrefen.ecard.client.gui.dialog;

import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;
import de.dalrefen.ecard.client.model.Document;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.text.PlainDocument;
import javax.swing.text.StringContent;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SoftKeyPINDialog extends JDialog
{

  private static final long serialVersionUID = -2928440650683583562L;
  private static final ResourceBundle resources = ResourceBundle.getBundle(SoftKeyPINDialog.class.getName());

  /**
   * Filled only by the OK button. It stays null on cancel, so getPIN then returns an empty array.
   */
  private char[] keyStorePassword = null;
  private JPasswordField curPINField = null;

  /**
   * Remains the outcome whenever the dialog is closed by any means other than OK.
   */
  private int result = JOptionPane.CANCEL_OPTION;
  private String displayName = null;

  public enum ServiceType
  {
    SOFTKEY, SIGN_SERVICE
  };

  private ServiceType service = null;
  private JCheckBox pinCacheCheckBox;
  /**
   * Shared by all instances and read in initComponents, so it must be set before a dialog is
   * constructed to take effect.
   */
  private static Image iconImg;

  /**
   * displayName is appended to the info text except for SIGN_SERVICE. usePinCache can only be
   * applied after init, because the checkbox is created there.
   */
  public SoftKeyPINDialog(String displayName, ServiceType service, boolean usePinCache)
  {
    super(Document.getInstance().getFrame(), true);
    this.displayName = displayName;
    this.service = service;
    init(Document.getInstance().getFrame());
    this.pinCacheCheckBox.setSelected(usePinCache);
    setVisible(true);// required here for modal dialog
  }

  private void init(Frame parent)
  {
    Frame _parent = parent;
    initComponents();
    // Packing before setLocationRelativeTo lets the centering use the final size.
    this.pack();
    this.curPINField.requestFocusInWindow();
    this.setAlwaysOnTop(true);
    this.setResizable(true);
    this.setLocationRelativeTo(_parent);
  }

  private JComponent buildInfoPanel()
  {
    JPanel certificateInfo = new JPanel(new GridBagLayout());
    Insets insets5 = new Insets(5, 15, 5, 5);

    JPanel certificatePanel = new JPanel(new GridBagLayout());
    certificatePanel = ComponentUtils.setTitledFocusableBorder(certificatePanel,
        resources.getString("pin.dialog.panel.info"));

    int row = 0;

    String labelText = resources.getString("pin.dialog.label.info");
    AccessibleJLabel infoLabel;
    // A null service falls through to the generic text followed by the display name.
    if (ServiceType.SOFTKEY == service) {
      labelText = resources.getString("pin.dialog.softkey.label.info");
      infoLabel = new AccessibleJLabel(labelText + " " + displayName);
    } else if (ServiceType.SIGN_SERVICE == service) {
      labelText = resources.getString("pin.dialog.netsignkeylabel.info");
      infoLabel = new AccessibleJLabel(labelText);
    } else {
      infoLabel = new AccessibleJLabel(labelText + " " + displayName);
    }

    certificatePanel.add(infoLabel, new GridBagConstraints(0, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets5, 0,
        0));

    certificateInfo.add(certificatePanel);
    return certificateInfo;
  }

  private JComponent buildCenterPanel()
  {
    JPanel centerPanel = new JPanel(new BorderLayout());

    Insets insets5 = new Insets(5, 15, 5, 5);

    JPanel pinPanel = new JPanel(new GridBagLayout());
    pinPanel = ComponentUtils.setTitledFocusableBorder(pinPanel, resources.getString("pin.dialog.panel.pin"));

    int row = 0;

    JLabel pinLabel = new JLabel(resources.getString("pin.dialog.label.pin"));
    pinPanel.add(pinLabel, new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets5, 0, 0));
    row++;

    {
      /*- curPINField: PIN ausfüllen */
      JPasswordField pinField = new JPasswordField(20);

      pinField.addFocusListener(ComponentUtils.createFocusListenerFor(pinField));
      pinLabel.setLabelFor(pinField);

      // StringContent(20) sets only the initial buffer capacity of the field's new document.
      pinField.setDocument(new PlainDocument(new StringContent(20)));
      // A minimum equal to the preferred size keeps GridBagLayout from collapsing the field when
      // space is short.
      pinField.setMinimumSize(pinField.getPreferredSize());
      this.curPINField = pinField;

      pinPanel.add(curPINField,
          new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets5, 0, 0));
      row++;
    }

    pinCacheCheckBox = new JCheckBox(resources.getString("pin.dialog.checkbox.use.pincache"));
    pinPanel.add(ComponentUtils.layoutCheckbox(pinCacheCheckBox),
        new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets5, 0, 0));

    centerPanel.add(pinPanel, BorderLayout.CENTER);
    return centerPanel;
  }

  private JComponent buildControlPanel()
  {
    JButton buttonOk = new JButton("OK");
    buttonOk.setToolTipText(resources.getString("pin.dialog.ok.bnt.tooltip"));
    // Registered as default button so Enter confirms the PIN.
    getRootPane().setDefaultButton(buttonOk);
    buttonOk.addActionListener(action -> {
      // getPassword yields a fresh array, taken before closeDialog disposes the field.
      keyStorePassword = curPINField.getPassword();
      closeDialog(JOptionPane.OK_OPTION);
    });

    JButton buttonCancel = new JButton(resources.getString("pin.dialog.cancel.bnt"));
    buttonCancel.setToolTipText(resources.getString("pin.dialog.cancel.bnt.tooltip"));
    buttonCancel.addActionListener(action -> closeDialog(JOptionPane.CANCEL_OPTION));
    // WHEN_IN_FOCUSED_WINDOW makes Escape cancel no matter which component has focus.
    getRootPane().registerKeyboardAction(action -> closeDialog(JOptionPane.CANCEL_OPTION), "Cancel Command",
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

    JPanel controlPanel = new JPanel(new GridBagLayout());
    controlPanel.add(buttonOk,
        new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    controlPanel.add(buttonCancel,
        new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    return controlPanel;
  }

  private void initComponents()
  {
    Container content = getContentPane();
    content.setLayout(new BorderLayout(10, 10));
    content.add(buildInfoPanel(), BorderLayout.NORTH);
    content.add(buildCenterPanel(), BorderLayout.CENTER);
    content.add(buildControlPanel(), BorderLayout.SOUTH);

    String title = resources.getString("pin.dialog.title");
    this.setTitle(title);

    // The owner is the Frame handed to super in the constructor, which is why the cast holds.
    if (iconImg != null) {
      ((Frame) this.getOwner()).setIconImage(iconImg);
    }
  }

  protected void closeDialog(final int ans)
  {
    // The result is stored before hiding, because setVisible(false) releases the blocked
    // constructor, and callers then read it.
    this.result = ans;
    log.trace(result == JOptionPane.OK_OPTION ? "close mit buttonOk" : "close mit buttonCancel");
    this.setVisible(false);
    this.dispose();
    // The checkbox stays readable after dispose, so isUsePinCache also works for callers once the
    // dialog is closed.
    log.info("PIN-Dialog -> {}", (isUsePinCache() ? "PIN voruebergehend merken." : "PIN nicht merken."));
  }

  public int getResult()
  {
    return result;
  }

  public char[] getPIN()
  {
    log.info("PIN-Dialog...");
    // Returns a copy so the caller can wipe it without touching the stored array. A null or empty
    // password gives a new empty array.
    return (keyStorePassword != null && keyStorePassword.length != 0) ? keyStorePassword.clone() : new char[0];
  }

  public static Image getIconImg()
  {
    return iconImg;
  }

  public static void setIconImg(Image iconImg)
  {
    SoftKeyPINDialog.iconImg = iconImg;
  }

  public boolean isUsePinCache()
  {
    log.trace("pinCacheCheckBox selected : {}", pinCacheCheckBox.isSelected());
    return pinCacheCheckBox.isSelected();
  }

  public void setUsePinCache(boolean usePinCache)
  {
    log.trace("set pinCacheCheckBox selected : {}", usePinCache);
    pinCacheCheckBox.setSelected(usePinCache);
  }
}
