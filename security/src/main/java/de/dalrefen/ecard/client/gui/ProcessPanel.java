package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessListener;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.NavigationPanel;
import de.dalrefen.ecard.client.model.Document;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Die Klasse ProcessPanel stellt alle graphischen Elemente für alle Steps
 * innerhalb eines {@link ProcessI} zur Verfügung
 * 
 */
public class ProcessPanel  implements ProcessListener, StepChangedListener, PropertyChangeListener {
	private static final Logger LOG = LogManager.getLogger(ProcessPanel.class);
	/**
	 * Der Process des {@link ProcessPanel}
	 */
	private final ProcessI process;
	/**
	 * Das Panel zum auswählen der Steps
	 */
	private JPanel processStepButtonsPanel;
	/**
	 * Das MainPanel
	 */
	private final JPanel westPanelStepButton;
	/**
	 * Das Panel für die Darstellung der einzelnen Steps
	 */
	private AllStepsPanel stepContentPanel;
	/**
	 * Das Layout für die Darstellung der einzelnen Steps
	 */
	private CardLayout cardLayout;
	/**
	 * Eine Map die alle {@link ButtonPanel} beinhaltet
	 */
	private HashMap<String, ButtonPanel> processStepButtons;

	/**
	 * Constructor to hand the Process
	 * 
	 * @param nextProcess
	 *            the next process
	 */
	public ProcessPanel(final ProcessI nextProcess) {

		LOG.trace("====== View ======");
		String currentState = Document.getInstance().getCurrentFrameworkState().name();

		LOG.info("init process: {} : {}", nextProcess, currentState);

		this.process = nextProcess;
		process.addProcessListener(this);

		// init empty Panels
		initContent();

		// Needs the panel and map from initContent. Its updateButton also reads the current step,
		// so the process must already have one.
		initStepButtons();

		// init every Step
		for (final Step step : process.getSteps()) {
			StepPanel stepPanel = new StepPanel(step);
			// Every step gets a card, visible or not, keyed by step name, the same key
			// processChange shows.
			this.stepContentPanel.add(stepPanel, step.getStepName().getName());
			// This listens to all steps, while each ButtonPanel listens only to its own visible
			// step.
			step.addStateChangeListener(this);
		}

		westPanelStepButton = new JPanel();
		westPanelStepButton.setLayout(new BorderLayout());
		NavigationPanel borderPanel = new NavigationPanel(process.getProcessName());
		borderPanel.setContent(processStepButtonsPanel);
		westPanelStepButton.add(borderPanel, BorderLayout.CENTER);

		// Locale changes arrive in propertyChange, which rebuilds the step buttons.
		LocaleChanger.getInstance().addObserver(this);

		LOG.trace("================");
	}

	/**
	 * Declare components, fill Maps
	 */
	private void initContent() {
		this.processStepButtonsPanel = new JPanel(new GridBagLayout());
		// Keyed by step name; a duplicate name would replace the earlier entry.
		this.processStepButtons = new HashMap<>();
		this.cardLayout = new CardLayout();
		this.stepContentPanel = new AllStepsPanel(cardLayout);
	}

	/**
	 * creates for each visible Step a new Button
	 */
	private void initStepButtons() {

		processStepButtonsPanel.setLayout(new GridBagLayout());

				
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;

		
		// sort visible Button by Step
		StepButtonGroup bg = new StepButtonGroup();

		final List<Step> steps = process.getSteps();
		int stepCounter = 0;
		boolean isFirstStep = true;
		for (int i = 0; i < steps.size(); i++) {
			Step step = steps.get(i);
			// isLastElement is compared against the full list, so it is true only when the list's
			// final step is itself visible.
			if (step.getLicenceTyp().isVisible()) {
				// create Button for each getVisible Step
				ButtonPanel stepButton = new ButtonPanel(this, step, stepCounter++, isFirstStep,
						i == steps.size() - 1, bg);
				// sortiert innerhalb der Steps
				isFirstStep = false;
				// gridy uses the index in the full step list, so hidden steps leave empty rows
				// that GridBagLayout gives no height. stepCounter numbers only visible steps:
				// visible, hidden, visible gives numbers 0 and 1 in rows 0 and 2.
				gbc.gridy = i;
				processStepButtonsPanel.add(stepButton, gbc);
				// save Steps
				processStepButtons.put(step.getStepName().getName(), stepButton);
			}
		}
		updateButton();
	}

