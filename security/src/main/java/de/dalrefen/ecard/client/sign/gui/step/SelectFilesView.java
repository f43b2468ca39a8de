package de.dalrefen.ecard.client.sign.gui.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.DropSelectedFileHandler;
import de.dalrefen.ecard.client.action.RemoveFileHandler;
import de.dalrefen.ecard.client.control.step.FileSelectionStep;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.DescriptionPanel;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.buttons.IconButton;
import de.dalrefen.ecard.client.gui.view.component.table.FileDropTargetHandler;
import de.dalrefen.ecard.client.gui.view.component.table.processfile.ProcessFileTableFactory;
import de.dalrefen.ecard.client.gui.view.component.table.processfile.ProcessFileTableI;
import de.dalrefen.ecard.client.gui.view.component.table.processfile.ProcessFileTableListenerFactory;
import de.dalrefen.ecard.client.gui.view.component.table.processfile.ProcessFileTableModelI;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.gui.SignProcessHelper;
import de.dalrefen.ecard.client.sign.model.formular.process.SignProcessFormular;
import de.dalrefen.ecard.client.sign.model.formular.process.impl.SignFormular;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * UI class for the select file step. The decrypt and verify views extend it and only differ in
 * their resource keys and in how a loaded file becomes a process file.
 *
 * @param <F> the kind of the chosen files
 */
