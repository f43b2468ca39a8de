/*
 * Creates and adjusts Swing components for the signer screens. Factories make labels and buttons
 * whose text, icon and text placement come from message resources. Recursive helpers disable,
 * enable or attach key listeners through nested JPanels, and licence helpers hide or lock panels.
 * Text helpers shorten strings to a character budget, which they estimate from a component's width
 * and average glyph width. callAction matches a key event against an action's configured keystroke
 * and runs the action.
 */
package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.AbstractSignerAction;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.buttons.TitledCurvedBorder;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JComponentUtils {
  private static final Logger LOG = LogManager.getLogger(JComponentUtils.class);

  public static enum CutMode {
    MODE_START,
    MODE_END,
    MODE_MIDDLE,
  }

  /**
   * Text and icon are both looked up under componentKey. The placement resource is componentKey
   * with "text.position" appended directly, matched case-insensitively against Top, Bottom, Right
   * and Left, and it defaults to Bottom. Any other value keeps JLabel's own text placement.
   */
  public static JLabel createLabel(String componentKey, boolean isOpaque) {
    JLabel label = new JLabel();
    label.setText(Messages.getString(componentKey));
    label.setIcon(ComponentUtils.getIcon(componentKey));
    String textPosition = Messages.getResource(componentKey + "text.position", "Bottom");
    if (textPosition.equalsIgnoreCase("Top")) {
      label.setVerticalTextPosition(JLabel.TOP);
      label.setHorizontalTextPosition(JLabel.CENTER);
    }
    if (textPosition.equalsIgnoreCase("Bottom")) {
      label.setVerticalTextPosition(JLabel.BOTTOM);
      label.setHorizontalTextPosition(JLabel.CENTER);
    }
    if (textPosition.equalsIgnoreCase("Right")) {
      label.setVerticalTextPosition(JLabel.CENTER);
      label.setHorizontalTextPosition(JLabel.RIGHT);
    }
    if (textPosition.equalsIgnoreCase("Left")) {
      label.setVerticalTextPosition(JLabel.CENTER);
      label.setHorizontalTextPosition(JLabel.LEFT);
    }
    label.setOpaque(isOpaque);
    return label;

  }

  public static JLabel createLabel(String componentKey) {
    return createLabel(componentKey, false);
  }

  /**
   * Uses the same resource lookups and placement rules as createLabel, applied to a JButton.
   */
  public static JButton createButton(String componentKey, boolean isOpaque) {
    JButton button = new JButton();
    button.setText(Messages.getString(componentKey));
    button.setIcon(ComponentUtils.getIcon(componentKey));
    String textPosition = Messages.getResource(componentKey + "text.position", "Bottom");
    if ("Top".equalsIgnoreCase(textPosition)) {
      button.setVerticalTextPosition(SwingConstants.TOP);
      button.setHorizontalTextPosition(SwingConstants.CENTER);
    }
    if ("Bottom".equalsIgnoreCase(textPosition)) {
      button.setVerticalTextPosition(SwingConstants.BOTTOM);
      button.setHorizontalTextPosition(SwingConstants.CENTER);
    }
    if ("Right".equalsIgnoreCase(textPosition)) {
      button.setVerticalTextPosition(SwingConstants.CENTER);
      button.setHorizontalTextPosition(SwingConstants.RIGHT);
    }
    if ("Left".equalsIgnoreCase(textPosition)) {
      button.setVerticalTextPosition(SwingConstants.CENTER);
      button.setHorizontalTextPosition(SwingConstants.LEFT);
    }
    button.setOpaque(isOpaque);
    return button;
  }

  public static JButton createButton(String componentKey) {
    return createButton(componentKey, false);
  }

  /**
   * Recurses into JPanel children and calls setEnabled(false) on every other component it reaches.
   * A text field is also made non-editable, and a scroll pane is entered through its viewport
   * view. When a button or toggle button is bound to an Action, that Action is disabled too, which
   * disables every component sharing it.
   */
  public static void disableAllComponents(JComponent component) {
    if (component instanceof JPanel) {
      Component[] comps = component.getComponents();
      for (Component comp : comps) {
        disableAllComponents((JComponent) comp);
      }
    } else {
      component.setEnabled(false);
      if (component instanceof JTextField jTextField) {
        jTextField.setEditable(false);
      } else if (component instanceof JButton jButton) {
        if (jButton.getAction() != null)
          jButton.getAction().setEnabled(false);
      } else if (component instanceof JToggleButton jToggleButton) {
        if (jToggleButton.getAction() != null) {
          jToggleButton.getAction().setEnabled(false);
        } else {
          jToggleButton.setEnabled(false);
        }
      } else if (component instanceof JLabel jLabel) {
        jLabel.setEnabled(false);
      } else if (component instanceof JRadioButton jRadioButton) {
        if (jRadioButton.getAction() != null)
          jRadioButton.getAction().setEnabled(false);
        else
          jRadioButton.setEnabled(false);
      } else if (component instanceof JScrollPane jScrollPane) {
        disableAllComponents((JComponent) jScrollPane.getViewport().getView());
      }
    }
  }

  /**
   * Mirrors disableAllComponents. Null is ignored, which also covers a scroll pane whose viewport
   * has no view.
   */
  public static void enableAllComponents(JComponent component) {
    if (component == null)
      return;
    if (component instanceof JPanel) {
      Component[] comps = component.getComponents();
      for (Component comp : comps) {
        enableAllComponents((JComponent) comp);
      }
    } else {
      component.setEnabled(true);
      if (component instanceof JTextField jTextField) {
        jTextField.setEditable(true);
      } else if (component instanceof JButton jButton) {
        if (jButton.getAction() != null)
          jButton.getAction().setEnabled(true);
      } else if (component instanceof JToggleButton jToggleButton) {
        if (jToggleButton.getAction() != null) {
          jToggleButton.getAction().setEnabled(true);
        } else {
          jToggleButton.setEnabled(true);
        }
      } else if (component instanceof JLabel jLabel) {
        jLabel.setEnabled(true);
      } else if (component instanceof JScrollPane jScrollPane) {
        enableAllComponents((JComponent) jScrollPane.getViewport().getView());
      }
    }

  }

  /**
   * The listener goes on the component itself and, recursively, only on the children of JPanels.
   * Children of other containers, such as a scroll pane's view, do not get it.
   */
  public static void setKeyListenerToAllComponents(JComponent component, final KeyListener keyListener) {

    component.addKeyListener(keyListener);

    if (component instanceof JPanel) {
      Component[] comps = component.getComponents();
      for (Component comp : comps) {
        setKeyListenerToAllComponents((JComponent) comp, keyListener);
      }
    }

  }

  /**
   * Only direct children are hidden and the container itself stays visible. When the border is a
   * TitledCurvedBorder, it is told to hide as well.
   */
  public static void hideAllComponents(JPanel container) {
    for (Component comp : container.getComponents()) {
      comp.setVisible(false);
    }
    if (container.getBorder() instanceof TitledCurvedBorder tcb) {
      tcb.hide();
    }
  }

  /**
   * The panel is added to rootPanel with gc only when the licence type is visible; otherwise
   * nothing is added.
   */
  public static void setLookByLicence(JComponent panelToAdd, LicenceTyp lt, JPanel rootPanel, GridBagConstraints gc) {
    if (lt.isVisible()) {
      rootPanel.add(setLookByLicence(panelToAdd, lt), gc);
    }
  }

  /**
   * An invisible licence type yields a new empty JPanel in place of the panel. A visible but
   * non-editable one returns the same panel with all its components disabled.
   */
  public static JComponent setLookByLicence(JComponent panel, LicenceTyp lt) {
    if (!lt.isVisible()) {
      return new JPanel();
    }
    if (!lt.isEditable()) {
      disableAllComponents(panel);
    }
    return panel;
  }

  /**
   * Returns "" for maxChars 0 or for null or empty text, and returns the text unchanged when it is
   * shorter than maxChars. A text of exactly maxChars characters is cut.
   */
  public static String cutString(String txt, int maxChars, CutMode mode) {
    if (maxChars == 0) {
      return "";
    }
    if (txt == null || txt.isEmpty()) {
      return "";
    }
    if (txt.length() < maxChars) {
      return txt;
    }
    String text = "";
    if (mode.equals(CutMode.MODE_START)) {
      // Keeps the last maxChars - 2 characters after "..". For a 30-character text and maxChars
      // 20, that is ".." plus the last 18 characters, 20 in all.
      text = ".." + txt.substring((txt.length() - maxChars) + 2);
    }
    if (mode.equals(CutMode.MODE_END)) {
      // Keeps the first maxChars - 3 characters followed by "..". For maxChars 20 that is 17 plus
      // 2, 19 characters.
      text = txt.substring(0, maxChars - 3) + "..";
    }
    if (mode.equals(CutMode.MODE_MIDDLE)) {
      try {
        // For maxChars 20 and a 30-character text, this keeps the first 7 characters, " .. " and
        // the characters from index 23 on, 18 characters in all. When maxChars / 2 is below 3 the
        // start index goes negative, and the catch returns ".".
        text = txt.substring(0, (maxChars / 2) - 3) + " .. " + txt.substring((txt.length() - maxChars / 2) + 3);
      } catch (StringIndexOutOfBoundsException sioobe) {
        text = ".";
      }
    }
    return text;
  }

  /**
   * A serial longer than 24 characters becomes its first 7 characters, " .. " and its last 7. The
   * result is the subject common name, a line break and the serial in parentheses.
   */
  public static String displayCNandSerialnumber(Certificate cert) {
    if (cert == null) {
      return "";
    }
    String serialNumber = cert.getSerialNumber().getValueAsString();
    if (serialNumber.length() > 24) {
      serialNumber = JComponentUtils.cutString(serialNumber, 20, JComponentUtils.CutMode.MODE_MIDDLE);
    }
    LOG.trace("serialnummer: {} -> {}", cert.getSerialNumber().getValueAsString(), serialNumber);
    return cert.getSubjectCommonName() + "\n" + "(" + serialNumber + ")";
  }

  /**
   * Divides the pixel width of the test string by its length using integer division, so an average
   * of 6.8 pixels becomes 6. If measuring throws, the message is logged at debug level and 6 is
   * returned.
   */
  public static int getFontWidth(Component component) {
    String testString = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHHIJKLMNOPQRSTUVWXYZ";
    try {
      FontMetrics fm = component.getFontMetrics(component.getFont());
      int width = fm.stringWidth(testString);
      return width / testString.length();
    } catch (Exception e) {
      LOG.debug(e.getMessage());
    }
    return 6;
  }

  /**
   * Integer division of the current width by the average glyph width: 300 pixels at 7 per glyph
   * gives 42. A component with width 0 gives 0, which cutString turns into "".
   */
  public static int calculateMaxChars(Component component) {
    int durchschnittsWidth = getFontWidth(component);
    int componentWidth = component.getWidth();
    return componentWidth / durchschnittsWidth;
  }

  /**
   * The keystroke is read from the resource actionName + ".key" and compared with the one built
   * from the event. On a match the action runs with a null ActionEvent, so its actionPerformed
   * must not depend on the event.
   */
  public static void callAction(KeyEvent evt, AbstractSignerAction action) {
    String actionName = action.getActionKeyName();
    KeyStroke definedKey = KeyStroke.getKeyStroke(Messages.getResource(actionName + ".key"));
    KeyStroke receivedKey = KeyStroke.getKeyStrokeForEvent(evt);
    if (definedKey.equals(receivedKey)) {
      action.actionPerformed(null);
    }
  }

}
