/*
 * Displays one step of a process as a Swing panel: the step's own component fills the centre, and
 * a bottom bar holds the run control, font, help and protocol buttons, a status line and the
 * navigation buttons (undo, prev, next or run, cancel, ok). The panel listens to its step and to
 * the step's parent process, and each notification calls enableButton to recompute which buttons
 * are visible and enabled. A property change rebuilds the whole button bar. Alt-key shortcuts
 * registered on the window either click those buttons or move through the process directly. The
 * run action works on a background thread; on the last step it shows a glass pane with a wait
 * cursor while WorkingStepView.startProcess runs.
 */
package de.dalrefen.ecard.client.gui;

import de.dalrefen.debug_mode.DebugLevel;
import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.AbstractSignerAction;
import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.action.ChangeFontAction;
import de.dalrefen.ecard.client.action.HelpAction;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessListener;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.step.WorkingStepView;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.StatusLine;
import de.dalrefen.ecard.client.gui.view.component.TopSideBorder;
import de.dalrefen.ecard.client.gui.view.component.buttons.IconButton;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.util.GlassPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Diese Klasse stellt einen Schritt eines Prozesses dar. <br>
 * Folgende Buttons sind mit Fuktionalität ausgestattet: <br>
 * 	- cancel : bricht den Prozess ab <br>
 *  - ok : schloß den Prozess ordungsgemäß ab <br>
 *  - undo : Die Bearbeitung des Schrittes wird erneuert <br>
 *  - run : In den meisten Fällen ist der run button der Button der den Schritt abschliest <br>
 *  - prev: geht einen Schritt zurück <br>
 *  - next : geht einen Schritt vor <br>
 *
 */
@SuppressWarnings("serial")
public class StepPanel extends JPanel implements ProcessListener, StepChangedListener, PropertyChangeListener {

  private static final Logger LOG = LogManager.getLogger(StepPanel.class);

  /**
   * Schritt, der durch diese Klasse dargestellt wird.
   */
  private final transient Step step;

  /**
   * Eigentlicher Inhalt obere Hälfte der Komponente.
   */
  private JComponent stepContent;

  /**
   * panel mit den buttons, ok, cancel ect
   */
  private JPanel buttonPanelBottom;

  /**
   * button um den eisntritt rückgängig zu machen und zum ersten step des prozesses zurückzugelangen
   */
  private final IconButton undo = new IconButton();

  /**
   * button um einen Schritt zurückzugehen
   */
  private final IconButton prev = new IconButton();

  /**
   * button um einen Schritt vorwärts zu gehen
   */
  private final IconButton next = new IconButton();

  /**
   * button um den Schritt auszuführen
   */
  private IconButton run;

  /**
   * button um den prozess abzubrechen
   */
  private final IconButton cancel = new IconButton();

  /**
   * button um den prozess abzuschliessen
   */
  private final IconButton ok = new IconButton();

  /**
   * button um die hilfe anzuzeigen
   */
  private JButton helpButton = new IconButton();

  /**
   * button um das protokoll anzuzeigen
   */
  private JButton showProtocol = new IconButton();

  /**
   * button um das protokoll zu versenden
   */
  private JButton sendProtocol = new IconButton();

  /**
   * Button um Schriftgröße klein zu stellen
   */
  private IconButton smallFont = new IconButton();

  /**
   * Button um Schriftgröße normal zu stellen
   */
  private IconButton normalFont = new IconButton();

  /**
   * Button um Schriftgröße groß zu stellen
   */
  private IconButton bigFont = new IconButton();

  /**
   * Zeile um "eingebung fertig" zeigen.
   */
  private final StatusLine statusLine;

  /**
   * Created and cleared only inside the event-dispatch runnables of RunAction; it stays null when
   * there is no frame, and the cursor and progress calls are then skipped.
   */
  private GlassPane glassPane;

  /**
   * Konstruktor.
   *
   * @param newStep Step, der durch die Klasse dargestellt wird.
   */
  public StepPanel(final Step newStep) {
    super(new BorderLayout());

    step = newStep;

    // The step must build its component before initGUI reads it through getJComponent, so this
    // call has to come first.
    step.setJComponent();
    step.addStateChangeListener(this);
    // The panel is registered with the process before its buttons exist, so processChange must not
    // run before initGUI has finished building the bar.
    getParentProcess().addProcessListener(this);

    // Created before initGUI because addArrowAndActionButtons places it in the bottom row.
    statusLine = new StatusLine();
    initGUI();
  }

