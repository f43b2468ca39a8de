/*
 * Shows modal message dialogs made of a type icon, an HTML-wrapped message and a row of numbered
 * buttons, and returns the index of the clicked button. showDialog first checks Config for a
 * stored suppression of the key. If saveConfig is set, it can also offer a checkbox whose
 * selection records that suppression after the dialog closes. showSimpleOneOptionDialog shows a
 * single button and skips suppression. Both build a plain JDialog through createDialogFrom and lay
 * it out with initGUI, which combines buildIconPanel and buildButtonPanel. They read the answer
 * from an InnerActionListener once the blocking modal setVisible call returns.
 */
package de.dalrefen.ecard.client.gui.dialog;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;
import de.dalrefen.ecard.client.model.Config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Modal dialog composed of a message type icon, a message and option buttons. The user
 * can suppress further appearances of a dialog via a "do not show anymore" checkbox.
 */
public class RedundantDialog extends JDialog
{

  private static final long serialVersionUID = 1L;

  private static void initGUI(Container contentRoot, JComponent content, int numOptions, int defaultOptions, String key, int messageType,
      ActionListener actionListener)
  {
    JPanel panel = new JPanel();

    panel.setLayout(new BorderLayout());
    panel.add(content, BorderLayout.CENTER);
    JComponent iconPanel = buildIconPanel(messageType, numOptions);
    panel.add(iconPanel, BorderLayout.WEST);
    panel.add(buildButtonPanel(numOptions, defaultOptions, key, actionListener), BorderLayout.SOUTH);
    contentRoot.add(panel);
  }

  /**
   * @param numOptions Anzahl der anzuzeigenden Buttons
   * @param defaultOption Option, die Default ist. Button "0" ist der am weitesten links stehende
   * @param key Der Schlüssel, mit dem auf Texte und Bilder dieses Dialogs zugegriffen wird
   * @param actionListener Ein ActionListener, der die Entscheidung verarbeitet
   * @return ein fertig eingestelltes Panel
   */
  protected static JComponent buildButtonPanel(int numOptions, int defaultOption, String key,
      ActionListener actionListener)
  {
    JPanel panel = new JPanel();
    JPanel panelLeft = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JPanel panelCenter = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel panelRight = new JPanel(new FlowLayout(FlowLayout.TRAILING));

    // The 1x3 grid gives each sub-panel a third of the width. Every button goes into the middle
    // one, so the empty side panels keep the buttons centered.
    panel.setLayout(new GridLayout(1, 3));
    for (int i = 0; i < numOptions; i++) {
      // Button text comes from dialog.<key>.option<i>, e.g. key about with one option reads
      // dialog.about.option0. The name carries the index as text so InnerActionListener can turn
      // it back into the answer.
      JButton aButton = new JButton(Messages.getString("dialog." + key + ".option" + i));
      aButton.addActionListener(actionListener);
      aButton.setName(String.valueOf(i));
      panelCenter.add(aButton);
      if (i == defaultOption) {
        // Focus can only be requested once the button sits in a displayed hierarchy. So the
        // default button asks for it when added and then removes the listener, which keeps it from
        // grabbing focus again on later ancestor changes.
        aButton.addAncestorListener(new AncestorListener()
        {
          public void ancestorAdded(AncestorEvent event)
          {
            JComponent c = event.getComponent();
            c.requestFocusInWindow();
            c.removeAncestorListener(this);
          }

          public void ancestorRemoved(AncestorEvent event)
          {
          }

          public void ancestorMoved(AncestorEvent event)
          {
          }
        });
      }
    }
    panel.add(panelLeft);
    panel.add(panelCenter);
    panel.add(panelRight);
    return panel;
  }

  /**
   * @param iconType Der MessageType (JOptionPane.QUESTION_MESSAGE etc.)
   * @param numOptions Anzahl der anzuzeigenden Buttons
   * @return ein fertig eingestelltes Panel mit einem Icon
   */
  protected static JComponent buildIconPanel(int iconType, int numOptions)
  {
    // PLAIN_MESSAGE becomes information for a single button and question otherwise.
    // showSimpleOneOptionDialog depends on this because it passes its icon type unchanged.
    if (iconType == JOptionPane.PLAIN_MESSAGE) {
      iconType = numOptions == 1 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.QUESTION_MESSAGE;
    }
    if (iconType == JOptionPane.PLAIN_MESSAGE) {
      return null;
    }
    AccessibleJLabel label = new AccessibleJLabel();

    // Focusable with an accessible name, so keyboard and screen-reader users can reach the icon
    // and hear the message type.
    label.setFocusable(true);

    switch (iconType) {
      case JOptionPane.INFORMATION_MESSAGE:
        label.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
        label.getAccessibleContext().setAccessibleName(Messages.getString("dialog.optionPane.information"));
        break;
      case JOptionPane.WARNING_MESSAGE:
        label.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
        label.getAccessibleContext().setAccessibleName(Messages.getString("dialog.optionPane.warning"));
        break;
      case JOptionPane.QUESTION_MESSAGE:
        label.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
        label.getAccessibleContext().setAccessibleName(Messages.getString("dialog.optionPane.question"));
        break;
      // ERROR_MESSAGE and any unknown type value fall back to the error icon.
      default:
        label.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
        label.getAccessibleContext().setAccessibleName(Messages.getString("dialog.optionPane.error"));
        break;
    }
    label.setBorder(new EmptyBorder(10, 10, 10, 10));
    label.setOpaque(true);
    return label;
  }

