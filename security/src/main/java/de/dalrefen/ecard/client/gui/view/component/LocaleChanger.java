/*
 * Holds the application's current locale in a lazily created singleton that starts as German. A
 * changed locale from setLocale is pushed into the JVM default, Swing's default, the Config object
 * and the message and error-code bundles, after which listeners registered through addObserver may
 * be notified.
 */
package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

import javax.swing.JComponent;

public class LocaleChanger {

  private Locale actualLocale = Locale.GERMAN;

  private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  private static LocaleChanger instance = null;

  private LocaleChanger() {

  }

  public static LocaleChanger getInstance() {
    synchronized (LocaleChanger.class) {
      if (instance == null) {
        instance = new LocaleChanger();
      }
    }
    return instance;
  }

  public void setLocale(Locale newLocale, boolean force) {
    if (newLocale == null) {
      return;
    }

    // Locking on instance works because the constructor is private and getInstance is the only
    // creator, so this object is always that instance.
    synchronized (instance) {
      Locale old = actualLocale;
      if (!newLocale.equals(old)) {
        actualLocale = newLocale;
        // Set Locale to whole application
        Locale.setDefault(newLocale);
        JComponent.setDefaultLocale(newLocale);
        // Store Locale within Config Object
        Config.getInstance().setLocale(newLocale);
        // Set Locale for dependant ResourceBundles
        Messages.setLocale(newLocale);
        ErrorCode.setLocale(newLocale);
      }
      // only if force refresh all via PropertyChangeListener
      if (force) {
        pcs.firePropertyChange("Locale", old, actualLocale);
        // PropertyChangeSupport does not fire when the old and new values are equal. With force
        // and an unchanged locale, each listener is therefore called here directly.
        if (old.equals(actualLocale)) {
          for (PropertyChangeListener pc : pcs.getPropertyChangeListeners()) {
            pc.propertyChange(new PropertyChangeEvent(this, "Locale", old, actualLocale));
          }
        }

      }
    }

  }

  public Locale getActualLocale() {
    return actualLocale;
  }

  public void addObserver(PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(listener);
  }

}
