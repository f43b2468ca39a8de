/*
 * Static Swing helpers for a configuration dialog: they place labelled components in a
 * GridBagLayout panel with texts looked up under "config.dialog." keys, load icons from the
 * classpath through message-resource keys, and build mouse, focus and key listeners that swap
 * borders, colors, cursors and icons to show hover, focus and selection. Several factories read
 * the component's current border or icons when they are called and restore exactly those values
 * later, so a component's normal look must be set before its listener is created. Some focus
 * factories also change the component right away, setting it focusable or giving it its unfocused
 * border. setOrder is the one instance method; everything else is static.
 */
package de.dalrefen.ecard.client.gui.dialog.config;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.AbstractSignerAction;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.IconScalingUtils;
import de.dalrefen.ecard.client.gui.SignerTheme;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.LeftSideBorder;
import de.dalrefen.ecard.client.gui.view.component.buttons.CurvedToggleIconButton;
import de.dalrefen.ecard.client.gui.view.component.buttons.IconButton;
import de.dalrefen.ecard.client.gui.view.component.buttons.LinkButton;
import de.dalrefen.ecard.client.gui.view.component.buttons.TitledCurvedBorder;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ComponentUtils {
	
	/**
	 * Leading slash makes the path absolute on the classpath; it is resolved through
	 * AbstractSignerAction's class when icons are looked up in getImage.
	 */
	private static final String RESOURCES = "/resources/";
	
	private static final Logger LOG = LogManager.getLogger(ComponentUtils.class);

	public static void createComponent(JPanel jpanel, JComponent component, String componentKey) {
		// Label in column 0 and component stretched horizontally, both anchored top-left.
		createComponent(jpanel, component, componentKey, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
	}

	public static void createComponentRightLabel(JPanel jpanel, JComponent component, String componentKey,
			int x) {
		// Label sits in column x anchored top-right, so labels line up against their components in
		// column x + 1.
		createComponent(jpanel, component, componentKey, x, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
	}

	public static void createComponentNofill(JPanel jpanel, JComponent component, String componentKey) {
		// With fill NONE the component keeps its preferred size instead of stretching across its
		// two columns.
		createComponent(jpanel, component, componentKey, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
	}


	public static void createComponent(JPanel jpanel, JComponent component, String componentKey, int x,
			int labelAnchor, int anchor, int fill) {
		createComponent(jpanel, component, componentKey, x, labelAnchor, anchor, fill, new Insets(3, 3, 3, 3));
	}

	public static void createComponent(JPanel jpanel, JComponent component, String componentKey, int x,
			int labelAnchor, int anchor, int fill, Insets insets) {
		// A null key adds no label and no tooltip, so the component alone goes into column x + 1.
		if (componentKey != null) {
			// Label weightx is 0.0, so all extra width goes to the component, whose weightx is
			// 1.0; the label's weighty of 0.1 shares spare height between rows.
			JLabel label = new JLabel(Messages.getString("config.dialog." + componentKey));
			jpanel.add(label, new GridBagConstraints(x, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.1, labelAnchor,
					GridBagConstraints.NONE, insets, 0, 0));
		}
		if (component != null) {
			if (componentKey != null) {
				// Tooltip key is the label key plus ".tooltip", for example
				// "config.dialog.proxy.tooltip" for key "proxy".
				component.setToolTipText(Messages.getResource("config.dialog." + componentKey + ".tooltip"));
			}
			// Component spans two columns starting right of its label, with gridy RELATIVE so
			// GridBagLayout derives the row from earlier additions.
			jpanel.add(component, new GridBagConstraints(x + 1, GridBagConstraints.RELATIVE, 2, 1, 1.0, 0.0, anchor,
					fill, insets, 0, 0));
		}
	}

	public static void createComponent(JPanel jpanel, String componentKey) {
		if (componentKey != null) {
			JLabel label = new JLabel(Messages.getString("config.dialog." + componentKey));
			// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the centered label fills
			// the rest of its row and works as a section heading.
			jpanel.add(label, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		}
	}

	public static Icon getIcon(String key) {
		// Returns null whenever getImage finds no image, so callers must handle a missing icon.
		Image image = getImage(key);
		if (image != null)
			return new ImageIcon(image);
		else
			return null;
	}
	
	public static Image getImage(String key) {
		// The icon file name and the optional ".icon.scale" flag, which defaults to false, both
		// come from the message resources.
		String iconName = Messages.getResource(key + ".icon");
		boolean scaleIcon = Boolean
				.parseBoolean(Messages.getResource(key + ".icon.scale", Boolean.FALSE.toString()));
		Image originalImage = null;
		// A null name returns null silently; a name that has no classpath resource is logged at
		// info and also returns null.
		if (iconName != null && AbstractSignerAction.class.getResource(RESOURCES + iconName) != null) {
			ImageIcon image = IconScalingUtils.createMultiResIcon(key + ".icon");
			originalImage = image.getImage();
			// Scaling applies only when the flag is set and the name is not already a "_24.png"
			// variant; for "sign.png" the substring drops the last four characters and looks for
			// "/resources/sign_24.png".
			if (!iconName.endsWith("_24.png") && scaleIcon) {
				String path = RESOURCES + iconName.substring(0, iconName.length() - 4) + "_24.png";
				// The stream only tests whether the variant exists; the image itself is loaded
				// through the resource URL, and try-with-resources closes the stream.
				try (InputStream is = AbstractSignerAction.class.getResourceAsStream(path);) {
					if (is != null) {
						image = new ImageIcon(AbstractSignerAction.class.getResource(path));
						originalImage = image.getImage();
					} else {
						// With no variant the loaded image is scaled to a square of 16 logical
						// pixels converted to current screen pixels.
						int imagePx = GUIUtils.toCurrentPx(16);
						originalImage = originalImage.getScaledInstance(imagePx, imagePx,
								Image.SCALE_SMOOTH);
					}
				} catch (Exception t) {
					// On an exception the image last assigned is returned, so the caller still
					// gets the unscaled icon.
					LOG.debug(t.getMessage());
				}
			}
		} else if (iconName != null) {
			LOG.info("Konnte kein Icon finden fuer Key: {}", key);
		}
		return originalImage;
	}

	public static Icon getEmptyIcon() {
		// Paints nothing but reserves 16 by 16 pixels, which keeps entries with and without icons
		// aligned.
		return new Icon() {
			@Override
			public int getIconHeight() {
				return 16;
			}

			@Override
			public int getIconWidth() {
				return 16;
			}

			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// do nothing
			}
		};
	}

	public static TitledBorder createTitledBorder(String componentKey) {
		return BorderFactory.createTitledBorder(Messages.getString("config.dialog." + componentKey + ".title"));
	}

	public static TitledCurvedBorder createTitledCurvedBorder(String componentKey) {
		return new TitledCurvedBorder(Messages.getString("config.dialog." + componentKey + ".title"));
	}

	public static TitledCurvedBorder createTitledCurvedBorderForTitle(String title) {
		return new TitledCurvedBorder(title);
	}

	public static JPanel setTitledFocusableBorder(JPanel panel, String title) {
		// Two borders with the same title; the focused one draws FOCUSED_BORDER as its frame, and
		// the listener swaps between them.
		TitledCurvedBorder titledBorderFocusless = createTitledCurvedBorderForTitle(title);
		panel.setBorder(titledBorderFocusless);
		TitledCurvedBorder titledBorderFocused = createTitledCurvedBorderForTitle(title);
		titledBorderFocused.setBorder(CurvedBorder.FOCUSED_BORDER);
		// The panel must be focusable, otherwise it never receives the focus events that switch
		// its border.
		panel.setFocusable(true);
		panel.addFocusListener(createFocusListenerForTitled(panel ,titledBorderFocusless, titledBorderFocused));
		return panel;
	}

	public static Border createLeftSideBorder() {
		return new LeftSideBorder();
	}

	public static char getMnemonic(String componentKey) {
		String mnemonicString = null;
		char mnemonic = 0;
		try {
		 // If the lookup throws, or returns null or an empty string, the exception is caught and 0
		 // is returned, meaning no mnemonic.
		 mnemonicString = Messages.getString(componentKey + ".mnemonic");
		 mnemonic = mnemonicString.charAt(0);
		} catch (Exception ex) {
			mnemonic = 0;
		}
		return mnemonic;
	}

	public static MouseAdapter createMouseAdapterFor(final JComponent component) {
		// Border captured once here; later changes to the component's border are overwritten by
		// this value on exit.
		final Border ownBorder = component.getBorder();
		return new MouseAdapter() {
			public void mouseExited(java.awt.event.MouseEvent e) {
				// Leaving the pointer keeps the focus border if the component still has focus;
				// otherwise the captured border comes back.
				component.setBorder(component.hasFocus() && component.isFocusable() && component.isEnabled()?
						CurvedBorder.FOCUSED_BORDER : ownBorder);
				if (component instanceof CurvedToggleIconButton) {
					final CurvedToggleIconButton toggleButton = (CurvedToggleIconButton) component;
					// A selected toggle overrides that with ACTIVE_BORDER; otherwise getBorder
					// returns the value just set, so nothing changes.
					component.setBorder(toggleButton.isSelected() && toggleButton.isEnabled() && toggleButton.isFocusable()?
							CurvedBorder.ACTIVE_BORDER : component.getBorder());
				} else if (component instanceof IconButton) {
					IconButton iconButtonSelectable = (IconButton) component;
					// Selected IconButtons get the thinner active border; CurvedToggleIconButton
					// is tested first, so its branch wins for those buttons.
					iconButtonSelectable.setBorder(iconButtonSelectable.isSelected()?
							CurvedBorder.ACTIVE_BORDER_THIN : iconButtonSelectable.getBorder());
				}
			}
			public void mouseEntered(java.awt.event.MouseEvent e) {
				component.setBorder(component.isFocusable() && component.isEnabled()?
						CurvedBorder.FOCUSED_BORDER : ownBorder);
			}
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// A click shows the focus border, but toggle buttons then switch to ACTIVE_BORDER,
				// or back to the captured border when disabled or not focusable.
				component.setBorder(CurvedBorder.FOCUSED_BORDER);
				if (component instanceof CurvedToggleIconButton) {
					component.setBorder(component.isFocusable() && component.isEnabled()?
							CurvedBorder.ACTIVE_BORDER : ownBorder);
				}
			}
		};
	}

	public static MouseAdapter createMouseAdapterForButton(final IconButton processButton) {
		final Border ownBorder = processButton.getBorder();
		return new MouseAdapter() {
			public void mouseExited(java.awt.event.MouseEvent e) {
				// Restores the border captured when the adapter was made, removing the hover
				// border.
				processButton.setBorder(ownBorder);
			}
			public void mouseEntered(java.awt.event.MouseEvent e) {
				processButton.setBorder(CurvedBorder.BORDER_PROCESS_FOCUSED);
			}
			public void mouseClicked(java.awt.event.MouseEvent e) {
				processButton.setBorder(CurvedBorder.BORDER_PROCESS_FOCUSED);
			}
		};
	}
	public static MouseAdapter createMouseAdapterForNavigateButton(final IconButton navigateButton) {
		// Both icons are captured now; with no rollover icon the normal icon stays during hover.
		final Icon icon = navigateButton.getIcon();
		final Icon rolloverIcon = navigateButton.getRolloverIcon();
		return new MouseAdapter() {
			
			public void mouseEntered(java.awt.event.MouseEvent e) {
				navigateButton.setForeground(SignerTheme.WHITE_RESOURCE);
				navigateButton.setBackground(SignerTheme.SIGNER_BLUE);
				navigateButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				if (rolloverIcon == null) return;
				navigateButton.setIcon(rolloverIcon);
			}
			public void mouseExited(java.awt.event.MouseEvent e) {
				navigateButton.setForeground(SignerTheme.BOREUM_PETROL_BLACK);
				navigateButton.setBackground(SignerTheme.WHITE_RESOURCE);
				navigateButton.setCursor(Cursor.getDefaultCursor());
				navigateButton.setIcon(icon);
			}
			public void mousePressed(java.awt.event.MouseEvent e) {
				navigateButton.setCursor(Cursor.getDefaultCursor());
				// While pressed the button shows a white border and the default cursor.
				navigateButton.setBorder(CurvedBorder.WHITE_BORDER);
			}
			public void mouseReleased(java.awt.event.MouseEvent e) {
				// The release point is in the button's coordinates, so contains tells whether the
				// pointer is still over the button.
				navigateButton.setCursor(navigateButton.contains(e.getPoint())?
						Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
				navigateButton.setBorder(CurvedBorder.EMPTY_BORDER);
				// The cursor just chosen decides the colors: still inside keeps the hover colors
				// and rollover icon, outside restores the normal colors and icon.
				if (navigateButton.getCursor().getType() == Cursor.HAND_CURSOR) {
					navigateButton.setForeground(SignerTheme.WHITE_RESOURCE);
					navigateButton.setBackground(SignerTheme.SIGNER_BLUE);
					if (rolloverIcon == null) return;
					navigateButton.setIcon(rolloverIcon);
				} else {
					navigateButton.setForeground(SignerTheme.BOREUM_PETROL_BLACK);
					navigateButton.setBackground(SignerTheme.WHITE_RESOURCE);
					navigateButton.setIcon(icon);
				}
			}
		};
	}

	public static MouseAdapter createMouseAdapterForLink(final LinkButton linkButton) {
		return new MouseAdapter() {
			public void mouseExited(java.awt.event.MouseEvent e) {
				linkButton.setForeground(SignerTheme.COLOR_GREEN);
				linkButton.setBackground(Color.WHITE);
				// Opaque is needed for the background color to be painted at all.
				linkButton.setOpaque(true);
			}
			public void mouseEntered(java.awt.event.MouseEvent e) {
				linkButton.setForeground(Color.WHITE);
				linkButton.setBackground(SignerTheme.SIGNER_BLUE);
				linkButton.setOpaque(true);
			}
		};
	}

	public static FocusListener createFocusListenerFor(JComponent component) {
		// The component's current border becomes the unfocused border, so set it before calling.
		Border ownBorder = component.getBorder();
		return createFocusListenerFor(component, ownBorder, CurvedBorder.FOCUSED_BORDER);
	}

	public static FocusListener createFocusListenerFor(final JComponent component, final Border focusless, final Border focused) {
		// Side effects at creation: the component becomes focusable and takes the unfocused border
		// at once, before any focus event.
		component.setFocusable(true);
		component.setBorder(focusless);
		return new FocusListener() {
			public void focusLost(FocusEvent e) {
				if (component instanceof CurvedToggleIconButton) {
					CurvedToggleIconButton toggleButton = (CurvedToggleIconButton) component;
					// On focus loss a selected toggle keeps ACTIVE_BORDER and a selected
					// IconButton keeps ACTIVE_BORDER_THIN, so selection stays visible without
					// focus.
					component.setBorder(toggleButton.isSelected() && toggleButton.isEnabled() && toggleButton.isFocusable()?
							CurvedBorder.ACTIVE_BORDER : focusless);
				} else if (component instanceof IconButton) {
					IconButton iconButtonSelectable = (IconButton) component;
					iconButtonSelectable.setBorder(iconButtonSelectable.isSelected()?
							CurvedBorder.ACTIVE_BORDER_THIN : focusless);
				} else {
					component.setBorder(focusless);
				}
			}
			public void focusGained(FocusEvent e) {
				component.setBorder(focused);
			}
		};
	}

	public static FocusListener createFocusListenerForIcon(final IconButton iconButton) {
		// Focus gives the same colors and rollover icon as hovering with
		// createMouseAdapterForNavigateButton, so keyboard users see the same highlight.
		final Icon icon = iconButton.getIcon();
		final Icon rolloverIcon = iconButton.getRolloverIcon();
		return new FocusListener() {
			public void focusLost(FocusEvent e) {
				iconButton.setIcon(icon);
				iconButton.setForeground(SignerTheme.BOREUM_PETROL_BLACK);
				iconButton.setBackground(SignerTheme.WHITE_RESOURCE);
			}
			public void focusGained(FocusEvent e) {
				iconButton.setForeground(SignerTheme.WHITE_RESOURCE);
				iconButton.setBackground(SignerTheme.SIGNER_BLUE);
				if (rolloverIcon == null) return;
				iconButton.setIcon(rolloverIcon);
			}
		};
	}

	public static FocusListener createFocusListenerForTitled(final JPanel panel, final TitledCurvedBorder focusless, final TitledCurvedBorder focused) {
		return new FocusListener() {
			public void focusLost(FocusEvent e) {
				panel.setBorder(focusless);
			}
			public void focusGained(FocusEvent e) {
				panel.setBorder(focused);
			}
		};
	}
	
	public static FocusListener createFocusListenerFor(final JLabel label) {
		label.setBorder(CurvedBorder.EMPTY_BORDER);
		// Overload resolution picks the JLabel version, which neither sets the label focusable nor
		// sets its border; the border is set on the line above.
		return createFocusListenerFor(label, CurvedBorder.EMPTY_BORDER, CurvedBorder.FOCUSED_BORDER);
	}

	public static FocusListener createFocusListenerFor(final JLabel label, final Border focusless, final Border focused) {
		return new FocusListener() {
			public void focusLost(FocusEvent e) {
				label.setBorder(focusless);
			}
			public void focusGained(FocusEvent e) {
				label.setBorder(focused);
			}
		};
	}

	public static FocusListener createFocusListenerFor(final JComponent component, final Color focusless, final Color focused) {
		// Only this Color overload sets the component focusable; the JRadioButton overload does
		// not.
		component.setFocusable(true);
		return new FocusListener() {
			public void focusLost(FocusEvent e) {
				component.setBackground(focusless);
			}
			public void focusGained(FocusEvent e) {
				component.setBackground(focused);
			}
		};
	}

	public static FocusListener createFocusListenerFor(final JRadioButton component, final Color focusless, final Color focused) {
		return new FocusListener() {
			public void focusLost(FocusEvent e) {
				component.setBackground(focusless);
				// updateUI reinstalls the look-and-feel delegate so the new background is
				// repainted.
				component.updateUI();
			}
			public void focusGained(FocusEvent e) {
				component.setBackground(focused);
				component.updateUI();
			}
		};
	}

	public static FocusListener createFocusListenerFor(final JPanel parent) {
		// The panel starts with the empty border, so it shows no focus frame before the first
		// focus event.
		parent.setBorder(CurvedBorder.EMPTY_BORDER);
		return new FocusListener() {
			@Override
			public void focusLost(FocusEvent focusEvent) {
				parent.setBorder(CurvedBorder.EMPTY_BORDER);
			}
			@Override
			public void focusGained(FocusEvent focusEvent) {
				parent.setBorder(CurvedBorder.FOCUSED_BORDER);
			}
		};
	}
	
	public static FocusListener createFocusListenerFor(final JTextField textField) {
		Border focusless = SignerTheme.TEXTFIELD_FOCUSLESS;
		Border focused = SignerTheme.TEXTFIELD_FOCUSED;
		// A JTextField resolves to the JComponent overload, so the field becomes focusable and
		// takes TEXTFIELD_FOCUSLESS immediately.
		return createFocusListenerFor(textField, focusless, focused);
	}

	public static KeyAdapter createKeyListenerFor(final JComponent component) {
		return new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent keyEvent) {
				// Events already consumed by another listener are left alone, so focus is not
				// moved twice.
				if (keyEvent.isConsumed()) {
					return;
				}
				switch (keyEvent.getKeyCode()) {
				case KeyEvent.VK_TAB :
					if (keyEvent.isShiftDown()) {
						component.transferFocusBackward();
						keyEvent.consume();
					} else {
						component.transferFocus();
						keyEvent.consume();
					}
					break;
				default :
					break;
				}
			}
		};
	}

	public static JPanel layoutCheckbox(JCheckBox checkBox) {
		// The panel has zero gaps so it hugs the checkbox and its border frames only the checkbox.
		JPanel focusablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		return layoutCheckbox(checkBox, focusablePanel);
	}

	public static JPanel layoutCheckbox(JCheckBox checkBox, JPanel panel) {
		checkBox.setMargin(new Insets(0, 0, 0, 0));
		// The checkbox paints no focus ring of its own; the listener added below frames the
		// surrounding panel whenever the checkbox has focus.
		checkBox.setFocusPainted(false);
		final JPanel focusablePanel;
		// A null panel gets the same zero-gap left-aligned panel the one-argument overload builds.
		if (panel == null) {
			focusablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		} else {
			focusablePanel = panel;
		}
		focusablePanel.add(checkBox);
		checkBox.addFocusListener(createFocusListenerFor(focusablePanel));
		return focusablePanel;
	}
	
	public static JComponent makeFocusable(final JComponent component) {
		component.setFocusable(true);
		// The empty border is also the unfocused border, so focus loss returns the component to
		// the look it has here.
		CurvedBorder focuslessB = CurvedBorder.EMPTY_BORDER;
		component.setBorder(focuslessB);
		component.addFocusListener(createFocusListenerFor(component, focuslessB, CurvedBorder.FOCUSED_BORDER));
		return component;
	}

	/**
	 * adds focus listener to an already constructed component.
	 * 
	 * <p>
	 * sets FOCUSED_FIELD_BORDER as focused and the component's border as focusless.</p>
	 * 
	 * <p>
	 * as an effect the focus is visible, if the component is the focused one.</p>
	 * 
	 * <p>
	 * note: duplicate focus listeners or duplicate assignment of focused borders
	 *  are not recognized.</p>
	 */
	public static JComponent addFocusListenerFor(final JComponent component) {
		Border focuslessB = component.getBorder();
		component.addFocusListener(createFocusListenerFor(component, focuslessB, CurvedBorder.FOCUSED_FIELD_BORDER));
		return component;
	}

	public static void makeFocusable(final JComponent component, String title, Color focusless, Color focused) {
		// intentionally left empty
	}

	public static Border createTestTitledBorder(String title, Color focuslessBorder, Color focusedBorder) {
		// Delegates to TitledCurvedBorder with the title and the two colors.
		return TitledCurvedBorder.createTestTitledBorder(title, focuslessBorder, focusedBorder);
	}
	

	public static void printChildren(Component component) {
		// Logs the component tree at trace level, starting with one tab of indentation.
		printChildren(component, "\t");
	}
	
	private static void printChildren(Component component, String indent) {
		if (component instanceof Container) {
			Container container = (Container) component;
			for (int i = 0; i < container.getComponentCount(); i++) {
				Component child = container.getComponent(i);
				// Descendants are logged before their parent's own line, so the output runs
				// bottom-up.
				printChildren2(child, indent + indent);
				LOG.trace("{}{}{} {}", indent, indent, child.getClass().getSimpleName(), child.getName());
			}
		}
	}
	
	private static void printChildren2(Component component, String indent) {
		if (component instanceof Container) {
			Container container = (Container) component;
			for (int i = 0; i < container.getComponentCount(); i++) {
				Component child = container.getComponent(i);
				// Indentation doubles at each level: "\t" gives 2 tabs for children, 4 for
				// grandchildren and 8 one level deeper.
				printChildren2(child, indent + indent);
				LOG.trace("{}{}{} {}", indent, indent, child.getClass().getSimpleName(), child.getName());
			}
		}
	}

	
	public void setOrder(Vector<Component> order) {
		// The vector's order is not used; every component gets the same two key sets.
		for (Component comp : order) {
			// These sets replace the inherited defaults, so only plain Tab moves focus forward and
			// only Shift+Tab moves it back; Ctrl+Tab no longer traverses.
			comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, 
					new HashSet<AWTKeyStroke>(Arrays.asList(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0)))); 
			comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, 
					new HashSet<AWTKeyStroke>(Arrays.asList(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK))));
		}
	}

}