  /**
   * Shows the dialog modally relative to the parent, unless it was suppressed for the given key.
   * @param key which is used to fetch the button texts and to remember a suppression
   */
  public static synchronized int showDialog(Component parent, String key, String title, String msg, int numOptions,
      int iconType, boolean force, boolean saveConfig)
  {
    // When the key is suppressed, nothing is shown and 0, the leftmost option, is returned. force
    // ignores the stored suppression.
    if (!force && Config.getInstance().isSuppressed(key)) {
      return 0;
    }

    JPanel panInnerText = new JPanel(new GridBagLayout());
    GridBagConstraints wholeNextRow = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0);
    JLabel aLabelField = createLabelWithHtml(msg);

    panInnerText.add(aLabelField, wholeNextRow);
    JCheckBox box = null;
    // The checkbox exists whenever saveConfig is set but is shown only when force is false. A
    // forced dialog therefore leaves it unselected and never records a suppression.
    if (saveConfig) {
      box = new JCheckBox(Messages.getString("dialog.doNotShowAnymore"));
      JPanel panCheck = ComponentUtils.layoutCheckbox(box);
      if (!force) {
        panInnerText.add(panCheck, wholeNextRow);
      }
    }

    int messageType = iconType;
    if (messageType == JOptionPane.PLAIN_MESSAGE) {
      messageType = (numOptions == 1 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.QUESTION_MESSAGE);
    }

    JDialog aDialog = createDialogFrom(parent);
    aDialog.setTitle(title);
    InnerActionListener actionListener = new InnerActionListener(aDialog);
    // Default option 0 means the leftmost button receives initial focus.
    RedundantDialog.initGUI(aDialog.getContentPane(), panInnerText, numOptions, 0, key, messageType, actionListener);
    aDialog.setModal(true);
    aDialog.pack();
    aDialog.setLocationRelativeTo(parent);
    // Setting and then clearing always-on-top raises the dialog above other windows once without
    // keeping it pinned there.
    aDialog.setAlwaysOnTop(true);
    aDialog.setAlwaysOnTop(false);
    // Modal: blocks until a button disposes the dialog or the window frame closes it.
    aDialog.setVisible(true);
    if (saveConfig && box.isSelected()) {
      Config.getInstance().addSuppressedRedundantDialog(key);
    }
    // Index of the clicked button, or CLOSED_OPTION (-1) if the window was closed without pressing
    // one.
    return actionListener.getAnswer();
  }

  public static synchronized int showSimpleOneOptionDialog(Component parent, String title, String msg, int iconType)
  {
    JPanel panInnerText = new JPanel(new GridBagLayout());
    GridBagConstraints wholeNextRow = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0);
    JLabel aLabelField = createLabelWithHtml(msg);

    panInnerText.add(aLabelField, wholeNextRow);

    JDialog aDialog = createDialogFrom(parent);
    aDialog.setTitle(title);
    InnerActionListener actionListener = new InnerActionListener(aDialog);
    // Button text always comes from the about key, and suppression is neither checked nor
    // recorded.
    RedundantDialog.initGUI(aDialog.getContentPane(), panInnerText, 1, 0, "about", iconType, actionListener);
    aDialog.setModal(true);
    aDialog.pack();
    aDialog.setLocationRelativeTo(parent);
    aDialog.setAlwaysOnTop(false);

    aDialog.setVisible(true);
    return actionListener.getAnswer();
  }

  /**
   * Shared by every button of one dialog: any click closes the dialog and stores the clicked
   * index. If the window is closed directly, answer stays at CLOSED_OPTION.
   */
  static class InnerActionListener implements ActionListener
  {

    private JDialog dialog;
    int answer = JOptionPane.CLOSED_OPTION;

    public InnerActionListener(JDialog dialog)
    {
      this.dialog = dialog;
    }

    public int getAnswer()
    {
      return answer;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
      if (actionEvent.getSource() instanceof JButton) {
        JButton bt = (JButton) actionEvent.getSource();
        bt.getRootPane().setVisible(false);
        dialog.dispose();
        // Parses the name set in buildButtonPanel, e.g. "2" for the third button from the left.
        answer = Integer.parseInt(bt.getName());
        return;
      }
    }
  }

  private static JLabel createLabelWithHtml(String msg)
  {
    JLabel jlabel = new JLabel();
    ComponentUtils.makeFocusable(jlabel);
    // A null message yields an empty HTML label instead of failing.
    if (msg == null) {
      jlabel.setText("<html></html>");
      return jlabel;
    }

    // A message already containing the lowercase <html tag is used as is. Any other message is
    // wrapped so JLabel renders markup and wraps it like HTML.
    boolean isHtml = msg.indexOf("<html") != -1;
    if (isHtml) {
      jlabel.setText(msg);
    } else {
      jlabel.setText("<html>" + msg + "</html>");
    }
    return jlabel;
  }

  private static JDialog createDialogFrom(Component parent)
  {
    JDialog aDialog = null;
    // The parent becomes the owner when it is a Frame or Dialog, keeping the dialog tied to it.
    // Any other parent, including null, gives an ownerless dialog.
    if (parent instanceof Frame) {
      aDialog = new JDialog((Frame) parent);
    } else if (parent instanceof Dialog) {
      aDialog = new JDialog((Dialog) parent);
    } else
      aDialog = new JDialog();
    // Expects the look-and-feel defaults to hold an ImageIcon under Dialog.TitleIcon.
    ImageIcon titleIcon = (ImageIcon) UIManager.get("Dialog.TitleIcon");
    aDialog.setIconImage(titleIcon.getImage());
    // Closing through the window frame disposes the dialog, which also ends the modal wait in the
    // show methods.
    aDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    return aDialog;
  }
}
