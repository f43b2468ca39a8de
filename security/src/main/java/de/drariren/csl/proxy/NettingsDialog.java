/*
 * Shows a modal, always-on-top dialog that asks for a user name and password for a proxy or, when
 * isProxy is false, for a server, and names the host, port and URL in a hint text. The constructor
 * builds the content pane from three stacked panels (hint, input fields, buttons) and then packs
 * the window. Document listeners on both fields re-check them so OK is enabled only while both are
 * non-empty. OK, Cancel, Escape and the window close button all go through closeDialog, which
 * stores the result and disposes the window; after setVisible(true) returns, the caller reads
 * getResult, getUser and getPassword.
 */
package de.drariren.csl.proxy;

import de.dalrefen.ecard.client.gui.GUIUtils;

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
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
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

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class NettingsDialog
	extends JDialog
{
	private static final long				serialVersionUID		= 1;
	private static final ResourceBundle	res							= ResourceBundle.getBundle(NettingsDialog.class.getName());
	private static final Insets			ZERO						= new Insets(0, 0, 0, 0);
	private static final Insets			NORM						= new Insets(12, 12, 12, 12);
	private static final Insets			RIGHT						= new Insets(12, 6, 12, 12);
	private static final Insets			LEFT						= new Insets(12, 12, 12, 6);
	/**
	 * Stays CANCEL_OPTION unless OK is pressed, so a caller reading it after the modal dialog
	 * returns sees cancel for Escape, Cancel or window close.
	 */
	private int										result					= JOptionPane.CANCEL_OPTION;
	private JButton								ok;
	private JTextField							userName;
	private JPasswordField						password;
	
	
	public NettingsDialog(String host, int port, URL url)
	{
		// Delegates with isProxy true, so the hint text keeps its proxy wording.
		this(host, port, url, true);
		log.trace("Proxy {}:{} - {}", host, port, url);
	}
	
	
	public NettingsDialog(String host, int port, URL url, boolean isProxy)
	{
		// A null owner with modal true makes setVisible(true) block the calling thread until
		// closeDialog hides the window.
		super((JFrame)null, true);
		log.trace("Proxy - {} - {}:{} - {}", isProxy, host, port, url);
		init(host, port, url,isProxy);
		setResizable(false);
		setAlwaysOnTop(true);
		setIconImage(new ImageIcon(NettingsDialog.class.getResource("/resources/boreum_24.png")).getImage());
		GUIUtils.setSignerThemeInUIManager();
	}
	
	
	private void init(String host, int port, URL url, boolean isProxy)
	{
		log.trace("");
		JComponent contentPane = (JComponent)getContentPane();
		
		contentPane.setBackground(Color.WHITE);
		contentPane.setLayout(new GridBagLayout());
		contentPane.setBorder(new ButtonBorder());
		
		int y = 0;
		JComponent p = prepareDescriptionView(host, port, url, isProxy);
		contentPane.add(p, new GridBagConstraints(0, y, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, ZERO, 0, 0));
		
		p = prepareInputView();
		y++;
		contentPane.add(p, new GridBagConstraints(0, y, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, ZERO, 0, 0));
		
		// The operations panel must exist before prepareFrame runs, because prepareFrame makes ok
		// the root pane's default button so that Enter triggers it once enabled.
		p = prepareOperationsView();
		y++;
		contentPane.add(p, new GridBagConstraints(0, y, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, ZERO, 0, 0));
		
		prepareFrame();
		// Focus is requested after pack so the window is displayable; userName is non-null only
		// because prepareInputView ran above.
		userName.requestFocusInWindow();
	}
	
	
	private JComponent prepareDescriptionView(String host, int port, URL url, boolean isProxy)
	{
		JPanel p = new JPanel(new GridBagLayout());
		p.setBackground(Color.WHITE);
		StringBuilder sb = new StringBuilder();
		String s = res.getString("hint.general");
		if(!isProxy){
			// The wording is changed before the placeholders are filled, so a host or URL that
			// contains proxy is left untouched; url must be non-null since toString is called on
			// it.
			s = s.replace("Proxy","Server").replace("proxy","server");
		}
		// String.replace substitutes every occurrence of each placeholder, e.g. HOST becomes the
		// host string and PORT becomes 8080 written in decimal.
		s = s.replace("HOST", host);
		s = s.replace("PORT", Integer.toString(port));
		s = s.replace("URL", url.toString());
		sb.append(s);
		// A non-editable, transparent JTextPane lets a long hint wrap within the panel width,
		// which a plain JLabel would not do.
		JTextPane l = new JTextPane();
		l.setText(sb.toString());
		l.setOpaque(false);
		l.setEditable(false);
		p.add(l, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			NORM, 0, 0));
		return p;
	}
	
	
	private JComponent prepareInputView()
	{
		JPanel p = new JPanel(new GridBagLayout());
		p.setBackground(Color.WHITE);
		int y = 0;
		
		JLabel l = new JLabel(res.getString("userName.label"));
		p.add(l, new GridBagConstraints(0, y, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			LEFT, 0, 0));
		userName = new JTextField();
		DocumentListener userNameDL = new DocumentListener(){
			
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
			
			
			// Attribute changes do not alter the text length, so they cannot change whether OK
			// should be enabled.
			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
			
		};
		userName.getDocument().addDocumentListener(userNameDL);
		// Twenty-five columns set the preferred width that pack uses for both fields.
		userName.setColumns(25);
		
		p.add(userName, new GridBagConstraints(1, y, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			RIGHT, 0, 0));
		l = new JLabel(res.getString("password.label"));
		y++;
		p.add(l, new GridBagConstraints(0, y, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			LEFT, 0, 0));
		password = new JPasswordField();
		DocumentListener passwordDL = new DocumentListener(){
			
			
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
			}
		};
		password.getDocument().addDocumentListener(passwordDL);
		password.setColumns(25);
		p.add(password, new GridBagConstraints(1, y, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			RIGHT, 0, 0));
		return p;
	}
	
	
	private void checkOK()
	{
		// OK is enabled only when both documents hold at least one character, e.g. name a with an
		// empty password leaves it disabled; whitespace counts as content.
		boolean b = userName.getDocument().getLength() > 0;
		b = b && password.getDocument().getLength() > 0;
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
	
	
	private JComponent prepareOperationsView()
	{
		// Right-aligned flow with 12-pixel gaps places OK before Cancel at the right edge.
		JPanel operations = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 12));
		operations.setBackground(Color.WHITE);
		
		ok = new JButton(res.getString("button.ok.label"));
		
		ok.setDefaultCapable(true);
		ok.setOpaque(false);
		// Starts disabled because both fields are empty at construction; checkOK enables it once
		// both have text.
		ok.setEnabled(false);
		ok.addActionListener(e -> closeDialog(JOptionPane.OK_OPTION));
		operations.add(ok);
		
		JButton cancel = new JButton(res.getString("button.cancel.label"));
		cancel.setDefaultCapable(false);
		cancel.setOpaque(false);
		cancel.addActionListener(e -> closeDialog(JOptionPane.CANCEL_OPTION));
		operations.add(cancel);
		return operations;
	}
	
	
	private void prepareFrame()
	{
		// Copies the owner's icon images; the constructor's later setIconImage call replaces them.
		setIconImages(((Window)getParent()).getIconImages());
		setTitle(res.getString("dialog.title"));
		// Closing is routed through the windowClosing listener below instead, so the close button
		// records CANCEL_OPTION via closeDialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// WHEN_IN_FOCUSED_WINDOW makes Escape cancel no matter which field has focus.
		getRootPane().registerKeyboardAction(e -> closeDialog(JOptionPane.CANCEL_OPTION),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowAdapter(){
			
			
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeDialog(JOptionPane.CANCEL_OPTION);
			}
		});
		pack();
		setLocationRelativeTo(getParent());
		getRootPane().setDefaultButton(ok);
		getRootPane().setBackground(Color.WHITE);
		setModal(true);
	}
	
	
	protected void closeDialog(int dialogResult)
	{
		// The result is stored before hiding, because hiding releases the blocked setVisible(true)
		// call, after which the caller reads getResult.
		result = dialogResult;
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
		// JPasswordField returns a new char array on each call, so the caller may clear it after
		// use without affecting the field.
		return password.getPassword();
	}
	
	
	/**
	 * Border for the content pane that reserves 12 pixels at the top and sides and 13 at the
	 * bottom, fills its whole bounds white and draws a line along the bottom pixel row.
	 */
	public static class ButtonBorder
		implements Border
	{
		@Override
		public Insets getBorderInsets(Component c)
		{
			return new Insets(12, 12, 13, 12);
		}
		
		
		@Override
		public boolean isBorderOpaque()
		{
			// Reports opaque because paintBorder fills every pixel of its bounds.
			return true;
		}
		
		
		@Override
		public void paintBorder(Component c, Graphics graph, int x, int y, int w, int h)
		{
			Graphics2D g = (Graphics2D)graph;
			g.setPaint(new GradientPaint(x, y, Color.WHITE, x, (float)y + h, Color.WHITE));
			g.fillRect(x, y, w, h);
			g.setColor(Color.WHITE);
			g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		}
		
	}
	
}
