/*
 * Builds the Swing views for one process: a navigation column of step buttons (the west panel) and
 * a card-layout detail area holding one StepPanel per step, with cards and buttons keyed by step
 * name. The panel registers itself with the process, with every step and with LocaleChanger.
 * Process changes flip the visible card and select the matching button, step state changes
 * recompute button enablement and tooltips, and a property change rebuilds every button. Buttons
 * exist only for steps whose licence type is visible, so lookups by step name can return null and
 * are checked before use.
 */
package de.dalrefen.ecard.client.gui;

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

public class ProcessPanel implements ProcessListener,
        StepChangedListener, PropertyChangeListener {
    private static final Logger LOG = LogManager.getLogger(ProcessPanel.class);

    private final ProcessI process;

    private JPanel processStepButtonsPanel;
    private final JPanel westPanel;

    private AllStepsPanel stepContentPanel;
    private CardLayout cardLayout;

    /**
     * Maps step name to its button, for visible steps only; cleared and refilled whenever the
     * buttons are rebuilt.
     */
    private HashMap<String, ButtonPanel> processStepButtons;

    public ProcessPanel(final ProcessI nextProcess) {
        LOG.trace("====== View ======");
        LOG.info("init process: {} : {}", nextProcess, Document.getInstance().getCurrentFrameworkState());

        this.process = nextProcess;
        this.process.addProcessListener(this);

        // Order matters: initContent creates the button panel, the map and the card panel that
        // initStepButtons and the loop below fill, so swapping these calls would hit null fields.
        this.initContent();
        this.initStepButtons();

        // Every step gets a card, including hidden ones without a button, so processChange can
        // show any current step by name.
        for (final Step step : this.process.getSteps()) {
            final StepPanel stepPanel = new StepPanel(step);
            this.stepContentPanel.add(stepPanel, step.getStepName().getName());
            step.addStateChangeListener(this);
        }

        this.westPanel = new JPanel();
        this.westPanel.setLayout(new BorderLayout());

        final NavigationPanel borderPanel = new NavigationPanel(this.process.getProcessName());
        borderPanel.setContent(this.processStepButtonsPanel);

        this.westPanel.add(borderPanel, BorderLayout.CENTER);

        LocaleChanger.getInstance().addObserver(this);
        LOG.trace("================");
    }

    private void initContent() {
        this.processStepButtonsPanel = new JPanel(new GridBagLayout());
        this.processStepButtons = new HashMap<>();

        this.cardLayout = new CardLayout();
        this.stepContentPanel = new AllStepsPanel(
                this.cardLayout);
    }

    private void initStepButtons() {
        this.processStepButtonsPanel.setLayout((new GridBagLayout()));
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        final StepButtonGroup bg = new StepButtonGroup();
        final List<Step> steps = this.process.getSteps();
        int stepCounter = 0;
        boolean isFirstStep = true;
        // stepCounter counts only visible steps while gridy uses the full list index; with steps
        // A, hidden B, C the buttons get counters 0 and 1 but rows 0 and 2. The last-step flag is
        // likewise computed against the full list.
        for (int i = 0; i < steps.size(); i++) {
            final Step step = steps.get(i);

            if (step.getLicenceTyp().isVisible()) {
                final ButtonPanel stepButton = new ButtonPanel(this,
                        step, stepCounter++, isFirstStep,
                        i == steps.size() - 1, bg);

                isFirstStep = false;

                gbc.gridy = i;

                this.processStepButtonsPanel.add(stepButton, gbc);
                this.processStepButtons.put(
                        step.getStepName().getName(),
                        stepButton);
            }

        }
        // Sets the initial active, enabled and tooltip state right after building, before any step
        // event arrives.
        this.updateButton();
    }

    public JComponent getNavigationView() {
        return this.westPanel;
    }

    public JComponent getDetailView() {
        return this.stepContentPanel;
    }

    // ProcessListener
    @Override
    public void processChange() {
        // Shows the card of the current step and selects its button when one exists; a hidden
        // current step gets its card but no selection.
        final Step step = this.process.getCurrentStep();
        this.cardLayout.show(this.stepContentPanel, step
                .getStepName().getName());
        if (this.processStepButtons.get(step.getStepName()
                .getName()) != null) {
            this.processStepButtons.get(
                    step.getStepName().getName()).setSelected(true);
        }

    }

    // StepChangedListener for Steps to Update buttons in the ProcessPanel
    @Override
    public void stateChanged(final ChangeEvent event) {
        this.updateButton();
    }

    private void updateButton() {
        for (final Step step : this.process.getSteps()) {
            final ButtonPanel panel = this.processStepButtons
                    .get(step.getStepName().getName());

            if (panel != null) {
                // Only ever sets active to true here; this method never resets it to false.
                if (this.process.getCurrentStep().equals(step)) {
                    panel.setActive(true);
                }

                if (step instanceof WorkingStep) {
                    final WorkingStep workingStep = (WorkingStep) step;

                    // While the process cannot proceed, each working step's button is disabled and
                    // its tooltip lists the parent's complete details joined by <br> and passed
                    // through Utils.htmlToAscii; an empty list clears the tooltip instead.
                    if (!this.process.canProcess()) {
                        panel.setEnabled(false);

                        final StringBuilder tooltip = new StringBuilder("<html>");

                        final List<String> completeDetails =
                                workingStep.getParent().getCompleteDetails();
                        for (String reason : completeDetails) {
                            tooltip.append(reason + "<br>");
                        }
                        tooltip.append("</html>");

                        panel.setToolTipText(completeDetails != null && !completeDetails.isEmpty()
                                ? Utils.htmlToAscii(tooltip.toString())
                                : null);
                    } else {
                        // An incomplete working step only gets a tooltip; its enabled state is
                        // left as it was, so a button disabled earlier stays disabled until the
                        // step is complete.
                        if (!workingStep.isStateComplete()) {
                            panel.setToolTipText(Utils.htmlToAscii("<html>"
                                    + workingStep.getInCompleteDetails() + "</html>"));
                        } else {
                            panel.setEnabled(true);
                            panel.setToolTipText(null);
                        }

                    }

                } else {
                    // For other step types the enabled state is never touched, and the HTML
                    // tooltip is set without htmlToAscii conversion.
                    if (!step.isStateComplete()) {
                        final StringBuilder tooltip = new StringBuilder(
                                "<html>" + step.getInCompleteDetails()
                                        + "</html>");

                        panel.setToolTipText(tooltip.toString());
                    } else {
                        panel.setToolTipText(null);
                    }
                }
            }
        }

        // step back if the current step is hidden in a visible process
        if (this.process.getLicenceTyp().isVisible()
                && !this.process.getCurrentStep().getLicenceTyp().isVisible()) {
            // Moves back at most one step per call, so if the previous step is also hidden it
            // stays current until the next update.
            this.process.previousStep();
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Rebuilds all buttons on a locale change, so their labels can follow the new locale; old
        // buttons detach their listeners first so they stop reacting to process and step events.
        this.processStepButtonsPanel.removeAll();

        final Iterator<ButtonPanel> iterator = this.processStepButtons.values().iterator();

        while (iterator.hasNext()) {
            final ButtonPanel buttonPanel = iterator.next();
            buttonPanel.removeProcessListener();
            buttonPanel.removeStateChangeListener();
        }
        this.processStepButtons.clear();
        this.initStepButtons();
        // Revalidate is needed because components were removed and added after the panel was laid
        // out.
        this.processStepButtonsPanel.revalidate();
    }

    /**
     * Required by a listener interface; the panel keeps no active state of its own.
     */
    @Override
    public void setActive(final boolean active) {
        // do nothing
    }

    /**
     * Shows the current step's card, then focuses the first StepPanel that reports itself visible;
     * CardLayout leaves only the shown card visible, so that is the current step's panel.
     */
    public void requestFocus() {
        final Step step = this.process.getCurrentStep();
        this.cardLayout.show(this.stepContentPanel, step
                .getStepName().getName());

        final Component[] components = this.stepContentPanel
                .getComponents();
        for (Component component : components) {
            if (component instanceof StepPanel) {
                final StepPanel stepPanel = (StepPanel) component;
                if (stepPanel.isVisible()) {
                    stepPanel.requestFocus();
                    break;
                }
            }
        }
    }

    /**
     * Extends ButtonGroup with an ordered snapshot of its buttons for moving between neighbours.
     * The navigation methods read buttonListInGroup, which is null until createListFromGroup has
     * run, and the snapshot does not track buttons added afterwards.
     */
    public class StepButtonGroup extends ButtonGroup {
        private static final long serialVersionUID = -7499109778321269525L;
        private List<JToggleButton> buttonListInGroup;

        public void createListFromGroup() {
            this.buttonListInGroup = new ArrayList<>(this.getButtonCount());

            final Enumeration<AbstractButton> elements = this.getElements();
            while (elements.hasMoreElements()) {
                this.buttonListInGroup.add((JToggleButton) elements.nextElement());
            }
        }

        /**
         * Scans to the button whose name equals the focused one; the iterator then sits just past
         * it, so next() yields its follower. Returns null when focused is last or when no name
         * matches, because the scan then exhausts the list.
         */
        public JToggleButton getNextFrom(final JToggleButton focused) {

            final ListIterator<JToggleButton> listIterator =
                    this.buttonListInGroup.listIterator();
            while (listIterator.hasNext()) {
                final JToggleButton current = listIterator.next();
                if (focused.getName().equals(current.getName())) {
                    break;
                }
            }
            if (listIterator.hasNext()) {
                return listIterator.next();
            }
            // no next button in the group
            return null;
        }

        /**
         * After the match, the iterator's first previous() returns the matched button itself,
         * hence the name check before a second previous() yields the one before it. For [a, b, c]
         * and focused b: previous gives b, then a. For focused a, the second step has nothing and
         * null results.
         */
        public JToggleButton getPreviousFrom(final JToggleButton focused) {
            final ListIterator<JToggleButton> listIterator = this.buttonListInGroup
                    .listIterator();
            while (listIterator.hasNext()) {
                final JToggleButton current = listIterator.next();
                if (focused.getName().equals(current.getName())) {
                    break;
                }
            }
            if (listIterator.hasPrevious()) {
                final JToggleButton previous = listIterator.previous();
                if (focused.getName().equals(previous.getName())) {
                    if (listIterator.hasPrevious()) {
                        return listIterator.previous();
                    }
                }
            }
            // no previous button in the group
            return null;
        }

        /**
         * getFirst and getLast throw IndexOutOfBoundsException when the snapshot is empty.
         */
        public JToggleButton getFirst() {
            return this.buttonListInGroup.get(0);
        }

        public JToggleButton getLast() {
            final int size = this.buttonListInGroup.size();
            return this.buttonListInGroup.get(size - 1);
        }
    }

    /**
     * Returns the container that holds the step buttons panel, or null while that panel has not
     * been added to one.
     */
    public Container getParent() {
        return this.processStepButtonsPanel.getParent();
    }

}
