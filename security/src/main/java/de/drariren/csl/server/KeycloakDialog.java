/*
 * Modal login dialog that asks for a user name and password for a given host and records which
 * action closed it. The constructor builds three stacked rows: a read-only hint with the host
 * inserted, the two input fields, and the OK/Cancel buttons. It then configures the window.
 * Document listeners on both fields keep OK enabled only while both are non-empty. OK, Cancel,
 * Escape and the window close box each go through closeDialog, which stores the result before
 * disposing, so callers read getResult, getUser and getPassword after the modal call returns.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class KeycloakDialog extends JDialog
{

  private static final long serialVersionUID = 1L;

  /**
   * Labels and the hint come from a bundle named after this class. A missing bundle fails class
   * initialisation, and a missing key throws MissingResourceException while the dialog is built.
   */
  private static final ResourceBundle res = ResourceBundle.getBundle(KeycloakDialog.class.getName());

  private static final Insets ZERO = new Insets(0, 0, 0, 0);

  private static final Insets NORM = new Insets(10, 10, 10, 10);

  private static final Insets RIGHT = new Insets(10, 5, 10, 10);

  private static final Insets LEFT = new Insets(10, 10, 10, 5);

  /**
   * Stays CANCEL_OPTION unless the OK button's action runs.
   */
  private int result = JOptionPane.CANCEL_OPTION;

  /**
   * Button to confirm the input
   */
  private JButton ok;

  private JTextField userName;

  private JPasswordField password;

  public KeycloakDialog(String host)
  {
    // The owner is the application's main frame; prepareFrame casts it to Window to copy its icons
    // and centres the dialog on it.
    super(Document.getInstance().getFrame());
    init(host);
    setResizable(false);
  }

  private void init(String host)
  {
    JComponent contentPane = (JComponent)getContentPane();
    contentPane.setBackground(Color.WHITE);

    contentPane.setLayout(new GridBagLayout());
    contentPane.setBorder(new ButtonBorder());

    int y = 0;

    JComponent p = prepareDescriptionView(host);
    contentPane.add(p, new GridBagConstraints(0, y, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ZERO, 0, 0));

    p = prepareInputView();
    y++;
    contentPane.add(p, new GridBagConstraints(0, y, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ZERO, 0, 0));


    p = prepareOperationsView();
    y++;
    contentPane.add(p, new GridBagConstraints(0, y, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ZERO, 0, 0));
    // Must run after all rows exist, because pack sizes the window from them and setDefaultButton
    // needs ok, which prepareOperationsView creates.
    prepareFrame();

    userName.requestFocusInWindow();
  }


  /**
   * Place to prepare what should be display on the dialog
   *
   * @return {@link JComponent}
   */
  private JComponent prepareDescriptionView(String host)
  {
    JPanel p = new JPanel(new GridBagLayout());
    StringBuilder sb = new StringBuilder();
    String s = res.getString("hint.general");
    // Every occurrence of the literal HOST in the bundle text is replaced with the host argument;
    // a null host makes String.replace throw NullPointerException.
    s = s.replace("HOST", host);
    sb.append(s);

    JTextPane l = new JTextPane();
    l.setText(sb.toString());
    // The whole hint is also set as the accessible description so assistive technology can read
    // it.
    l.getAccessibleContext().setAccessibleDescription(l.getText());
    l.setEditable(false);

    l.setBorder(CurvedBorder.EMPTY_BORDER);
    l.addFocusListener(ComponentUtils.createFocusListenerFor(l));


    p.add(l, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, NORM, 0, 0));
    return p;
  }

  private JComponent prepareInputView()
  {
    JPanel p = new JPanel(new GridBagLayout());

    int y = 0;

    JLabel l = new JLabel(res.getString("userName.label"));

    p.add(l, new GridBagConstraints(0, y, 1, 1, 1.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, LEFT, 0, 0));


    userName = new JTextField();

    l.setLabelFor(userName);
    userName.addFocusListener(ComponentUtils.createFocusListenerFor(userName));
    // For a plain text document only insert and remove events change the text; changedUpdate
    // reports attribute changes, so it is ignored.
    DocumentListener userNameDL = new DocumentListener()
    {
      @Override
      public void removeUpdate(DocumentEvent e)
      {
        userNameChanged();
      }

      @Override
      public void insertUpdate(DocumentEvent e)
      {
        userNameChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
        // not needed
      }
    };
    userName.getDocument().addDocumentListener(userNameDL);
    // 25 columns sets the preferred width; with fill NONE the field keeps that width instead of
    // stretching.
    userName.setColumns(25);
    p.add(userName, new GridBagConstraints(1, y, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, RIGHT, 0, 0));

    l = new JLabel(res.getString("password.label"));
    y++;
    p.add(l, new GridBagConstraints(0, y, 1, 1, 1.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, LEFT, 0, 0));

    password = new JPasswordField();
    l.setLabelFor(password);
    password.addFocusListener(ComponentUtils.createFocusListenerFor(password));
    DocumentListener passwordDL = new DocumentListener()
    {
      @Override
      public void removeUpdate(DocumentEvent e)
      {
        passwordChanged();
      }

      @Override
      public void insertUpdate(DocumentEvent e)
      {
        passwordChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
        // not needed
      }
    };
    password.getDocument().addDocumentListener(passwordDL);
    password.setColumns(25);
    p.add(password, new GridBagConstraints(1, y, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, RIGHT, 0, 0));
    return p;
  }

  /**
   * Enables OK only when both fields hold at least one character. For example, user "a" with an
   * empty password leaves it disabled, while a single space counts as content.
   */
  private void checkOK()
  {
    boolean b = userName.getDocument().getLength() > 0;
    b &= password.getDocument().getLength() > 0;
    ok.setEnabled(b);
  }

  protected void passwordChanged()
  {
    checkOK();
  }

  protected void userNameChanged()
  {
    checkOK();
  }

  /**
   * Creating component for operations
   *
   * @return {@link JComponent}
   */
  private JComponent prepareOperationsView()
  {
    JPanel operations = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 12));

    ok = new JButton(res.getString("button.ok.label"));
    ok.setDefaultCapable(true);
    // Starts disabled because both fields start empty; checkOK enables it once both have text.
    ok.setEnabled(false);
    ok.addActionListener(e -> closeDialog(JOptionPane.OK_OPTION));
    operations.add(ok);

    JButton cancel = new JButton(res.getString("button.cancel.label"));
    cancel.setDefaultCapable(false);
    cancel.addActionListener(e -> closeDialog(JOptionPane.CANCEL_OPTION));
    operations.add(cancel);

    return operations;
  }

  private void prepareFrame()
  {
    // Reuses the owner's window icons for this dialog.
    setIconImages(((Window)getParent()).getIconImages());
    setTitle(res.getString("dialog.title"));
    // The default close is switched off so the window listener below can route the close box
    // through closeDialog and record CANCEL_OPTION.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    // Escape anywhere in the focused window counts as cancel.
    getRootPane().registerKeyboardAction(e -> closeDialog(JOptionPane.CANCEL_OPTION), esc, JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        closeDialog(JOptionPane.CANCEL_OPTION);
      }
    });

    pack();
    setLocationRelativeTo(getParent());
    setAlwaysOnTop(true);
    // Enter triggers ok, but Swing fires a default button only while it is enabled, so an
    // incomplete form cannot be submitted with Enter.
    getRootPane().setDefaultButton(ok);
    // With modality set, a caller's setVisible(true) blocks until closeDialog hides the dialog.
    setModal(true);
  }

  protected void closeDialog(int r)
  {
    // The result is stored before hiding so a caller blocked in setVisible(true) sees it as soon
    // as control returns.
    result = r;
    setVisible(false);
    dispose();
  }

  public int getResult()
  {
    return result;
  }

  public String getUser()
  {
    return userName.getText();
  }

  public char[] getPassword()
  {
    // JPasswordField returns a new char array on each call, so the caller can clear its copy after
    // use.
    return password.getPassword();
  }

  /**
   * Scaling of border for button area
   *
   */
  public static class ButtonBorder implements Border
  {
    @Override
    public Insets getBorderInsets(Component c)
    {
      // Fixed padding around the content pane: 12 pixels on three sides and 13 at the bottom,
      // leaving room for the line drawn along the last row.
      return new Insets(12, 12, 13, 12);
    }

    @Override
    public boolean isBorderOpaque()
    {
      // paintBorder fills its entire rectangle, so reporting opaque lets Swing skip painting
      // behind it.
      return true;
    }

    @Override
    public void paintBorder(Component c, Graphics graph, int x, int y, int w, int h)
    {
      Graphics2D g = (Graphics2D)graph;
      g.setColor(Color.WHITE);
      g.setPaint(new GradientPaint(x, y, Color.WHITE, x, y + h, Color.WHITE));

      // Fills the full component bounds, not just the inset strip; child components are painted on
      // top afterwards.
      g.fillRect(x, y, w, h);

      g.setColor(Color.WHITE);
      // Draws a one-pixel line along the bottom row of the area.
      g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
    }
  }
}