	/**
	 * Returns the NavigationView for StepCardLayout
	 * 
	 * @return mainPanelStepButton
	 */
	public JComponent getNavigationView() {
		return westPanelStepButton;
	}

	/**
	 * Returns the DetailView for StepCardLayout
	 * 
	 * @return stepContentPanel
	 */
	public JComponent getDetailView() {
		return this.stepContentPanel;
	}

	/**
	 * In einem Process ändert sich der Step. Somit muss das aktive Panel neu
	 * gesetzt werden.
	 * 
	 * @see de.dalrefen.ecard.client.control.process.ProcessListener#processChange()
	 */
	@Override
	public void processChange() {
		Step step = process.getCurrentStep();
		cardLayout.show(stepContentPanel, step.getStepName().getName());

		// Hidden steps have no button, but the card still switches. Because the buttons share one
		// ButtonGroup, selecting one deselects the previous one.
		if (processStepButtons.get(step.getStepName().getName()) != null) {
			processStepButtons.get(step.getStepName().getName()).setSelected(true);
		}
	}

	/**
	 * Listener Interface für Zustandsänderung von Step.
	 * 
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		updateButton();
	}

	/**
	 * updateButton (nach State und Process change)
	 * mit neuen Tooltips pro Step. 
	 */
	private void updateButton() {
		for (Step step : process.getSteps()) {
			ButtonPanel stepButton = processStepButtons.get(step.getStepName().getName());

			if (stepButton != null) {
				if (process.getCurrentStep().equals(step)) {
					stepButton.setActive(true);
				}

				if (step instanceof WorkingStep lastStep) {
					// A WorkingStep gets the ready tooltip when the process can run; otherwise it
					// gets one line per incomplete detail.
					if (process.canProcess()) {

						stepButton.setEnabled(true);
						stepButton.setToolTipText(Messages.getString("step.sign.action.run.ready.tooltip"));
					} else {

						stepButton.setEnabled(false);
						stepButton.setEnabled(true);
						//create html tooltip
						StringBuilder lastStepTooltip = new StringBuilder("<html>");
						List<String> processInCompleteDetails = lastStep.getParent().getCompleteDetails();
						for (String stepDetails : processInCompleteDetails) {
							lastStepTooltip.append(stepDetails + "<br>");
						}
						lastStepTooltip.append("</html>");

						// set not available tooltip on last step
						stepButton.setToolTipText(processInCompleteDetails.isEmpty() ? "" 
								: Utils.htmlToAscii(lastStepTooltip.toString()));

					}
				} else {
					stepButton.setToolTipText("<html>" + step.getInCompleteDetails() + "</html>");
				}

			}

		}

		if (process.getLicenceTyp().isVisible()) {
			// A visible process must not rest on a hidden step, so it moves back one step.
			if (!process.getCurrentStep().getLicenceTyp().isVisible()) {
				process.previousStep();
			}

		}
	}

