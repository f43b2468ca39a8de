package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.process.ProcessListener;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.buttons.CurvedToggleButton;
import de.dalrefen.ecard.client.gui.view.component.label.StepNavigationLabel;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;

/**
 * 
 * Die Klasse ButtonPanel stellt den Navigations-Button und die Nummerierung
 * eines einzelnen Steps innerhalb des {@link ProcessPanel} zur Verfügung
 * 
 */
public class ButtonPanel extends JPanel implements StepChangedListener, ProcessListener {


	/**
	 * Default Serial Version UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Label für den allgemeinen Nummerierung der einzelnen Steps innerhalb der
	 * {@link ProcessPanel}
	 */
	private StepNavigationLabel stepNumber;
	/**
	 * Button für Navigation innerhalb der einzelnen Step innerhalb der
	 * {@link ProcessPanel}
	 */
	private JToggleButton button;
	/**
	 * Enthält einen {@link Step} für die Anzeige innerhalb der
	 * {@link ProcessPanel}
	 */
	private final transient Step step;

	/**
	 * Index des {@link Step}
	 */
	private final int index;
	/**
	 * Boolean um zu erkennen ob ein Step der Erste innerhalb der Liste der
	 * Steps ist.
	 */
	private final boolean firstElement;
	/**
	 * Boolean um zu erkennen ob ein Step der Letzte innerhalb der Liste der
	 * Steps ist.
	 */
	private final boolean lastElement;
	/**
	 * ButtonGroup zur steuerung der Buttons in die der Focus traversiert werden
	 * darf.
	 */
	private final ProcessPanel.StepButtonGroup bg;
	boolean isActive = false;
	/**
	 * Grafisches Panel das das aktuelle Panel umrandet und damit den Focus
	 * darstellt
	 */
	CurvedBorder activeCurvedBorder = CurvedBorder.ACTIVE_BORDER;

	/**
	 * Initialisierung des ButtonPanel
	 * 
	 * @param parent
	 *            the parent
	 * @param nextStep
	 *            the next step
	 * @param index
	 *            the index
	 * @param isFirstElement
	 *            the is first element
	 * @param isLastElement
	 *            the is last element
	 * @param bg
	 *            the bg
	 */
	public ButtonPanel(ProcessPanel parent, final Step nextStep, int index,
			final boolean isFirstElement, final boolean isLastElement, ProcessPanel.StepButtonGroup bg) {
		this.step = nextStep;
		this.addStateChangeListener();
		this.addProcessListener();
		this.index = index;
		this.firstElement = isFirstElement;
		this.lastElement = isLastElement;
		this.bg = bg;

		initGui();

		layoutGui();
	}

	/**
	 * Initialisiert Layout und hinzufügen der View-Elemente
	 * 
	 */
	private void initGui() {
		// A WorkingStep counts as complete only when its process is in the finished state.
		// stateChanged applies the same rule, so keep the two in sync.
		if (step instanceof WorkingStep) {
			stepNumber = new StepNavigationLabel(index, firstElement, lastElement,
					step.getParent().getState().equals(FrameworkStatus.FrameworkState.finished)
							? StepNavigationLabel.StepState.complete
							: StepNavigationLabel.StepState.uncomplete);
		} else {
			stepNumber = new StepNavigationLabel(index, firstElement, lastElement,
					step.isStateComplete() ? StepNavigationLabel.StepState.complete
							: StepNavigationLabel.StepState.uncomplete);
		}

		button = new CurvedToggleButton(step.getStepName().getButtonText());
		// The action command is the step name passed to setCurrentStep, both for mouse clicks and
		// for Enter or Space.
		button.setActionCommand(step.getStepName().getName());
		// StepButtonGroup finds the next and previous button by this name, so step names must be
		// unique within one process.
		button.setName("button_" + step.getStepName().getName());
		// Focus traversal keys are switched off so that Tab and Shift+Tab reach the key adapter
		// below instead of the focus manager. The adapter then moves the focus itself.
		button.setFocusTraversalKeysEnabled(false);
		button.addKeyListener(createKeyAdapter());
		button.addActionListener(actionEvent -> {
			step.getParent().setCurrentStep(actionEvent.getActionCommand());
		});

		button.setSelected(false);
		int fontsize = Document.getInstance().getFontSize().getHeaderSize();
		// The height follows the header font size, e.g. size 20 gives 68 pixels; the cast
		// truncates.
		button.setPreferredSize(new Dimension(button.getPreferredSize().width + fontsize,
				(int) (fontsize * 3.4)));
		bg.add(button);
	}

	/**
	 * GUI Layout.
	 */
	private void layoutGui() {
		this.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 8, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		this.add(stepNumber, gbc);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 3, 3, 5);
		this.add(button, gbc);

