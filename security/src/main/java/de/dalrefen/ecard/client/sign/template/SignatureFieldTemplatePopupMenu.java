/*
 * Builds a Swing popup menu that lists the stored signature field templates as load entries,
 * followed by a save entry and an administration entry. init rebuilds the whole menu from the
 * shared template list each time and passes this menu to that list as its listener. When a
 * template reports it has loaded, loaded copies the template into the sign configuration given at
 * construction. Saving asks for a name, turns it into a file in the configuration folder, confirms
 * any overwrite, then fills a template from the visual panel and stores it. Each entry's label,
 * tooltip and icon come from message keys derived from its action key.
 */
package de.dalrefen.ecard.client.sign.template;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.buttons.IconButtonUtil;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.VisualPDFPanel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Popup menu listing the {@link SignatureFieldTemplate}s with actions to load, save and
 * administrate them.
 *
 */
public class SignatureFieldTemplatePopupMenu extends PopupMenu implements
		SignatureFieldTemplateListener
{
	/**
	 * The keys of all template entries
	 *
	 */
	private static enum ActionKey
	{
		/**
		 * Each constant's lowercased name becomes the last part of its message key, e.g. LOAD
		 * gives "config.dialog.visualpdf.visualisation.template.load".
		 */
		LOAD,
		SAVE,
		ADMIN;
	};

	private static final Logger LOG = LogManager.getLogger(SignatureFieldTemplatePopupMenu.class);

	private final SignConfig config;
	private final VisualPDFPanel parent;



	public SignatureFieldTemplatePopupMenu(VisualPDFPanel parent, JComponent invoker,
			SignConfig config)
	{
		super(invoker);
		this.parent = parent;
		this.config = config;
	}

	@Override
	public void init()
	{
		// Clearing first lets init run repeatedly without duplicating entries.
		pMenu.removeAll();
		List<SignatureFieldTemplate> templates = SignatureFieldTemplateList.getInstance()
				.getTemplates(this);
		for (SignatureFieldTemplate template : templates)
		{
			LoadAction load = new LoadAction(template);
			JMenuItem menuItem = load.createJMenuItem();
			pMenu.add(menuItem);
		}
		// The separator is added only when at least one load entry exists, so an empty list does
		// not start the menu with a separator.
		if (!templates.isEmpty())
		{
			pMenu.addSeparator();
		}
		SaveAction save = new SaveAction();
		JMenuItem menuItem = save.createJMenuItem();
		// The listener swaps in the rollover icon while the item is armed; load entries get no
		// such listener.
		menuItem.addChangeListener(save.createChangeListenerForMenuItem());
		pMenu.add(menuItem);
		AdministrateAction administrate = new AdministrateAction();
		menuItem = administrate.createJMenuItem();
		menuItem.addChangeListener(administrate.createChangeListenerForMenuItem());
		pMenu.add(menuItem);
	}

	/**
	 *
	 * Action to load a {@link SignatureFieldTemplate} into the Popup window
	 *
	 *
	 */
	private class LoadAction extends AbstractTemplateAction
	{

		private static final long serialVersionUID = 1L;
		private final transient SignatureFieldTemplate template;

		public LoadAction(SignatureFieldTemplate t)
		{
			super(ActionKey.LOAD);
			this.template = t;
			String name = template.toString();
			// Strips the template suffix for display, e.g. a string form "office.signpdf_tmpl" is
			// shown as "office"; this replaces the name set from the message key.
			name = name.replace(".signpdf_tmpl", "");
			putValue(Action.NAME, name);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			try {
				// The template reads its data first, and only then does the panel reload, so the
				// panel sees the new values.
				template.load();
				parent.load();
			} catch (IOException ex) {
				LOG.error("", ex);
				// On failure the error dialog's "NAME" placeholder is filled with the suffix-free
				// template name.
				String key = "config.dialog.visualpdf.visualisation.template.error.dialog.load";
				String message = Messages.getString(key);
				String templateName = template.toString();
				templateName = templateName.replace(".signpdf_tmpl", "");
				message = message.replace("NAME", templateName);
				JLabel messageLabel = (JLabel) ComponentUtils.makeFocusable(new JLabel(message));
				key = "config.dialog.visualpdf.visualisation.template.error.dialog.title";
				String title = Messages.getString(key);
				JOptionPane.showMessageDialog(parent.getView(), messageLabel, title,
						JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	private class AdministrateAction extends AbstractTemplateAction
	{

		private static final long serialVersionUID = 1L;

		public AdministrateAction()
		{
			super(ActionKey.ADMIN);
			// Set after the super constructor because resourceKey is only assigned there; these
			// fields feed the rollover listener.
			icon = IconButtonUtil.getPropertyIcon(resourceKey);
			rolloverIcon = IconButtonUtil.getRolloverIcon(resourceKey);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SignatureFieldTemplateDialog dialog = new SignatureFieldTemplateDialog(parent
					.getJFrame());
			dialog.setVisible(true);
		}

	}

	/**
	 *
	 * Action to store the values of the Popup window into the {@link SignatureFieldTemplate}
	 *
	 *
	 */
	private class SaveAction extends AbstractTemplateAction
	{

		private static final long serialVersionUID = 1L;

		public SaveAction()
		{
			super(ActionKey.SAVE);
			icon = IconButtonUtil.getPropertyIcon(resourceKey);
			rolloverIcon = IconButtonUtil.getRolloverIcon(resourceKey);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			LOG.info("");
			String resourceKey;
			String message;
			resourceKey = "config.dialog.visualpdf.visualisation.template.input.dialog.message";
			message = Messages.getString(resourceKey);
			resourceKey = "config.dialog.visualpdf.visualisation.template.input.dialog.title";
			String title = Messages.getString(resourceKey);
			String templateName = JOptionPane.showInputDialog(parent.getJFrame(), message, title,
					JOptionPane.QUESTION_MESSAGE);
			// showInputDialog returns null when the user cancels; both cancel and an empty name
			// abort without saving.
			if ((templateName == null) || templateName.isEmpty())
			{
				return;
			}
			// The suffix is appended only when missing, e.g. "x" becomes "x.signpdf_tmpl" while
			// "x.signpdf_tmpl" stays unchanged.
			if (!templateName.endsWith(".signpdf_tmpl"))
			{
				templateName = templateName + ".signpdf_tmpl";
			}
			// Slashes become underscores so the name stays one file directly in the folder, e.g.
			// "a/b" becomes "a_b.signpdf_tmpl".
			templateName = templateName.replaceAll("/", "_");
			// The folder comes from the BoreumConfigFolder system property and falls back to the
			// user's home directory.
			String path = System.getProperty("BoreumConfigFolder", System
					.getProperty("user.home"));
			File projectDir = new File(path);
			final File file = new File(projectDir, templateName);
			if (file.exists())
			{
				String key = "config.dialog.visualpdf.visualisation.template.replace.dialog.message";
				message = Messages.getString(key);
				message = message.replace("NAME", templateName);
				key = "config.dialog.visualpdf.visualisation.template.replace.dialog.title";
				title = Messages.getString(key);
				int reply = JOptionPane.showConfirmDialog(parent.getView(), message, title,
						JOptionPane.YES_NO_OPTION);
				// Any reply other than yes, including closing the dialog, aborts the save.
				if (reply != JOptionPane.YES_OPTION)
				{
					return;
				}
			}
			SignatureFieldTemplate t = SignatureFieldTemplateList.getInstance().addTemplate(
					projectDir, templateName);
			// The new template takes its values from the visual panel before it is written.
			t.fillTemplateFromDialog(parent);
			try
			{
				t.store();
			} catch (Exception ex)
			{
				LOG.error("", ex);
				message = Messages.getString("config.dialog.visualpdf.visualisation.template.error.dialog.save");
				message = message.replace("NAME", templateName);
				JLabel messageLabel = (JLabel) ComponentUtils.makeFocusable(new JLabel(message));
				JOptionPane.showMessageDialog(parent.getView(), messageLabel, Messages
						.getString("config.dialog.visualpdf.visualisation.template.error.dialog.title"),
						JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	private abstract class AbstractTemplateAction extends AbstractAction
	{

		private static final long serialVersionUID = 1L;
		private final ActionKey key;
		protected String resourceKey;
		protected ImageIcon icon;
		protected ImageIcon rolloverIcon;

		public AbstractTemplateAction(ActionKey actionKey)
		{
			this.key = actionKey;
			// The same key serves as the name lookup, as the base of the ".tooltip" key and as the
			// icon key.
			resourceKey = "config.dialog.visualpdf.visualisation.template."
					+ key.name().toLowerCase();
			String name = Messages.getString(resourceKey);
			putValue(Action.NAME, name);
			name = Messages.getString(resourceKey + ".tooltip");
			putValue(Action.SHORT_DESCRIPTION, name);
			Icon icon = ComponentUtils.getIcon(resourceKey);
			putValue(Action.SMALL_ICON, icon);
		}

		public JMenuItem createJMenuItem()
		{
			JMenuItem result = new JMenuItem(this);
			Icon i = (Icon) getValue(Action.SMALL_ICON);
			// Only an ImageIcon can be dimmed into a disabled icon; any other icon type leaves
			// Swing's default disabled look.
			if (i instanceof ImageIcon)
			{
				ImageIcon disabledIcon = TransparencyFilter.createDimmedImage((ImageIcon) i);
				result.setDisabledIcon(disabledIcon);
			}
			return result;
		}

		public ChangeListener createChangeListenerForMenuItem()
		{
			return new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					// Without a rollover icon the listener leaves the item's icon untouched.
					if (rolloverIcon == null)
					{
						return;
					}
					if (e.getSource() instanceof JMenuItem)
					{
						JMenuItem item = (JMenuItem) e.getSource();
						// An item is armed while it is highlighted, so its icon follows the
						// highlight and then returns to the normal icon.
						if (item.isArmed())
						{
							item.setIcon(rolloverIcon);
						} else
						{
							item.setIcon(icon);
						}
					}
				}
			};
		}
	}

	@Override
	public void deleted(SignatureFieldTemplate template)
	{
		// A deletion is only logged; the menu is not rebuilt here.
		LOG.info("{}", template);

	}

	@Override
	public void loaded(SignatureFieldTemplate template)
	{
		// A null template is ignored, so the configuration stays unchanged.
		if (template == null)
		{
			return;
		}
		LOG.info("template loaded: {}", template);
		template.fillSignConfigFromTemplate(config);
	}

	@Override
	public void stored(SignatureFieldTemplate template)
	{
		LOG.info("{}", template);
	}

}
