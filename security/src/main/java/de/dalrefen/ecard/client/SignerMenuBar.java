/*
 * Builds the main window's menu bar once, in the constructor: a file menu with one item per
 * visible process plus exit, a settings menu, an optional protocol menu and a help menu. Menu
 * texts and mnemonics come from Messages by key, and each menu and item is named after its key.
 * Licence flags from ProductFunctions decide whether each process item, the protocol menu and the
 * whole bar are shown and enabled. The two protocol actions are created before the menus and kept
 * in fields, so createProtocolMenu can add them and callers can reach them through the getters.
 */
package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.action.AbstractSignerAction;
import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.action.ChangeFontAction;
import de.dalrefen.ecard.client.action.ProcessActionHandler;
import de.dalrefen.ecard.client.action.SendProtocolAction;
import de.dalrefen.ecard.client.action.ShowProtocolAction;
import de.dalrefen.ecard.client.action.SubsequentProcessHandler;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.ClientView;
import de.dalrefen.ecard.client.gui.FontSize;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.SubsequentProcessFactory;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.dalrefen.debug_mode.DebugLevel;

import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Menu bar of the main window: the processes and exit, the settings (configure, export, import
 * and reset of the configuration, subsequent processes, font size, language), the protocol and
 * the help. The licence decides which parts are shown and usable.
 */
public class SignerMenuBar extends JMenuBar
{
    private static final long serialVersionUID = -2468246386927355741L;

    private static final Logger LOG = LogManager.getLogger( SignerMenuBar.class );

    /** The languages the client has texts for. */
    static final Locale[] LOCALES = { Locale.GERMAN, Locale.ENGLISH };

    /**
     * The file menu's process items call this handler when they are clicked.
     */
    private final transient ProcessActionHandler processActionHandler;

    private final ShowProtocolAction showProtocolAction;

    private final SendProtocolAction sendProtocolAction;

    public SignerMenuBar( JRootPane rootPane, ClientView clientView, ProductFunctions productFunctions,
                          ProcessActionHandler processActionHandler )
    {
        this.processActionHandler = processActionHandler;

        ActionFactory actionFactory = Document.getInstance().getActionFactory();
        showProtocolAction = actionFactory.createShowProtocolAction( true );
        sendProtocolAction = actionFactory.createSendProtocolAction( true );
        // Both protocol actions are disabled only when the configured level is none, which writes
        // no protocol. A null level does not equal none, so it counts as on.
        boolean protocolOn = !DebugLevel.none.equals( Config.getInstance().getProtocolLevel() );
        showProtocolAction.setEnabled( protocolOn );
        sendProtocolAction.setEnabled( protocolOn );

        add( createFileMenu( clientView, actionFactory ) );
        add( createSettingsMenu( actionFactory ) );
        // When its licence is not visible, the protocol menu is left out, but the two actions
        // still exist for the getters. When it is visible but not editable, the menu is shown
        // disabled.
        LicenceTyp protocolLicence = productFunctions.enableGeneralActionsSettingsProtocol();
        if( protocolLicence.isVisible() )
        {
            add( createProtocolMenu( protocolLicence.isEditable() ) );
        }
        add( createHelpMenu( actionFactory ) );

        // These run after all menus are added and apply the general menu licence to the bar as a
        // whole.
        setVisible( productFunctions.enableGeneralMenu().isVisible() );
        setEnabled( productFunctions.enableGeneralMenu().isEditable() );
    }

    /**
     * Looks up the text by key and a mnemonic under key plus ".mnemonic", using only its first
     * character. For "menu.file", a missing text shows as "!menu.file!", and a missing or empty
     * mnemonic key leaves no mnemonic.
     */
    private static JMenu createMenu( String key )
    {
        JMenu menu = new JMenu( Messages.getString( key ) );
        String mnemonic = Messages.getResource( key + ".mnemonic" );
        if( mnemonic != null && !mnemonic.isEmpty() )
        {
            menu.setMnemonic( mnemonic.charAt( 0 ) );
        }
        menu.setName( key );
        return menu;
    }

    /**
     * The item takes its text and behaviour from the action. It is named after the action's key,
     * and the action's change listener is attached to it.
     */
    private static JMenuItem createItem( AbstractSignerAction action )
    {
        JMenuItem item = new JMenuItem( action );
        item.setName( action.getActionKeyName() );
        item.addChangeListener( action.createChangeListenerForMenuItem() );
        return item;
    }