		button.setContentAreaFilled(false);
		this.setFocusable(false);
	}

	/**
	 * Für die Navigation innerhalb des Buttons per Tastatur.
	 * 
	 * @return the key listener
	 */
	private KeyListener createKeyAdapter() {
		return new KeyAdapter() {

			@Override
			public void keyPressed(final KeyEvent keyEvent) {
				// Key events already consumed by another listener are ignored.
				if (keyEvent.isConsumed()) {
					return;
				}
				switch (keyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
				case KeyEvent.VK_SPACE:
					step.getParent().setCurrentStep(button.getActionCommand());
					keyEvent.consume();
					break;
				case KeyEvent.VK_TAB:
					if (keyEvent.isShiftDown()) {
						// The button's parent is this panel and its grandparent is the column of
						// step buttons. Shift+Tab therefore leaves the whole column instead of
						// stepping to the previous button.
						button.getParent().getParent().transferFocusBackward();
					} else {
						button.transferFocus();
					}
					keyEvent.consume();
					break;
				case KeyEvent.VK_UP:
					// The list is rebuilt on every arrow key so that it matches the group's
					// current buttons. The lookups below need it.
					bg.createListFromGroup();
					JToggleButton previous = bg.getPreviousFrom(button);
					// From the first button, Up wraps to the last one, or to the one before it
					// when the last is disabled.
					if (previous == null) {
						if (bg.getLast().isEnabled()) {
							bg.getLast().requestFocus();
						} else {
							bg.getPreviousFrom(bg.getLast()).requestFocus();
						}
					} else {
						previous.requestFocus();
					}
					keyEvent.consume();
					break;
				case KeyEvent.VK_DOWN:
					bg.createListFromGroup();
					JToggleButton next = bg.getNextFrom(button);
					// From the last button, or when the next one is disabled, Down wraps to the
					// first button.
					if (next == null || !next.isEnabled()) {
						bg.getFirst().requestFocus();
					}else {
						next.requestFocus();	
					}
					keyEvent.consume();

					break;
				default:
					break;
				}
			}

		};
	}

	/**
	 * Wird aufgerufen wenn das Panel aktiv ist.
	 * 
	 * @param active
	 *            the new active
	 */
	@Override
	public void setActive(boolean active) {
		isActive = active;
		// stateChanged never reads its event, so null is passed.
		stateChanged(null);
		this.revalidate();
		this.repaint();
	}

	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent event) {

		boolean isStepComplete = step.isStateComplete();
		boolean isLastStepWithRunProcessButton = step instanceof WorkingStep;
		if (isLastStepWithRunProcessButton) {
			isStepComplete = step.getParent().getState().equals(FrameworkStatus.FrameworkState.finished);
		}

		stepNumber.setStepState(isStepComplete ? StepNavigationLabel.StepState.complete
				: StepNavigationLabel.StepState.uncomplete);
	}

	/**
	 * Paint, Erstellt den Border um das Panel wenn es aktiv ist.
	 * 
	 * @param g
	 *            the g
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (isActive) {
			// The border is drawn after super.paint so that it lies on top of the children. It
			// starts 3 pixels down and stops 3 pixels short of the bottom and 5 short of the right
			// edge.
			activeCurvedBorder.paintBorder(ButtonPanel.this, g, 0, 3, getSize().width-5, getSize().height-6);
		}
		stepNumber.repaint();
	}

	/**
	 * Setter for selected.
	 * 
	 * @param b
	 *            the new selected
	 */
	public void setSelected(boolean b) {
		button.setSelected(b);
	}

	/**
	 * Setter for enabled.
	 * 
	 * @param enabled
	 *            the new enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The button is toggled too, because arrow-key navigation checks the button's isEnabled,
		// not the panel's.
		button.setEnabled(enabled);
	}

	/**
	 * @see javax.swing.JComponent#setToolTipText(java.lang.String)
	 */
	@Override
	public void setToolTipText(String text) {
		String tooltipHtml = MultiLineTooltips.wrapToolTip(Utils.htmlToAscii(text));
		super.setToolTipText(tooltipHtml);
		// The panel and the button carry the same wrapped text, so hovering over either shows it.
		button.setToolTipText(tooltipHtml);
	}

	/**
	 * ProcessChange.
	 */
	@Override
	public void processChange() {
		this.stateChanged(null);
	}

	/**
	 * Hinzufügen eines Process Listener.
	 */
	private void addProcessListener() {
		this.step.getParent().addProcessListener(this);
	}
	/**
	 * Hinzufügen eines State Change Listener.
	 */
	private void addStateChangeListener() {
		this.step.addStateChangeListener(this);
	}
	/**
	 * Entfernen eines Process Listener.
	 */
	public void removeProcessListener() {
		// Must be called before the panel is dropped; otherwise the process keeps notifying it.
		this.step.getParent().removeProcessListener(this);
	}
	/**
	 * Entfernen eines State Change Listener.
	 */
	public void removeStateChangeListener() {
		// Must be called before the panel is dropped; otherwise the step keeps notifying it.
		this.step.removeStateChangeListener(this);
	}
}