public class SelectFilesView<F extends ViewableProcessFile> extends JPanel implements StepChangedListener,
        DropSelectedFileHandler, RemoveFileHandler, PropertyChangeListener {

    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(SelectFilesView.class);
    /**
     * Refernce to the control for the seclect file step.
     */
    protected final transient FileSelectionStep<F> signSelectFilesStep;
    /**
     * The <code>DescriptionPanel</code> that shows a small description about this step.
     */
    private DescriptionPanel descPanel;
    /**
     * The <code>processFileTable</code> shows files added to the process in a list.
     */
    private transient ProcessFileTableI processFileTable;

    /**
     * Constructor that expects the control of the step.
     *
     * @param parSelectFiles <code>SelectFiles</code> instance representing this step control
     */
    public SelectFilesView(final FileSelectionStep<F> parSelectFiles) {
        LOG.trace("sign : selectfiles");
        signSelectFilesStep = parSelectFiles;
        initGUI();
        signSelectFilesStep.addStateChangeListener(this);
        // Locale changes arrive through propertyChange, which rebuilds the whole panel via
        // initGUI.
        LocaleChanger.getInstance().addObserver(this);
    }

    /**
     * Initializes the Gui.
     */
    private void initGUI() {
        LOG.trace("sign : selectfiles");  
        setLayout(new BorderLayout());
        descPanel = new DescriptionPanel(getDescriptionKey());
        add(descPanel, BorderLayout.NORTH);
        processFileTable = ProcessFileTableFactory.createProcessFileTable(signSelectFilesStep.getParent()
                .getProcessName());
        ((JTable) processFileTable).addMouseListener(ProcessFileTableListenerFactory.createProcessFileTableMouseListener(signSelectFilesStep.getParent()));
        ((JTable) processFileTable).addKeyListener(ProcessFileTableListenerFactory.createProcessFileTableKeyListener(signSelectFilesStep.getParent()));
        ((JTable) processFileTable).addKeyListener(new KeyAdapter() {
            // This listener is added after the factory's key listener. Consuming Enter here keeps
            // the JTable's own Enter key binding from running, because key bindings are skipped
            // for consumed events.
            public void keyPressed(KeyEvent keyEvent) {
                if (keyEvent.isConsumed()) {
                    return;
                }
                if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                    keyEvent.consume();
                }
            }
        });
        final JScrollPane scrollPane = new JScrollPane((JTable) processFileTable);
        scrollPane.setBorder(CurvedBorder.createDefault());
        ((JTable) processFileTable).addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                scrollPane.setBorder(CurvedBorder.FOCUSED_BORDER);
            }

            public void focusLost(FocusEvent e) {
                scrollPane.setBorder(CurvedBorder.DEFAULT_BORDER);
            }
        });

        // Only the first character of the resource is used. Alt plus that character anywhere in
        // the window focuses the table.
        String mnemonic = Messages.getResource(getMnemonicKey());
        if (mnemonic != null) {
            KeyStroke ks = KeyStroke.getKeyStroke("alt " + mnemonic.charAt(0));
            int condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
            scrollPane.getInputMap(condition).put(ks, "selectTable");
        }

        scrollPane.getActionMap().put("selectTable", new SetFocusOnTableAction());
        add(scrollPane, BorderLayout.CENTER);
        // The DropTarget constructor attaches itself to scrollPane, so the instance need not be
        // kept.
        new DropTarget(scrollPane, new FileDropTargetHandler(this));
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(2, 1));
        add(buttonPanel, BorderLayout.WEST);
        final Document documentInstance = Document.getInstance();
        IconButton selectFilesButtonAdd = new IconButton();
        // The button is always created but only shown when the "addfiles" licence is visible. Its
        // enabled state follows that licence's isEditable.
        selectFilesButtonAdd.setAction(documentInstance.getActionFactory().createSelectFile(this,
                "action.selectfile", JFileChooser.FILES_ONLY, true, true));
        if (documentInstance.getProductFunctions()
                .getLicence(signSelectFilesStep.getLicenceTypKey() + "/addfiles").isVisible()) {
            buttonPanel.add(selectFilesButtonAdd);
            selectFilesButtonAdd.getAction().setEnabled(documentInstance.getProductFunctions()
                    .getLicence(signSelectFilesStep.getLicenceTypKey() + "/addfiles")
                    .isEditable());
        }


        IconButton selectFilesButtonRemove = new IconButton();
        selectFilesButtonRemove.setAction(documentInstance.getActionFactory().createRemoveFile(this,
                "action.removefile"));


        // The Delete key is bound for any focused descendant of this panel and shares the remove
        // button's Action. The enabled state set below therefore also governs the key. The binding
        // exists even when the remove button is not shown.
        KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke("DELETE");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(deleteKeyStroke, "deleteAction");
        this.getActionMap().remove("deleteAction");
        this.getActionMap().put("deleteAction", selectFilesButtonRemove.getAction());


        if (documentInstance.getProductFunctions()
                .getLicence(signSelectFilesStep.getLicenceTypKey() + "/removefiles").isVisible()) {
            buttonPanel.add(selectFilesButtonRemove);
            selectFilesButtonRemove.getAction().setEnabled(documentInstance.getProductFunctions()
                    .getLicence(signSelectFilesStep.getLicenceTypKey() + "/removefiles")
                    .isEditable());
        }
        // Runs on every initGUI, including rebuilds after a locale change. Each time it clears all
        // files when the step's licence is not usable in the process.
        if (!documentInstance.getProductFunctions().getLicence(signSelectFilesStep.getLicenceTypKey()).useInProcess()) {
            signSelectFilesStep.removeAllFiles();
        }
        // The event argument is unused. This fills the table from the step's current file list.
        stateChanged(null);
        JComponentUtils.setLookByLicence(this, signSelectFilesStep.getLicenceTyp());
    }

    /**
     * Called when state of <code>SelectFiles</code> control changes. (Implements StepChangedListener interface).
     *
     * @param event the change event
     */
    public void stateChanged(final ChangeEvent event) {
        ((ProcessFileTableModelI) processFileTable.getModel()).setDataVector(signSelectFilesStep.getFiles().toArray());
        processFileTable.setColumnWidth();
    }

    /**
     * (non-Javadoc)
     *
     * @see de.dalrefen.ecard.client.action.DropSelectedFileHandler#getLastFolder()
     */
    public File getLastFolder() {
        // setFileToLoad stores the last loaded file's own absolute path under this key, not its
        // parent folder.
        String lastUsedFolder = signSelectFilesStep.getApplicationProperties().getProperty("last_folder", null);
        File lastFolder = null;
        if (lastUsedFolder != null) {
            lastFolder = new File(lastUsedFolder);
        }
        return lastFolder;
    }

    /**
     * (non-Javadoc)
     *
     * @see de.dalrefen.ecard.client.action.DropSelectedFileHandler#setFileToLoad(java.io.File)
     */
    public void setFileToLoad(final File fileToLoad) {

        // Null is skipped silently. Directories and missing paths, and files already in the list
        // with the same absolute path, are logged and skipped.
        if (fileToLoad == null) {
            return;
        }

        if (!fileToLoad.isFile()) {
            LOG.warn("{} is not a file", fileToLoad.getName());
            return;
        }

        if (fileExists(fileToLoad)) {
            LOG.warn("{} is exists", fileToLoad.getName());
            return;
        }

        F processFile = createProcessFile(fileToLoad);
        signSelectFilesStep.addFile(processFile);
        signSelectFilesStep.setApplicationProperty("last_folder", fileToLoad.getAbsolutePath());
    }

    /**
     * (non-Javadoc)
     *
     * @see de.dalrefen.ecard.client.action.DropSelectedFileHandler#setFilesToLoad(java.io.File[])
     */
    public void setFilesToLoad(final File[] filesToLoad) {

        if (filesToLoad == null || filesToLoad.length == 0) {
            return;
        }

        // Each file is handled on its own, so a skipped file does not stop the rest.
        for (File file : filesToLoad) {
            setFileToLoad(file);
        }
    }

    /**
     * Returns the licence for this process step.
     * @return The licence
     */
    public LicenceTyp getLicenceTyp() {
        return Document.getInstance().getProductFunctions()
                .getLicence(signSelectFilesStep.getLicenceTypKey() + "/addfiles");
    }

    /**
     * @return the key of the description shown above the list
     */
    protected String getDescriptionKey() {
        return "sign.step.selectfiles";
    }

    /**
     * @return the key of the mnemonic that focuses the list
     */
    protected String getMnemonicKey() {
        return "view.step.sign.selectfiles.list.header.mnemonic";
    }

    /**
     * Creates the process file of a loaded file; here that of the sign process.
     *
     * @param fileToLoad the loaded file
     * @return the process file to add to the step
     */
    @SuppressWarnings("unchecked")
    protected F createProcessFile(final File fileToLoad) {
        // Assumes the step's parent is a SignProcess whose formular is a SignFormular; otherwise
        // the casts throw ClassCastException.
        return (F) createProcessSignedFile(fileToLoad,
                ((SignFormular) ((SignProcess) signSelectFilesStep.getParent()).getProcessFormular()));
    }

    /**
     * Creates a <code>ProcessSignedFile</code> from a file.
     * <p>
     * If a matching detached CMS signature file (<code>.p7s</code>) exists and the user agrees,
     * the signature file is used instead, with the given file as its detached data.
     *
     * @param file The file to wrap
     * @param signFormular the formular whose signature type is set for a detached signature
     *
     * @return The <code>ProcessSignedFile</code>
     */
    public static ProcessSignedFile createProcessSignedFile(File file, SignProcessFormular signFormular) {
        ProcessSignedFile psf = new ProcessSignedFile(file);
        // The signature is looked up next to the data file, e.g. /tmp/a.pdf gives /tmp/a.pdf.p7s.
        File signatureFile = new File(file.getAbsoluteFile() + ".p7s");
        if (signatureFile.exists()) {
            if (SignProcessHelper.checkCMSDetachedMatch(file, signatureFile)) {
                // Only answer 0 switches to the signature file. That answer also sets the
                // signature type on the whole formular, not just on this file. Any other answer
                // keeps the plain file.
                if (Document.getInstance().showOptionDialog(null, "cms.sign.multiple", 2, -1) == 0) {
                    signFormular.setSignatureType(SignatureType.detachedPKCS7);
                    psf = new ProcessSignedFile(signatureFile);
                    psf.setDetachedFile(file);
                    psf.multipleCmsSignatures = true;
                }
            }
        }
        return psf;
    }

    /**
     * Returns true if a <code>ProcessSignedFile</code> for the <code>File</code> exists.
     *
     * @param file The <code>File</code>
     *
     * @return True if a <code>ProcessSignedFile</code> exits otherwise false
     */
    private boolean fileExists(final File file) {
        String absoluteName = file.getAbsolutePath();
        List<F> files = signSelectFilesStep.getFiles();
        for (F pfs : files) {
            if (pfs.getFile().getAbsolutePath().equals(absoluteName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * (non-Javadoc)
     *
     * @see de.dalrefen.ecard.client.action.RemoveFileHandler#getFilesToRemove()
     */
    public Object[] getFilesToRemove() {
        // Selected row indices are used directly as indexes into getFiles(), which relies on
        // stateChanged having filled the table in that list's order.
        int[] selectedRows = processFileTable.getSelectedValues();
        Object[] objectsToRemove = new Object[selectedRows.length];

        List<F> alleFiles = signSelectFilesStep.getFiles();

        for (int i = 0; i < selectedRows.length; i++) {
            objectsToRemove[i] = alleFiles.get(selectedRows[i]);
        }

        return objectsToRemove;
    }

    /**
     * (non-Javadoc)
     *
     * @see de.dalrefen.ecard.client.action.RemoveFileHandler#removeFiles(java.lang.Object[])
     */
    public void removeFiles(final Object[] files) {
        LOG.debug("removeFiles for {} elemente", files.length);

        // Entries that are not among the step's files are ignored. The selection is cleared
        // afterwards, since the removed rows' indices no longer apply.
        List<F> alleFiles = signSelectFilesStep.getFiles();
        for (Object obj : files) {
            int index = alleFiles.indexOf(obj);
            if (index >= 0) {
                signSelectFilesStep.removeFile(alleFiles.get(index));
            }
        }

        processFileTable.clearSelection();
    }

    private class SetFocusOnTableAction extends AbstractAction {
        /**
         * The serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        public SetFocusOnTableAction() {
            super();
        }

        /**
         * {@inheritDoc}.
         */
        @Override
        public void actionPerformed(final ActionEvent arg0) {
            // Bound to the Alt mnemonic; it also selects the first row so keyboard users land on
            // an entry.
            processFileTable.requestFocusInWindow();
            ((JTable) processFileTable).getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent )
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        LOG.trace("sign : selectfiles");  
        // Everything built in initGUI is recreated, including the table and its listeners. The
        // registrations made in the constructor are kept and not repeated.
        removeAll();
        initGUI();
        revalidate();
    }

    /**
     * Sets the active state of the view; nothing is done here.
     *
     * @param newActive indicates whether the panel is active
     */
    public void setActive(final boolean newActive) {
        LOG.trace("sign : selectfiles");  
        if (newActive) {
            LOG.debug("set active: selectfiles : nothin to do");
            // hier nichts tun
        }
    }

    public DescriptionPanel getDescPanel() {
        return descPanel;
    }



    /**
     * Only for testing!!.
     * @param args test parameters
     */
    public static void main(String[] args) {
        // Shows only the dialog used when a matching .p7s is found.
        Document.getInstance().showOptionDialog(null, "cms.sign.multiple", 2, -1);   
    }
}