    private JMenu createFileMenu( ClientView clientView, ActionFactory actionFactory )
    {
        JMenu menu = createMenu( "menu.file" );
        // Without a client view the file menu holds only the exit item.
        if( clientView != null )
        {
            for( ProcessI process : clientView.getProcessChooseView().getProcesses() )
            {
                LicenceTyp licenceTyp = process.getLicenceTyp();
                // Invisible processes get no item; visible but non-editable ones get a disabled
                // item.
                if( !licenceTyp.isVisible() )
                {
                    continue;
                }
                ProcessName name = process.getProcessName();
                JMenuItem item = new JMenuItem( name.getDisplayName() );
                item.setName( "menu.process." + name.getName() );
                item.setEnabled( licenceTyp.isEditable() );
                item.addActionListener( e -> processActionHandler.startProcess( name ) );
                menu.add( item );
            }
            // The separator is added only when at least one process item was added, so Exit never
            // follows a lone separator.
            if( menu.getItemCount() > 0 )
            {
                menu.addSeparator();
            }
        }
        menu.add( createItem( actionFactory.createExitAction() ) );
        return menu;
    }

    private JMenu createSettingsMenu( ActionFactory actionFactory )
    {
        JMenu menu = createMenu( "menu.settings" );
        menu.add( createItem( actionFactory.getConfigureAction() ) );
        menu.addSeparator();
        menu.add( createItem( actionFactory.createExportConfigFileAction() ) );
        menu.add( createItem( actionFactory.createImportConfigFileAction() ) );
        menu.add( createItem( actionFactory.createResetConfigFileAction() ) );
        menu.addSeparator();
        menu.add( createItem( actionFactory.createManageSubsequentProcessAction( new ConfigSubsequentProcessHandler() ) ) );
        menu.addSeparator();
        menu.add( createFontMenu( actionFactory ) );
        menu.add( createLanguageMenu() );
        return menu;
    }

    /**
     * One radio item per FontSize value; the button group keeps exactly one checked after a click.
     * The item equal to the document's current size starts selected, and if none matches, none
     * starts selected.
     */
    private static JMenu createFontMenu( ActionFactory actionFactory )
    {
        JMenu menu = createMenu( "menu.font" );
        ButtonGroup group = new ButtonGroup();
        FontSize current = Document.getInstance().getFontSize();
        for( FontSize size : FontSize.values() )
        {
            ChangeFontAction action = actionFactory.createChangeFontAction( true, size );
            JRadioButtonMenuItem item = new JRadioButtonMenuItem( action );
            item.setName( action.getActionKeyName() );
            item.setSelected( size.equals( current ) );
            group.add( item );
            menu.add( item );
        }
        return menu;
    }

    /**
     * One radio item per entry of LOCALES, each labelled in its own language (Locale.GERMAN shows
     * "Deutsch"). Selection compares language codes only, so a current locale of de_DE selects the
     * German item.
     */
    private static JMenu createLanguageMenu()
    {
        JMenu menu = createMenu( "menu.language" );
        ButtonGroup group = new ButtonGroup();
        Locale current = LocaleChanger.getInstance().getActualLocale();
        for( Locale locale : LOCALES )
        {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem( locale.getDisplayLanguage( locale ) );
            item.setName( "menu.language." + locale.getLanguage() );
            item.setSelected( locale.getLanguage().equals( current.getLanguage() ) );
            item.addActionListener( e -> {
                LOG.info( "Sprache: {}", locale );
                LocaleChanger.getInstance().setLocale( locale, true );
                Config.getInstance().storeDefault();
            } );
            group.add( item );
            menu.add( item );
        }
        return menu;
    }

    /**
     * The menu always holds both protocol actions. When editable is false the menu itself is
     * disabled, while each action keeps the enabled state set in the constructor.
     */
    private JMenu createProtocolMenu( boolean editable )
    {
        JMenu menu = createMenu( "menu.protocol" );
        menu.add( createItem( showProtocolAction ) );
        menu.add( createItem( sendProtocolAction ) );
        menu.setEnabled( editable );
        return menu;
    }

    private static JMenu createHelpMenu( ActionFactory actionFactory )
    {
        JMenu menu = createMenu( "menu.help" );
        menu.add( createItem( actionFactory.createHelpAction() ) );
        return menu;
    }

    public SendProtocolAction getSendProtocolAction()
    {
        return sendProtocolAction;
    }

    public ShowProtocolAction getShowProtocolAction()
    {
        return showProtocolAction;
    }

    /**
     * The subsequent processes are kept in the process properties of the configuration.
     */
    private static final class ConfigSubsequentProcessHandler implements SubsequentProcessHandler
    {
        /**
         * Reads the list from the configuration's process properties on every call; nothing is
         * cached here.
         */
        @Override
        public List<SubsequentProcess> getSubsequentProcesses()
        {
            return SubsequentProcessFactory.loadSubsequentProcess( Config.getInstance().getProcessProperties() );
        }

        @Override
        public void setSubsequentProcesses( List<SubsequentProcess> subsequentProcesses )
        {
            // With no process properties yet, an empty XMLProperties is used so saving has a
            // target. The returned properties are put back into the configuration before it is
            // stored.
            XMLProperties properties = Config.getInstance().getProcessProperties();
            if( properties == null )
            {
                properties = new XMLProperties();
            }
            Config.getInstance().setProcessProperties(
                    SubsequentProcessFactory.saveSubsequentProcess( subsequentProcesses, properties ) );
            Config.getInstance().storeDefault();
        }
    }
}