  /**
   * Initialisiert die grafische Oberfläche.
   */
  private void initGUI() {
    stepContent = step.getJComponent();
    // Building the bar assigns the run field through configureRunButton, so this must happen
    // before processChange and enableButton, which dereference run.
    buttonPanelBottom = createButtonPanel();

    add(stepContent, BorderLayout.CENTER);
    add(buttonPanelBottom, BorderLayout.SOUTH);

    // Syncs all button states once with the current process and step, because the buttons were
    // just created with fixed defaults such as next and ok disabled.
    processChange();

    LocaleChanger.getInstance().addObserver(this);

    setKeys();

    enableButton();
  }

  /**
   * erzeugt das Button Panel mit den ok/cancel/run ect buttons
   *
   * @return Das ButtonPanel mit den Buttons
   *
   */
  private JPanel createButtonPanel() {
    buttonPanelBottom = new JPanel();
    buttonPanelBottom.setLayout(new BorderLayout());

    JPanel runButtonPanel = new JPanel();

    // When no run description text exists for this step, the run button gets its own centred row
    // and next is placed in the arrow row. Otherwise the description label takes the centre and
    // the run button replaces next in the arrow row.
    if (showRunButtonSeparate()) {
      run = new IconButton();
      JButton createdRunButton = configureRunButton();

      runButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      runButtonPanel.add(createdRunButton);
      buttonPanelBottom.add(runButtonPanel, BorderLayout.CENTER);
    } else {
      // Only reached when showRunButtonSeparate found this resource, so the label always has the
      // step's run description text.
      String key = "step." + getStepNameAsString() + ".rundescription.text";
      JLabel runDescription = new AccessibleJLabel(Messages.getString(key));
      runButtonPanel.setLayout(new BorderLayout());
      runButtonPanel.add(runDescription, BorderLayout.CENTER);
      buttonPanelBottom.add(runButtonPanel, BorderLayout.CENTER);
    }

    // Must run before the arrow row is filled, because it replaces the help, font and protocol
    // button fields that addArrowAndActionButtons places.
    createArrowAndActionButtons();

    JPanel arrows = new JPanel(new GridBagLayout());

    addArrowAndActionButtons(arrows);

    buttonPanelBottom.add(arrows, BorderLayout.SOUTH);

    return buttonPanelBottom;
  }