	/**
	 * 
	 * @See {@link PropertyChangeListener}
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		processStepButtonsPanel.removeAll();
		Iterator<ButtonPanel> iterator = processStepButtons.values().iterator();
		while(iterator.hasNext()) {
			ButtonPanel buttonPanel = iterator.next();
			// Old panels are detached from their step and process before the map is cleared;
			// otherwise they would keep receiving callbacks after removal.
			buttonPanel.removeProcessListener();
			buttonPanel.removeStateChangeListener();
		}
		processStepButtons.clear();
		// Creates a new StepButtonGroup and buttons with fresh texts, so the old buttons are no
		// longer part of any navigation.
		initStepButtons();
		processStepButtonsPanel.revalidate();
	}

	@Override
	public void setActive(boolean b) {
		
	}
	/**
	 * Zeigt den Inhalt des aktuellen Schritts an.
	 * 
	 */
	public void requestFocus() {
		Step step = process.getCurrentStep();
		cardLayout.show(stepContentPanel, step.getStepName().getName());
		for (Component component : this.stepContentPanel.getComponents()) {
			if (component instanceof StepPanel) {
				StepPanel stepPanel = (StepPanel) component;
				if (stepPanel.isVisible()) {
					stepPanel.requestFocus();
					break;
				}
			}
		}

	}
	/**
	 * 
	 * Wird ausschließlich dazu genutzt die 
	 * Navigation mit den Pfeiltasten zu ermöglichen.
	 * 
	 */
	public class StepButtonGroup extends ButtonGroup {

		private static final long serialVersionUID = -7499109778321269525L;
		private List<JToggleButton> buttonListInGroup;

		/**
		 * Erstellt die Liste der Buttons aus der Gruppe.
		 */
		public void createListFromGroup() {
			// Snapshot of the group's buttons. Call this before the lookups below, which fail on a
			// null list. Only JToggleButtons may be added because of the cast.
			buttonListInGroup = new ArrayList<>(getButtonCount());
			Enumeration<AbstractButton> elements = getElements();
			while (elements.hasMoreElements()) {
				buttonListInGroup.add((JToggleButton) elements.nextElement());
			}
		}
		/**
		 * Liefert den nächsten Button, wenn vorhanden oder null.
		 * @param focused
		 * @return JToggleButton
		 */
		public JToggleButton getNextFrom(JToggleButton focused) {
			ListIterator<JToggleButton> listIterator = buttonListInGroup.listIterator();
			while (listIterator.hasNext()) {
				JToggleButton current = listIterator.next();
				// Buttons are matched by name, so every button needs a distinct, non-null name.
				if (focused.getName().equals(current.getName())) {
					break;
				}
			}
			if (listIterator.hasNext()) {
				return listIterator.next();
			}
			// Also null when focused is not in the list, because the loop has then used up the
			// iterator.
			return null;
		}
		/**
		 *  Liefert den vorherigen Button, wenn vorhanden oder null.
		 *  
		 * @param focused
		 * @return JToggleButton
		 */
		public JToggleButton getPreviousFrom(JToggleButton focused) {
			ListIterator<JToggleButton> listIterator = buttonListInGroup.listIterator();
			while (listIterator.hasNext()) {
				JToggleButton current = listIterator.next();
				if (focused.getName().equals(current.getName())) {
					break;
				}
			}
			// After the loop, previous() returns the match itself, and only a second previous()
			// reaches the button before it. A first or missing button yields null.
			if (listIterator.hasPrevious()) {
				JToggleButton previous = listIterator.previous();
				if (focused.getName().equals(previous.getName())) {
					if (listIterator.hasPrevious()) {
						return listIterator.previous();
					}
				}
			}
			return null;
		}
		/**
		 * Button getFirst.
		 * 
		 * @return first Button in der Gruppe.
		 */
		public JToggleButton getFirst() {
			// Throws on an empty group.
			return buttonListInGroup.get(0);
		}
		/**
		 * Button getLast.
		 * 
		 * @return Last Button in der Gruppe.
		 */
		
		public JToggleButton getLast() {
			int size = buttonListInGroup.size();
			return buttonListInGroup.get(size - 1);
		}
	}

	/**
	 * Liefert den Parent des Panels mit den Step-Buttons.
	 * 
	 * @return Container
	 */
	public Container getParent() {
		return processStepButtonsPanel.getParent();
	}
}
