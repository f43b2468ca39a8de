/*
 * Builds a Swing panel in which the user orders the four PDF signature info items (reason, signer,
 * location, date) and ticks which of them show their description, then turns the user's dialog
 * choice back into a list of PDFSignatureInfo values. A config list, often parsed from a
 * comma-separated string by fromString, becomes checkbox entries through infoToEntry and fills a
 * shared list model. Four move buttons reorder that model, and a custom renderer draws each entry.
 * The constructor must run init before getContainerPanel is passed to showDialog, and the option
 * index that showDialog returns is handed to getOrder. toConfigString writes a list back in the
 * format fromString reads.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.SignerTheme;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.buttons.IconButton;
import de.drariren.csl.pdf.sign.PDFSignatureInfo;
import de.drariren.csl.pdf.sign.PDFSignatureInfo.DescriptionType;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PdfInfoSelector {

	/**
	 * Dialog title and message shown by every move button when no list entry is selected.
	 */
	private static final String WARN = "Warnung";

	private static final String NO_SELECTION = "Bitte zuerst einen Eintrag auswählen.";

	/**
	 * The panel built by init for this selector instance.
	 */
	private JPanel containerPanel;

	/**
	 * Holds the entries in their current on-screen order; the move buttons reorder it in place,
	 * and getOrder(0) reads it back.
	 */
	private DefaultListModel<PDFSignatureEntry> checkBoxModel = new DefaultListModel<>();

	/**
	 * Rebuilt by init in a fixed order; only entries mapped to true become default entries.
	 */
	private Map<PDFSignatureInfo.InfoType, Boolean> mapEnabled = new LinkedHashMap<>();

	/**
	 * Localized captions the renderer puts in quotes before the selected or deselected suffix
	 * taken from the next two message keys.
	 */
	private String sequenceSigner = Messages.getString("visualpdf.pdf.signature.info.sequence.signer");
	private String sequenceLocation = Messages.getString("visualpdf.pdf.signature.info.sequence.location");
	private String sequenceDate = Messages.getString("visualpdf.pdf.signature.info.sequence.date");
	private String sequenceReason = Messages.getString("visualpdf.pdf.signature.info.sequence.reason");
	private String itemSelected = Messages.getString("visualpdf.pdf.signature.info.sequence.item.selected");
	private String itemDeselected = Messages.getString("visualpdf.pdf.signature.info.sequence.item.deselected");

	/**
	 * German display names, used only as the initial checkbox text; the renderer replaces that
	 * text on first paint.
	 */
	static Map<PDFSignatureInfo.InfoType, String> MAP_INFO_NAMES;

	static {
		Map<PDFSignatureInfo.InfoType, String> tmp = new LinkedHashMap<>();
		tmp.put(PDFSignatureInfo.InfoType.TYPE_REASON, "Grund");
		tmp.put(PDFSignatureInfo.InfoType.TYPE_SIGNER, "Unterzeichnet von");
		tmp.put(PDFSignatureInfo.InfoType.TYPE_LOCATION, "Ort");
		tmp.put(PDFSignatureInfo.InfoType.TYPE_DATE, "Datum");
		MAP_INFO_NAMES = Collections.unmodifiableMap(tmp);
	}

	/**
	 * Lists the same names, in the same order, as PDF_SIGNATURE_INFO_DEFAULT, in the "A, B" form
	 * that toConfigString produces.
	 */
	private static final String PDF_SIGNATURE_INFO_DEFAULT_CONFIG = "REASON_DESC_VISIBLE, SIGNER_DESC_VISIBLE, LOCATION_DESC_VISIBLE, DATE_DESC_VISIBLE";

	/**
	 * All four items, checked, in mapEnabled order; getOrder(1) converts these for the reset
	 * option, independent of the user's edits.
	 */
	private List<PDFSignatureEntry> defaultEntries = new ArrayList<>();

	/**
	 * Unmodifiable; returned by getDefaultList and by fromString and infoToEntry when they have no
	 * input.
	 */
	static List<PDFSignatureInfo> PDF_SIGNATURE_INFO_DEFAULT;


	static {
		List<PDFSignatureInfo> tmp = new ArrayList<>();
			tmp.add(PDFSignatureInfo.REASON_DESC_VISIBLE);
			tmp.add(PDFSignatureInfo.SIGNER_DESC_VISIBLE);
			tmp.add(PDFSignatureInfo.LOCATION_DESC_VISIBLE);
			tmp.add(PDFSignatureInfo.DATE_DESC_VISIBLE);
		PDF_SIGNATURE_INFO_DEFAULT = Collections.unmodifiableList(tmp);
	}

	/**
	 * A checkbox that remembers which info type it stands for, so that its checked state plus that
	 * type select one PDFSignatureInfo constant.
	 */
	static class PDFSignatureEntry extends JCheckBox {
		private static final long serialVersionUID = 1L;

		private PDFSignatureInfo.InfoType infoType;

		public PDFSignatureEntry(PDFSignatureInfo.InfoType info, boolean enabled) {
			super(MAP_INFO_NAMES.get(info), enabled);//returns the String name for the info name
			this.infoType = info;
			setMargin(new Insets(7, 7, 7, 7));
		}

		public PDFSignatureInfo.InfoType getInfoType() {
			return infoType;
		}

		public void setInfoType(PDFSignatureInfo.InfoType infoType) {
			this.infoType = infoType;
		}

		/**
		 * Checked maps to DESCRIPTION_VISIBLE and unchecked to DESCRIPTION_INVISIBLE; the first
		 * constant whose description type and info type both match is returned, or null when no
		 * constant matches.
		 */
		public PDFSignatureInfo getInfo() {
			PDFSignatureInfo.DescriptionType d =
					super.isSelected() ? DescriptionType.DESCRIPTION_VISIBLE : DescriptionType.DESCRIPTION_INVISIBLE;
			return
			  List.of(PDFSignatureInfo.values()).stream()
				.filter(i -> i.getDescriptionType() == d && i.getInfoType() == infoType)
				.findFirst()
				.orElse(null);
		}
	}

	/**
	 * CheckboxList to display a list of items and allows to select
	 * one or more items inside this List
	 */
	public static class JCheckBoxList<T extends JCheckBox> extends JList<T> {
		private static final long serialVersionUID = -5419704840630685725L;

		/**
		 * JList paints its cells as stamps, so the checkboxes never get clicks themselves; this
		 * listener toggles them from mouse presses.
		 */
		public JCheckBoxList() {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Returns -1 only when the model is empty; otherwise it gives the nearest row,
					// even for a press below the last one.
					int index = locationToIndex(e.getPoint());
					if (index == -1) {
						return;
					}

					//reject selection if mouse click is in the text area to the right of the checkbox
					if (e.getPoint().getX() > 25) {
						return;
					}

					// Presses more than 25 pixels from the left edge were rejected above, so only
					// the box area toggles; row selection is still handled by JList's own
					// listener.
					JCheckBox checkbox = getModel().getElementAt(index);
					if (! checkbox.isEnabled()) {
						return;
					}
					checkbox.setSelected(!checkbox.isSelected());
					// The model gets no change event when a checkbox flips, so the list must be
					// repainted to show the new state.
					repaint();
				}
			});
		}

		public JCheckBoxList(ListModel<T> model) {
			this();
			setModel(model);
		}
	}

	/**
	 * A null list makes infoToEntry fall back to the default list; the same reference is returned
	 * unchanged by getOrder on cancel or close.
	 */
	public PdfInfoSelector(List<PDFSignatureInfo> configPdfSignatureInfo) {
		// could be null or default-list
		this.selectedOrder = configPdfSignatureInfo;

		init();
	}

	/**
	 * Leaves selectedOrder null, so the model is filled with the defaults and cancelling yields
	 * null.
	 */
	public PdfInfoSelector() {
		init();
	}

	/**
	 * Order matters: the list and buttons must exist before initGui wires focus handling to them,
	 * and initGui must create the labels before createContainerPanel lays them out.
	 */
	public void init() {

		List.of(PDFSignatureInfo.InfoType.values()).forEach(infoType -> mapEnabled.put(infoType, true));

		// Workaround: enforce the default order
		log.trace("Workaround: Fehler in default-Reihenfolge korrigieren...");
		// The map is cleared and refilled so its insertion order, and with it the order of
		// defaultEntries, is reason, signer, location, date.
		mapEnabled.clear();
		mapEnabled.put(PDFSignatureInfo.InfoType.TYPE_REASON, true);
		mapEnabled.put(PDFSignatureInfo.InfoType.TYPE_SIGNER, true);
		mapEnabled.put(PDFSignatureInfo.InfoType.TYPE_LOCATION, true);
		mapEnabled.put(PDFSignatureInfo.InfoType.TYPE_DATE, true);

		mapEnabled.entrySet().stream().filter(Map.Entry::getValue).forEach(entry -> defaultEntries.add(new PDFSignatureEntry(entry.getKey(), true))); // default
		// These entries are distinct objects from defaultEntries, so user changes never alter the
		// reset list.
		List<PDFSignatureEntry> tempEntries = infoToEntry(selectedOrder);
		tempEntries.forEach(entry -> checkBoxModel.addElement(entry));
		source = new JCheckBoxList<>(checkBoxModel);

		source.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		source.setCellRenderer(createRenderer());

		// Selects the first row before the selection listener below exists, so this selection does
		// not change any button state.
		source.setSelectedIndex(0);

		buttonTop = createTopButton(checkBoxModel, source);

		IconButton buttonUp = createUpButton(checkBoxModel, source);
		// tempEntries serves only as a size; moves remove and reinsert one element, so it always
		// holds as many entries as the model.
		IconButton buttonDown = createDownButton(tempEntries, checkBoxModel, source);
		IconButton buttonBottom = createBottomButton(tempEntries, checkBoxModel, source);

		buttonsPanel  = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));

		buttonsPanel.add(buttonTop);
		buttonsPanel.add(buttonUp);
		buttonsPanel.add(buttonDown);
		buttonsPanel.add(buttonBottom);

		// Example with four entries: index 0 disables top and up, and index 3 disables down and
		// bottom. Index -1, meaning no selection, leaves top, down and bottom enabled, and those
		// then show the NO_SELECTION warning.
		source.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				int idx = this.source.getSelectedIndex();
				buttonTop.setEnabled((idx != 0));
				buttonUp.setEnabled((idx > 0));
				buttonDown.setEnabled(idx < tempEntries.size() - 1);
				buttonBottom.setEnabled(idx != tempEntries.size() - 1);
			}
		});

		initGui();

		containerPanel = createContainerPanel(source, buttonsPanel);
	}

	/**
	 * Sets up a hand-made Tab chain: description label, list, change-order label, button panel,
	 * then onward from the top button, with Shift+Tab stepping back along the same chain.
	 */
	private void initGui() {

		// FOCUS
		description = createFocuableLabel(Messages.getString("visualpdf.pdf.signature.info.sequence.description"));

		hideShowDescLabel = createFocuableLabel(Messages.getString("visualpdf.pdf.signature.info.sequence.hide.show.description"));

		// With traversal keys disabled, Tab reaches the key listener as a normal key event instead
		// of being used by the focus manager.
		hideShowDescLabel.setFocusTraversalKeysEnabled(false);
		hideShowDescLabel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {

				if (e.isConsumed()) {
					return;
				}

				if (e.getKeyCode() !=  KeyEvent.VK_TAB) {
					return;
				}
				// is tab-key

				if (e.isShiftDown()) {
					hideShowDescLabel.transferFocusBackward();
					e.consume();
				} else {
					 // Forward Tab skips the default traversal and goes straight to the list.
					 source.requestFocus();
					 e.consume();
				}
			}
		});

		source.setFocusTraversalKeysEnabled(false);
		source.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {

				if (e.isConsumed()) {
					return;
				}

				if (e.getKeyCode() !=  KeyEvent.VK_TAB) {
					return;
				}
				// is tab-key

				if (e.isShiftDown()) {
					hideShowDescLabel.requestFocus();
					e.consume();
				} else {
					changeOrderLabel.requestFocus();
					e.consume();
				}
			}
		});

		changeOrderLabel = createFocuableLabel(Messages.getString("visualpdf.pdf.signature.info.sequence.change.order.description")); // description
		changeOrderLabel.setFocusTraversalKeysEnabled(false);
		changeOrderLabel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {

				if (e.isConsumed()) {
					return;
				}

				if (e.getKeyCode() != KeyEvent.VK_TAB) {
					return;
				}
				// is tab-key

				if (e.isShiftDown()) {
					source.requestFocus();
					e.consume();
				} else {
					// The panel only forwards focus, as its focus listener below shows.
					buttonsPanel.requestFocus();
					e.consume();
				}
			}
		});

		// The panel has to be focusable to receive focus at all; on gaining it, it passes focus on
		// at once to the next component in traversal order.
		buttonsPanel.setFocusable(true);
		buttonsPanel.setFocusTraversalKeysEnabled(false); // verhindert, dass tab zum nächsten focussierten element springt
		buttonsPanel.addFocusListener(new FocusAdapter() {     // pass the focus on to the next component
			@Override
			public void focusGained(FocusEvent e) {
				buttonsPanel.transferFocus();
			}
		});

		// Shift+Tab from the first button jumps back to the change-order label, not to the
		// passing-through panel, which would just hand focus forward again.
		buttonTop.setFocusTraversalKeysEnabled(false);
		buttonTop.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {

				if (e.isConsumed()) {
					return;
				}

				if (e.getKeyCode() != KeyEvent.VK_TAB) {
					return;
				}
				// is tab-key

				if (e.isShiftDown()) {
					changeOrderLabel.requestFocus();
					e.consume();
				} else {
					buttonTop.transferFocus();
					e.consume();
				}
			}
		});
	}

	public JPanel getContainerPanel() {
		return containerPanel;
	}

	/**
	 * Uses no colour, so the description keeps the default label foreground.
	 */
	private JPanel createDescription(JLabel descLabel) {
		return createLabelPanel(descLabel, null);
	}

	/**
	 * Lays out a 2x2 grid: the left column holds the hide/show label above the list, and the right
	 * column holds the change-order label above the buttons.
	 */
	private JPanel createSequencePanel(JCheckBoxList<PDFSignatureEntry> source, JPanel buttons) {
		JPanel sequencePanel = new JPanel(new GridBagLayout());
		// The panel returned by ComponentUtils replaces the local one, so the children below are
		// added to that returned panel.
		sequencePanel = ComponentUtils.setTitledFocusableBorder(sequencePanel, "");

		JPanel hideShowPanel = createLabelPanel(hideShowDescLabel, UIManager.getColor("TitledCurvedBorderText.foreground"));

		JPanel sourcePanel = new JPanel();
		sourcePanel.add(source);

		int colX = 0;
		int rowY = 0;

		// All four cells share the same right inset of 15 and no weights, so the grid keeps its
		// preferred size when the dialog grows.
		sequencePanel.add(hideShowPanel,
						  new GridBagConstraints(colX, 		// grid x
												 rowY, 	// grid y
												 1, 		// grid width
												 1, 		// grid height
												 0.0,		// weight x
												 0.0,		// weight y
												 GridBagConstraints.LINE_START,
												 GridBagConstraints.NONE,	// Fill
												 new Insets(0, 0, 0, 15), 	// Insets
												 0, 0));	// ipadx,y

		rowY++;
		sequencePanel.add(sourcePanel,
						  new GridBagConstraints(colX, 		// grid x
								  				 rowY, 	// grid y
												 1, 		// grid width
												 1, 		// grid height
												 0.0,		// weight x
												 0.0,		// weight y
												 GridBagConstraints.LINE_START,
												 GridBagConstraints.NONE,	// Fill
												 new Insets(0, 0, 0, 15), 	// Insets
												 0, 0));	// ipadx,y

		JPanel changeOrderPanel = createLabelPanel(changeOrderLabel, UIManager.getColor("TitledCurvedBorderText.foreground"));
		JPanel butPanel = new JPanel();
		butPanel.add(buttons);

		// Returns to the first row while stepping to the second column.
		rowY = 0;
		colX++;

		sequencePanel.add(changeOrderPanel,
						  new GridBagConstraints(colX, 		// grid x
								  				 rowY, 	// grid y
												 1, 		// grid width
												 1, 		// grid height
												 0.0,		// weight x
												 0.0,		// weight y
												 GridBagConstraints.CENTER,
												 GridBagConstraints.NONE, 	// Fill
												 new Insets(0, 0, 0, 15), 	// Insets
												 0, 0));	// ipadx,y

		rowY++;
		sequencePanel.add(butPanel,
				new GridBagConstraints(colX, 		// grid x
						rowY, 	// grid y
						1, 		// grid width
						1, 		// grid height
						0.0,		// weight x
						0.0,		// weight y
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, 	// Fill
						new Insets(0, 0, 0, 15), 	// Insets
						0, 0));	// ipadx,y

		return sequencePanel;
	}

	/**
	 * Labels are made focusable so keyboard users can Tab to the help texts; the shared focus
	 * listener shows which label holds focus.
	 */
	private JLabel createFocuableLabel(String labelText) {
		JLabel label = new JLabel(labelText);
		label.setBorder(CurvedBorder.EMPTY_BORDER);
		label.setFocusable(true);
		label.addFocusListener(ComponentUtils.createFocusListenerFor(label));

		return label;
	}

	/**
	 * A non-null colour becomes the label's text colour; null keeps the look-and-feel default.
	 */
	private JPanel createLabelPanel(JLabel label, Color panelBorderColor) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));
		panel.add(label);
		if (panelBorderColor != null) {
			label.setForeground(panelBorderColor);
		}

		return panel;
	}

	/**
	 * Stacks the description panel above the sequence panel. description must already be set by
	 * initGui, or a null label would be added.
	 */
	private JPanel createContainerPanel(JCheckBoxList<PDFSignatureEntry> source, JPanel buttonsPanel) {
		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BoxLayout(contPanel, BoxLayout.Y_AXIS));

		JPanel basePanel = createDescription(description);
		contPanel.add(basePanel);

		JPanel sequencePanel = createSequencePanel(source, buttonsPanel);
		contPanel.add(sequencePanel);

		contPanel.doLayout();
		contPanel.updateUI();
		return contPanel;
	}


	/**
	 * Each move button shares the same pattern: warn when nothing is selected, move only enabled
	 * entries, then reselect the moved entry so the selection follows it.
	 */
	private IconButton createTopButton(DefaultListModel<PDFSignatureEntry> dlmSource, JCheckBoxList<PDFSignatureEntry> source) {
		String key = "visualpdf.pdf.signature.info.sequence.navigate.top";
		IconButton btnTop = createNavigateButton(key, "Erste Zeile");

		btnTop.addActionListener(e -> {
			PDFSignatureEntry selectedValue = source.getSelectedValue();
			if (selectedValue == null) {
				// With no selection, a warning asks the user to select an entry first.
				JOptionPane.showMessageDialog(null, NO_SELECTION, WARN, JOptionPane.WARNING_MESSAGE);
				return;
			}

			if ( selectedValue.isEnabled() ) {
				// target state: entire selected element at top
				dlmSource.removeElement(selectedValue);
				dlmSource.add(0, selectedValue);
				source.setSelectedIndex(0);
			}
		});

		return btnTop;
	}


	private IconButton createUpButton(DefaultListModel<PDFSignatureEntry> dlmSource, JCheckBoxList<PDFSignatureEntry> source) {
		String key = "visualpdf.pdf.signature.info.sequence.navigate.up";
		IconButton btnUp = createNavigateButton(key, "Nach oben");
		btnUp.addActionListener(e -> {

			PDFSignatureEntry selectedValue = source.getSelectedValue();
			if (selectedValue == null) {
				JOptionPane.showMessageDialog(null, NO_SELECTION, WARN, JOptionPane.WARNING_MESSAGE);
				return;
			} else if (selectedValue.isEnabled()) {
				// Example: the entry at index 2 is removed and reinserted at 1, then index 1 is
				// selected. Index 0 is left unchanged.
				int currentIdx = source.getSelectedIndex();
				if (currentIdx > 0) {
					dlmSource.removeElement(selectedValue);
					dlmSource.add(currentIdx - 1, selectedValue);
					source.setSelectedIndex(currentIdx - 1);
				}
			}
		});
		return btnUp;
	}

	private IconButton createDownButton(List<PDFSignatureEntry> entries, DefaultListModel<PDFSignatureEntry> dlmSource, JCheckBoxList<PDFSignatureEntry> source) {
		String key = "visualpdf.pdf.signature.info.sequence.navigate.down";
		IconButton btnDown = createNavigateButton(key, "Nach unten");
		btnDown.addActionListener(e -> {

			PDFSignatureEntry selectedValue = source.getSelectedValue();
			if (selectedValue == null) {
				JOptionPane.showMessageDialog(null, NO_SELECTION, WARN, JOptionPane.WARNING_MESSAGE);
				return;
			} else if (selectedValue.isEnabled()) {
				int currentIdx = source.getSelectedIndex();
				// Example with four entries: index 1 moves to 2, while index 3, the last row,
				// stays where it is.
				if (currentIdx < entries.size() - 1) {
					dlmSource.removeElement(selectedValue);
					dlmSource.add(currentIdx + 1, selectedValue);
					source.setSelectedIndex(currentIdx + 1);
				}
			}
		});

		return btnDown;
	}

	private IconButton createBottomButton(List<PDFSignatureEntry> entries, DefaultListModel<PDFSignatureEntry> dlmSource, JCheckBoxList<PDFSignatureEntry> source) {
		String key = "visualpdf.pdf.signature.info.sequence.navigate.bottom";
		IconButton btnBottom = createNavigateButton(key, "Letzte Zeile");
		btnBottom.addActionListener(e -> {

			PDFSignatureEntry selectedValue = source.getSelectedValue();
			if (selectedValue == null) {
				JOptionPane.showMessageDialog(null, NO_SELECTION, WARN, JOptionPane.WARNING_MESSAGE);
				return;
			} else if (selectedValue.isEnabled()) {
				int currentIdx = source.getSelectedIndex();
				if (currentIdx != entries.size() - 1) {
					dlmSource.removeElement(selectedValue);
					// After removal the model is one shorter, so inserting at size-1 appends. With
					// four entries, three remain and the entry goes to index 3.
					dlmSource.add(entries.size()-1, selectedValue);
					source.setSelectedIndex(entries.size()-1);
				}
			}
		});

		return btnBottom;
	}

	/**
	 * testDefaultText is used only when the key gives the button no text; in that case a fixed
	 * relative icon path is also set.
	 */
	private IconButton createNavigateButton(String key, String testDefaultText) {

		IconButton button = new IconButton(key, true);
		// for testing without key
		if (button.getText() == null || button.getText().isEmpty()) {
			button.setText(testDefaultText);
			ImageIcon icon = new ImageIcon("src\\main\\resources\\resources\\pdf.gif");
			button.setIcon(icon);
		}

		// FOCUS
		button.setBorder(CurvedBorder.EMPTY_BORDER);
		button.getInsets(new Insets(0, 0, 0, 0));
		button.setOpaque(true);

		button.setRolloverEnabled(true);
		button.addFocusListener(ComponentUtils.createFocusListenerForIcon(button));
		button.addMouseListener(ComponentUtils.createMouseAdapterForNavigateButton(button));

		return button;
	}

	private JLabel description;

	private JLabel hideShowDescLabel;
	private JLabel changeOrderLabel;
	private JCheckBoxList<PDFSignatureEntry> source;          // Item-JCheckbox for selectable items

	/**
	 * Renders each cell with the entry checkbox itself, so the cell shows a real box that reflects
	 * its checked state.
	 */
	private DefaultListCellRenderer createRenderer() {

		return new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value,
														  int index, boolean isSelected, boolean cellHasFocus) {


				Component base = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (base instanceof JLabel) {
					JLabel baseJLabel = (JLabel)base;

					if (value instanceof PDFSignatureEntry) {

						PDFSignatureEntry entry = (PDFSignatureEntry) value;

						// The focused cell is drawn white on blue. Otherwise the text is black, on
						// the light petrol colour when selected or on the label's normal
						// background when not.
						if (cellHasFocus) {
							entry.setForeground(Color.WHITE);
							entry.setBackground(SignerTheme.SIGNER_BLUE);
						} else {
							entry.setForeground(Color.BLACK);
							entry.setBackground(isSelected ? SignerTheme.BOREUM_PETROL_LIGHT : baseJLabel.getBackground());
						}

						// An info type outside the four cases gets an empty caption, leaving only
						// the state suffix.
						String entryText = "";

						switch (entry.getInfoType()) {
							case TYPE_SIGNER:
								entryText =
										"\"" + sequenceSigner + "\" ";
								break;

							case TYPE_LOCATION:
								entryText =
										"\"" + sequenceLocation + "\" ";
								break;

							case TYPE_DATE:
								entryText =
										"\"" + sequenceDate + "\" ";
								break;

							case TYPE_REASON:
								entryText =
										"\"" + sequenceReason + "\" ";
								break;

							default:
								break;

						}

						// This overwrites the entry's text, so later getText calls, such as the
						// log in getOrder, see the rendered caption rather than the name from
						// MAP_INFO_NAMES.
						entry.setText(entryText + (entry.isSelected() ? itemSelected + "      " : itemDeselected));
						base = entry;
					}
				}
				return base;
			}
		};
	}

	private JPanel buttonsPanel;
	private IconButton buttonTop;


	/**
	 * Returns the index of the chosen button: 0 save, 1 reset, 2 cancel, or
	 * JOptionPane.CLOSED_OPTION (-1) when the window is closed; getOrder expects exactly these
	 * values.
	 */
	public static int showDialog(JPanel containerPanel) {
		JFrame frame = new JFrame();
		frame.setResizable(true);

		final String[] optionenS = {Messages.getString("dialog.config.dialog.visual.pdf.signature.info.sequence.option0", "Speichern"),
									Messages.getString("dialog.config.dialog.visual.pdf.signature.info.sequence.option1", "Zurücksetzen"),
									Messages.getString("dialog.config.dialog.visual.pdf.signature.info.sequence.option2", "Abbrechen")
		};

		// The invisible frame only serves as the dialog owner and is disposed once the modal call
		// returns.
		int decision =
		JOptionPane.showOptionDialog(frame, containerPanel,
								Messages.getString("config.dialog.visualpdf.pdf.signature.info.sequence.title"),
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								optionenS,
								optionenS[0]);

		frame.dispose();
		return decision;
	}

	/**
	 * The config list given to the constructor. It may be null, and getOrder returns it as is for
	 * cancel or close.
	 */
	List<PDFSignatureInfo> selectedOrder;

	/**
	 * Option 0 reads the current model order and check states, option 1 uses the checked defaults,
	 * and any other value returns selectedOrder untouched.
	 */
	public List<PDFSignatureInfo> getOrder(int option) {

		List<PDFSignatureEntry> selectedCheckBox;

		switch (option) {
			case 0:
				log.info("Speichern = {} : {}", 0, option);
				selectedCheckBox = Collections.list(checkBoxModel.elements());
				break;
			case 1:
				log.info("Zurücksetzen = {} : {}", 1, option);
				selectedCheckBox = defaultEntries;
				break; // reset and forward
			default: // 2: Abbrechen, -1: Schließen
				log.info("2.Abbrechen/-1.Schließen : {}", option);
				return selectedOrder;
		}

		selectedCheckBox.stream().forEach(e -> log.info("selected : {}", e.getText()));
		// Each entry becomes the constant matching its type and checked state; getInfo yields null
		// when no constant matches.
		return selectedCheckBox.stream().map(m -> 	m.getInfo()).collect(Collectors.toList());
	}

	/**
	 * Null or empty input gives the default list. Otherwise spaces are removed and the text is
	 * split on commas, so "A,  B" becomes ["A", "B"], and each token is looked up with valueOf. An
	 * unknown name is not caught here.
	 */
	public static List<PDFSignatureInfo> fromString (final String pdfSignatureInfoXml) {
		log.debug("input : {}", pdfSignatureInfoXml);
		if ( (pdfSignatureInfoXml == null) || pdfSignatureInfoXml.isEmpty() ) {
			return getDefaultList();
		}

		// Split by ","
		String pdfInfoString = pdfSignatureInfoXml;

		pdfInfoString = pdfInfoString.replace(" ","");

		// split drops trailing empty tokens, so "A," yields just ["A"], but a leading comma leaves
		// an empty first token for valueOf.
		List<String> pdfInfoStringList = new ArrayList<String>(Arrays.asList(pdfInfoString.split(",")));

		//convert String values to PDFSignatureInfo
		List<PDFSignatureInfo> pdfSignatureInfoList = new ArrayList<>();
		pdfInfoStringList.stream().forEach(stringValue -> pdfSignatureInfoList.add(PDFSignatureInfo.valueOf(stringValue)));

		log.debug("output : {}", pdfInfoStringList);
		return pdfSignatureInfoList;
	}

	/**
	 * List.toString gives "[A, B]" and stripping the brackets leaves "A, B", which fromString
	 * reads back. Null or empty gives "", which fromString maps to the defaults.
	 */
	public static String toConfigString(final List<PDFSignatureInfo> pdfSignatureInfoList) {
		if ( (pdfSignatureInfoList == null) || pdfSignatureInfoList.isEmpty() ) {
			return "";
		}

		log.debug("input : {}", pdfSignatureInfoList);
		// remove square brackets
		String configString = pdfSignatureInfoList.toString().replace("[", "");
		configString = configString.replace("]","");
		log.debug("output : {}", configString);
		return configString;
	}

	/**
	 * A null list is replaced by the defaults. Each info becomes an enabled checkbox that is
	 * checked when its description type is DESCRIPTION_VISIBLE, and the input order is kept.
	 */
	public static List<PDFSignatureEntry> infoToEntry(List<PDFSignatureInfo> infoList) {

		if (infoList == null) {
			log.warn("Nutzerdefinierte Liste ist null, defaultListe wird verwendet: " + PDF_SIGNATURE_INFO_DEFAULT_CONFIG);
			log.debug("Grund:, Unterzeichnet von:, Ort:, Datum:");
			infoList = getDefaultList();
		}
		
		List<PDFSignatureEntry> entryList = new ArrayList<>();
		
		PDFSignatureEntry tmpEntry;

		for (PDFSignatureInfo info : infoList) {

			tmpEntry = new PDFSignatureEntry(info.getInfoType(), true);
			tmpEntry.setSelected(DescriptionType.DESCRIPTION_VISIBLE == info.getDescriptionType());
			entryList.add(tmpEntry);
			log.debug("input={} -> output:{}", info.name(), tmpEntry.getInfo());

		}
		return entryList;
	}

	/**
	 * Returns the shared unmodifiable list, so callers cannot add to it.
	 */
	public static List<PDFSignatureInfo> getDefaultList() {
		return PDF_SIGNATURE_INFO_DEFAULT;
	}

	public static String getDefaultConfig() {
		return PDF_SIGNATURE_INFO_DEFAULT_CONFIG;
	}

	/**
	 * Manual run: a log4j2 config path and the signer theme are set, a selector is built from a
	 * sample order, the dialog is shown, the resulting list is logged, and the JVM exits.
	 */
	public static void testMain(String[] args) {
		final String ConfigPath = "src\\main\\resources\\log4j2.xml";
		System.setProperty("log4j2.configurationFile", ConfigPath);
		GUIUtils.setSignerThemeInUIManager();
		// The extra spaces are removed by fromString before parsing.
		String configSelectedOrder = "REASON_DESC_VISIBLE,  DATE_DESC_INVISIBLE,  LOCATION_DESC_INVISIBLE,  SIGNER_DESC_VISIBLE";


        PdfInfoSelector pdfInfoSelector = new PdfInfoSelector(fromString(configSelectedOrder));
		int decision = showDialog(pdfInfoSelector.getContainerPanel());

        List<PDFSignatureInfo> selectedOrder = pdfInfoSelector.getOrder(decision);

        log.info("output : {}", selectedOrder.toString());

		// Ends the JVM so no Swing threads keep the process alive.
		System.exit(0);
	}
}