  private void addArrowAndActionButtons(final JPanel arrows) {
    // Each add uses the next column of a single row, left to right: three font buttons, help, show
    // protocol, send protocol, status line, undo, prev, next or run, cancel, ok. With the separate
    // run button that is columns 0 to 11.
    Insets insets = new Insets(3, 3, 3, 3);

    int position = 0;

    arrows.setBorder(new TopSideBorder(1, UIManager.getColor("CurvedBorder.foreground")));
    JComponentUtils.setLookByLicence(smallFont, LicenceTyp.enable, arrows, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, insets, 0, 0));
    JComponentUtils.setLookByLicence(normalFont, LicenceTyp.enable, arrows,
            new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, insets, 0, 0));
    JComponentUtils.setLookByLicence(bigFont, LicenceTyp.enable, arrows, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, insets, 0, 0));
    arrows.add(helpButton, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, insets, 0, 0));
    ProductFunctions productFunctions = getProductFunctions();
    JComponentUtils.setLookByLicence(showProtocol, productFunctions.enableGeneralActionsSettingsProtocol(), arrows,
            new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, insets, 0, 0));
    DebugLevel debugLevel = Config.getInstance().getProtocolLevel();
    // Any protocol level other than none makes the protocol buttons usable, as long as the licence
    // entry is also editable.
    boolean showProtocolActions = !debugLevel.equals(DebugLevel.none);
    showProtocol.setEnabled(productFunctions.enableGeneralActionsSettingsProtocol().isEditable() && showProtocolActions);
    JComponentUtils.setLookByLicence(sendProtocol, productFunctions.enableGeneralActionsSettingsProtocol(), arrows, new GridBagConstraints(position++, 0, 1, 1, 0,
            1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, insets, 0, 0));
    sendProtocol.setEnabled(productFunctions.enableGeneralActionsSettingsProtocol().isEditable() && showProtocolActions);

    // The status line is the only cell with horizontal weight 1 and fill BOTH, so it takes all
    // spare width and pushes undo through ok to the right edge.
    arrows.add(statusLine, new GridBagConstraints(position++, 0, 1, 1, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, insets, 0, 0));

    // Hidden here; setActive later shows it only while the process has no next step.
    statusLine.setVisible(false);

    arrows.add(undo, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets, 0, 0));
    arrows.add(prev, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets, 0, 0));

    if (showRunButtonSeparate()) {
      arrows.add(next, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets, 0, 0));
    } else if (!showRunButtonSeparate()) {
      run = configureRunButton();
      arrows.add(run, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets, 0, 0));
    }

    arrows.add(cancel, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets, 0, 0));
    arrows.add(ok, new GridBagConstraints(position++, 0, 1, 1, 0, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets, 0, 0));
  }


  private boolean showRunButtonSeparate() {
    // A missing resource (null) for step.<name>.rundescription.text means there is no description
    // to show, and the run button gets its own centred row instead.
    return Messages.getResource("step." + getStepNameAsString() + ".rundescription.text") == null;
  }


  private void createArrowAndActionButtons() {
    helpButton = new IconButton();
    helpButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    Action kontextHelpAction = documentGetActionFactory().getContextSensitiveHelpAction();
    // Alt+F1 is set on the shared context help action itself, so the accelerator appears wherever
    // that action is used.
    kontextHelpAction.putValue(Action.ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.ALT_DOWN_MASK));

    helpButton.setAction(kontextHelpAction);
    helpButton.setToolTipText(Messages.getResource("button.help.kontext.tooltip"));
    helpButton.setText(null);

    smallFont = createFontButton(FontSize.SMALL);
    normalFont = createFontButton(FontSize.NORMAL);
    bigFont = createFontButton(FontSize.BIG);

    // A ButtonGroup keeps at most one of the three font buttons selected at a time.
    final ButtonGroup fontGroup = new ButtonGroup();
    fontGroup.add(smallFont);
    fontGroup.add(normalFont);
    fontGroup.add(bigFont);
    // Deferred to the event-dispatch thread so that selection and focus apply once the panel is
    // built. The button matching the document's current font size is selected and focused, and any
    // unlisted size falls back to normal.
    Runnable r = new Runnable() {
      @Override
      public void run() {
        switch (getDocumentInstance().getFontSize()) {
          case SMALL:
            fontGroup.setSelected(smallFont.getModel(), true);
            smallFont.setSelected(true);
            smallFont.requestFocus();
            break;
          case NORMAL:
            fontGroup.setSelected(normalFont.getModel(), true);
            normalFont.setSelected(true);
            normalFont.requestFocus();
            break;
          case BIG:
            fontGroup.setSelected(bigFont.getModel(), true);
            bigFont.setSelected(true);
            bigFont.requestFocus();
            break;
          default:
            fontGroup.setSelected(normalFont.getModel(), true);
            normalFont.setSelected(true);
            normalFont.requestFocus();
        }
      }
    };

    SwingUtilities.invokeLater(r);

    Document documentInstance = getDocumentInstance();
    ProductFunctions productFunctions = documentInstance.getProductFunctions();
    // The protocol buttons are rebuilt with real actions only when the protocol licence entry is
    // both visible and editable and the general menu is hidden. In every other case the plain
    // buttons from the field initialisers stay in place.
    if (productFunctions.enableGeneralActionsSettingsProtocol().isVisible() &&
            productFunctions.enableGeneralActionsSettingsProtocol().isEditable() && !productFunctions.enableGeneralMenu().isVisible()) {
      // Protocol Actions
      DebugLevel debugLevel = Config.getInstance().getProtocolLevel();
      boolean showProtocolActions = !debugLevel.equals(DebugLevel.none);

      ActionFactory actionFactory = documentGetActionFactory();
      showProtocol = new IconButton();
      showProtocol.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      showProtocol.setAction(actionFactory.createShowProtocolAction(false));
      showProtocol.setText(null);
      showProtocol.setEnabled(showProtocolActions);

      sendProtocol = new IconButton();
      sendProtocol.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      sendProtocol.setAction(actionFactory.createSendProtocolAction(false));
      sendProtocol.setText(null);
      sendProtocol.setEnabled(showProtocolActions);
    }

    undo.setAction(new UndoAction(this));
    undo.setEnabled(true);

    prev.setAction(new PrevAction(this));

    next.setAction(new NextAction(this));
    // Starts disabled; enableButton enables it once the step is complete, subject to the
    // second-to-last rule.
    next.setEnabled(false);
    next.setVisible(true);

    cancel.setAction(new CancelAction(this));

    ok.setAction(new OkAction(this));
    // Ok stays disabled until enableButton sees the process in the finished state.
    ok.setEnabled(false);
  }


  private IconButton createFontButton(final FontSize fontSize) {
    // The boolean constructor argument differs from the other buttons here; its effect is defined
    // in IconButton.
    IconButton fontButton = new IconButton(false);
    ChangeFontAction fontAction = documentGetActionFactory().createChangeFontAction(false, fontSize);
    fontButton.setAction(fontAction);
    fontButton.setText(null);
    fontButton.setEnabled(true);
    return fontButton;
  }


  private IconButton configureRunButton() {
    run = new IconButton();
    run.setAction(new RunAction(this));
    // This initial state is overridden by enableButton, which also requires the step to be
    // complete and treats a process that cannot process as runnable.
    run.setEnabled(getDocumentInstance().getProcessPolicy() != ProcessPolicy.runProcess);
    run.setFocusPainted(false);
    run.setVerticalTextPosition(SwingConstants.CENTER);
    run.setHorizontalTextPosition(SwingConstants.RIGHT);
    run.setBorder(CurvedBorder.BORDER_BLUE);
    run.addFocusListener(ComponentUtils.createFocusListenerFor(run));
    run.addMouseListener(ComponentUtils.createMouseAdapterFor(run));
    run.setContentAreaFilled(false);
    return run;
  }


  /**
   * Bindings use WHEN_IN_FOCUSED_WINDOW, so the shortcuts fire while any component in the window
   * has focus, not only this panel.
   */
  private void setKeys() {
    // next
    KeyStroke ksNext = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_DOWN_MASK);
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(ksNext, "next");
    // Next, prev, cancel and run go through doClick on their buttons, so a shortcut acts like a
    // click on the on-screen button. Alt+Down and Alt+Up instead call the process directly through
    // their own actions.
    this.getActionMap().put("next", new NextButtonAction());

    KeyStroke ksDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK);
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(ksDown, "down");
    this.getActionMap().put("down", new DownAction(this));

    KeyStroke ksPrev = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_DOWN_MASK);
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(ksPrev, "prev");
    this.getActionMap().put("prev", new PreviousButtonAction());

    KeyStroke ksUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_DOWN_MASK);
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(ksUp, "up");
    this.getActionMap().put("up", new UpAction(this));

    // Cancel
    KeyStroke ksCancel = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, KeyEvent.ALT_DOWN_MASK);
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(ksCancel, "cancel");
    this.getActionMap().put("cancel", new CancelButtonAction());

    // Run
    KeyStroke ksRun = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_DOWN_MASK);
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(ksRun, "run");
    this.getActionMap().put("run", new RunButtonAction());
  }

  /**
   * Diese Klasse stellt die Action für den NextButton bereit.
   */
  private class NextAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected NextAction(final Component parent) {
      super("button.step.next", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      // Moves to the next incomplete step, so completed steps in between are skipped, unlike
      // Alt+Down, which calls nextStep.
      ProcessI parentProcess = getParentProcess();
      if (parentProcess.hasNextStep()) {
        parentProcess.nextUncompleteStep();
      }
    }
  }


  /**
   * Diese Klasse stellt die Action für die Taste "nach unten" bereit.
   *
   *
   */
  private class DownAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected DownAction(final Component parent) {
      super("button.step.down", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      // Mirrors the next button's rule: from the second-to-last visible step, moving on is refused
      // while the process cannot process. This action does not check whether the step is complete.
      boolean isSecondToLast = isSecondToLastStep();
      ProcessI parentProcess = getParentProcess();
      if (isSecondToLast && !parentProcess.canProcess()) {
        return;
      } else {
        if (parentProcess.hasNextStep()) {
          parentProcess.nextStep();
        }
      }
    }

  }


  /**
   * Diese Klasse stellt die Action für den UndoButton bereit.
   *
   *
   */
  private class UndoAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected UndoAction(final Component parent) {
      super("button.step.undo", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      // Restarts the whole process. The form's change listeners are then notified so that views
      // bound to a ProcessFormular refresh, and the status line is reset.
      getParentProcess().restartProcess();
      if (step.getForm() instanceof ProcessFormular processFormular) {
        processFormular.notifyAllChangeListener();
      }
      statusLine.reset();
    }
  }


  /**
   * Diese Klasse stellt die Action für den PrevButton bereit.
   *
   *
   */
  private class PrevAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected PrevAction(final Component parent) {
      super("button.step.prev", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      ProcessI parentProcess = getParentProcess();
      // Goes back to the previous incomplete step; Alt+Up uses previousStep instead.
      if (parentProcess.hasPreviousStep()) {
        parentProcess.previousIncompleteStep();
      }
    }

  }


  /**
   * Diese Klasse stellt die Action für den UpButton bereit.
   *
   *
   */
  private class UpAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected UpAction(final Component parent) {
      super("button.step.up", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      ProcessI parentProcess = getParentProcess();
      if (parentProcess.hasPreviousStep()) {
        parentProcess.previousStep();
      }
    }

  }


  /**
   * Diese Klasse stellt die Action für den CancelButton bereit.
   *
   *
   */
  private class CancelAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected CancelAction(final Component parent) {
      super("button.step.cancel", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      String processName = getProcessName();
      String stepName = getStepNameAsString();
      LOG.info("Cancel: {} : {}", processName, stepName);
      // The process is cancelled and the view switches to the root process chooser.
      getParentProcess().cancelProcess();
      showRootProcess();
    }

  }


  /**
   * Diese Klasse stellt die Action für den RunButton bereit.
   *
   *
   */
  private class RunAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected RunAction(final Component parent) {
      // The key is built from the step name, so every step looks up its own run label.
      super("step." + getStepNameAsString() + ".action.run", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      String processName = getProcessName();
      String stepName = getStepNameAsString();
      LOG.info("Run: {} : {}", processName, stepName);

      // These button changes happen on the event-dispatch thread before the worker starts. Run is
      // disabled at once, so a second click cannot start another runner while this one works.
      cancel.setEnabled(false);
      undo.setVisible(true);
      undo.setEnabled(true);
      run.setVisible(true);
      run.setEnabled(false);

      Thread runner = new Thread() {
        @Override
        public void run() {
          LOG.info("Start Run");
          // The glass pane and startProcess apply only on the last step; on earlier steps the
          // thread only sets the finished tooltip.
          if (!getParentProcess().hasNextStep()) {
            final GUIClientStarter frame = getDocumentInstance().getFrame();
            // A one-element array lets the first runnable store the old focus policy and the
            // second runnable read it, since captured locals must be effectively final.
            final FocusTraversalPolicy[] oldPolicy = new FocusTraversalPolicy[1];
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                if (frame != null) {
                  glassPane = new GlassPane();
                  frame.setGlassPane(glassPane);
                  frame.getGlassPane().setVisible(true);
                } else {
                  glassPane = resetPane();
                }
                if (glassPane != null) {
                  glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
                // The focus traversal policy of the button bar is removed while the process runs
                // and restored by the second runnable.
                oldPolicy[0] = buttonPanelBottom.getFocusTraversalPolicy();
                buttonPanelBottom.setFocusTraversalPolicy(null);
              }
            });
            ((WorkingStepView) stepContent).startProcess();
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                if (glassPane != null) {
                  glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  glassPane.setVisible(false);
                  // Progress is set back to 0 so the next run starts from an empty indicator.
                  glassPane.setProgress(0);
                }
                buttonPanelBottom.setFocusTraversalPolicy(oldPolicy[0]);
              }
            });
          }
          // Uses the process name, matching the tooltip key that enableButton uses. The next call
          // to enableButton replaces this tooltip.
          String key = "step." + getProcessName() + ".action.run.finished.tooltip";
          String tooltip = Messages.getString(key);
          tooltip = MultiLineTooltips.wrapToolTip(tooltip);
          final String finishedTooltip = tooltip;
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              run.setToolTipText(finishedTooltip);
            }
          });
          LOG.info("Run end -> {}", tooltip);
        }
      };

      runner.start();
    }


    /**
     * With no frame this returns null, so no glass pane is shown and the cursor calls are skipped.
     */
    protected GlassPane resetPane() {
      return null;
    }

  }


  /**
   * Diese Klasse stellt die Action für den OkButton bereit.
   *
   *
   */
  private class OkAction extends AbstractSignerAction {
    /**
     * Konstruktor.
     *
     * @param parent dazugehörige Komponente für den Fokus
     */
    protected OkAction(final Component parent) {
      super("button.step.ok", parent);
      setKeyAndIcon(true);
    }


    @Override
    public void actionPerformed(final ActionEvent event) {
      String processName = getProcessName();
      String stepName = getStepNameAsString();
      LOG.info("Ok: {} : {}", processName, stepName);
      ProcessI parentProcess = getParentProcess();
      // Marks the process finished and then returns to the root process chooser.
      parentProcess.setFinished(true);

      showRootProcess();
    }

  }


  @Override
  public void processChange() {
    enableButton();
  }


  @Override
  public void stateChanged(final ChangeEvent event) {
    enableButton();
  }

  /**
   * Only steps whose licence entry is visible count. For visible steps [A, B, C] and this step
   * being B, the size is 3 and get(1) is B, so the result is true. With fewer than two visible
   * steps the result is false. The comparison is by reference.
   */
  private boolean isSecondToLastStep() {
    List<Step> allSteps = getParentProcess().getSteps();
    List<Step> allShownSteps = new ArrayList<>();
    for (Step s : allSteps) {
      if (s.getLicenceTyp().isVisible()) {
        allShownSteps.add(s);
      }
    }
    boolean isSecondToLast =
            allShownSteps.size() > 1 && allShownSteps.get(allShownSteps.size() - 2) == step;
    return isSecondToLast;
  }

  /**
   * Enabled die Buttons, je nach Kontext
   *
   */
  private void enableButton() {
    ProcessI parentProcess = getParentProcess();
    boolean complete = step.isStateComplete();
    boolean finished = parentProcess.getState().equals(FrameworkStatus.FrameworkState.finished);
    boolean hasNext = parentProcess.hasNextStep();
    boolean hasPrev = parentProcess.hasPreviousStep();
    boolean isSecondToLast = isSecondToLastStep();
    boolean canProcess = parentProcess.canProcess();

    // The runProcess flag is true when the policy is not runProcess, and it is forced true when
    // the process cannot process. Example: policy runProcess with canProcess true gives false, so
    // run stays disabled; the same policy with canProcess false gives true.
    boolean runProcess = getDocumentInstance().getProcessPolicy() != ProcessPolicy.runProcess;
    if (!canProcess) {
      runProcess = true;
    }

    prev.setVisible(hasPrev);
    next.setHidden(!hasNext);
    // Next needs a complete step. On the second-to-last visible step it also needs canProcess; a
    // complete second-to-last step with canProcess false leaves next disabled.
    next.setEnabled(complete && (!isSecondToLast || canProcess));
    // Ok and cancel swap places: finished shows and enables ok, otherwise cancel is shown and
    // enabled.
    ok.setVisible(finished);
    ok.setEnabled(finished);
    cancel.setVisible(!finished);
    cancel.setEnabled(!finished);
    undo.setVisible(step instanceof WorkingStep);
    undo.setEnabled(true);
    run.setVisible(step instanceof WorkingStep);
    run.setEnabled(complete && runProcess);
    // The tooltip is cleared for every step first and set again only for working steps: the ready
    // text when run is enabled, otherwise the finished text if the process can process and the
    // incomplete text if it cannot.
    run.setToolTipText(null);
    if (step instanceof WorkingStep) {
      ProcessName processName = parentProcess.getProcessName();
      String runDisabledTooltip =
              canProcess ? Messages.getString("step." + processName + ".action.run.finished.tooltip")
                      : Messages.getString("step." + processName + ".action.run.incomplete.tooltip");
      run.setToolTipText(run.isEnabled() ? Messages.getString("step." + processName + ".action.run.ready.tooltip") : runDisabledTooltip);
    }
    boolean ready = !finished && complete;
    // This is true when the step is complete or the process is finished, and the status line is
    // then reset.
    if (ready || finished) {
      statusLine.reset();
    }
  }


  @Override
  public void propertyChange(final PropertyChangeEvent evt) {
    // Rebuilds the whole bar, so labels, tooltips and actions are read again from Messages. The
    // new buttons start with their defaults, so enableButton must run before the bar is shown
    // again.
    if (buttonPanelBottom != null) {
      remove(buttonPanelBottom);
      buttonPanelBottom = createButtonPanel();
    }
    enableButton();
    if (buttonPanelBottom != null) {
      add(buttonPanelBottom, BorderLayout.SOUTH);
    }
    this.repaint();
    // Revalidate is needed because a component was removed and added, which requires a new layout.
    this.revalidate();
  }


  /**
   * Sets the help key and visibility if the status line.
   *
   * @param active the new activation state
   */
  @Override
  public void setActive(final boolean active) {
    // Falls back from the root pane to the top-level ancestor, then to getRootPane, so the help
    // key binds to the highest component found.
    Component rootPane = SwingUtilities.getRootPane(this);
    if (rootPane == null) {
      Component comp = SwingUtilities.getRoot(this);
      if (comp != null) {
        rootPane = comp;
      } else {
        rootPane = this.getRootPane();
      }
    }
    ProcessI parentProcess = getParentProcess();
    String stepName = getStepNameAsString();
    if (active) {
      LOG.trace("");
      // The help id is <process>.<step>.helpcontext. When that resource is missing, an empty help
      // key is set and the gap is logged at debug level.
      String helpContextId = getProcessName() + "." + stepName + ".helpcontext";
      if (Messages.getResource(helpContextId) != null) {
        HelpAction.enableHelpKey(rootPane, Messages.getResource(helpContextId));
      } else {
        LOG.debug("{} fehlt in den Properties", helpContextId);
        HelpAction.enableHelpKey(rootPane, "");
      }
    }
    // Runs for both active and inactive calls: the status line is shown only while the process has
    // no next step.
    statusLine.setVisible(!parentProcess.hasNextStep());
  }

  /**
   * Diese Klasse handelt beim drücken auf den Next-Button
   *
   */
  private final class NextButtonAction extends AbstractAction {
    @Override
    public void actionPerformed(final ActionEvent e) {
      next.doClick();
    }
  }

  /**
   * Diese Klasse handelt beim drücken auf den PreviousButton
   *
   */
  private final class PreviousButtonAction extends AbstractAction {
    @Override
    public void actionPerformed(final ActionEvent e) {
      prev.doClick();
    }
  }

  /**
   * Diese Klasse handelt beim drücken auf den RunButton
   *
   */
  private final class RunButtonAction extends AbstractAction {
    @Override
    public void actionPerformed(final ActionEvent e) {
      String processName = getProcessName();
      String stepName = getStepNameAsString();
      LOG.info("RunButton : {} : {}", processName, stepName);
      run.doClick();
    }
  }

  /**
   * Diese Klasse handelt beim drücken auf den CancelButton
   *
   */
  private final class CancelButtonAction extends AbstractAction {
    @Override
    public void actionPerformed(final ActionEvent e) {
      cancel.doClick();
    }
  }

  @Override
  public void requestFocus() {
    // Focus goes to the step's own content, not to the button bar.
    stepContent.requestFocus();
  }

  private ProcessI getParentProcess() {
    return step.getParent();
  }

  private String getProcessName() {
    return getParentProcess().getProcessName().getName();
  }

  private String getStepNameAsString() {
    return step.getStepName().getName();
  }

  private Document getDocumentInstance() {
    return Document.getInstance();
  }

  private ProductFunctions getProductFunctions() {
    return getDocumentInstance().getProductFunctions();
  }

  private ActionFactory documentGetActionFactory() {
    return getDocumentInstance().getActionFactory();
  }

  private void showRootProcess() {
    // Switches the display to the root process chooser; cancel and ok both finish this way.
    getDocumentInstance().getProcessFactory().getProcessChoose().showProcess(RootProcessName.getInstance());

  }

}
