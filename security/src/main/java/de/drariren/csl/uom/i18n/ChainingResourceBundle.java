package de.drariren.csl.uom.i18n;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class implements a resource bundle, which can additionally be fed with any number of so-called overlay
 * resource bundles. When querying the keys of the actual bundle, the overlay bundles have precedence over the base
 * bundle.
 * 
 * @see ResourceBundle
 */
public class ChainingResourceBundle extends ResourceBundle {

	/** Error text for mismatching resource bundle locales. */
  private static final String LOCALE_ERR = "Chaining resource bundle and overlay resource bundle use different locales: %s <-> %s(%s)";
	/** Head parent resource bundle within the parent resource bundle chain. */
  private ResourceBundle head;

	/**
	 * Create a new pristine-chain resource bundle based on Java's default {@link ResourceBundle} loading mechanism.
	 * 
	 * @param baseName Resource bundle name.
	 * @param locale Language locale for which the resource bundle is requested.
	 */
  public ChainingResourceBundle(String baseName, Locale locale) {
    this(ResourceBundle.getBundle(baseName, locale));
  }
	
	/**
	 * Creates a new pristine-chain resource bundle based on the given base/pilot resource bundle.
	 * 
	 * @param bundle Pilot resource bundle.
	 */
  public ChainingResourceBundle(ResourceBundle bundle) {
    head = bundle;
  }

	/**
	 * Adds a resource bundle, which can contribute any number of overlay entries (to this bundle's own pilot resource
	 * bundle) within the resource bundle chain. It is based on the default Java mechanism to load another resource bundle.
	 * 
	 * @param baseName Resource bundle name of the overlay bundle.
	 */
  public void addOverlay(String baseName) {
    ChainingResourceBundle crb = new ChainingResourceBundle(baseName, this.getLocale());
    crb.setParent(head);
    head = crb;
  }

	/**
	 * Adds an overlay resource bundle based on another resource bundle, which can contribute any number of overlay
	 * entries (to this bundle's own pilot resource bundle) within the resource bundle chain.
	 * 
	 * @param bundle Resource bundle containing overlay entries.
	 */
  public void addOverlay(ResourceBundle bundle) {
    Locale thisLocale = this.getLocale();
    Locale otherLocale = bundle.getLocale();
    if (!thisLocale.equals(otherLocale))
      throw new IllegalArgumentException(String.format(LOCALE_ERR, thisLocale, bundle.getBaseBundleName(), otherLocale));
    ChainingResourceBundle crb = new ChainingResourceBundle(bundle);
    crb.setParent(head);
    head = crb;
  }

  @Override
  protected Object handleGetObject(String key) {
    try {
      return head.getObject(key);
    } catch (MissingResourceException mr_ex) {
      return null;
    }
  }
	
	/**
	 * Returns a list of all keys contained in the head bundle and its parent bundles.
	 * 
	 * @return Key set.
	 */
  @Override
  public Enumeration<String> getKeys() {
    Collection<String> keys = new HashSet<>();
    keys.addAll(head.keySet());
    return Collections.enumeration(keys);
  }
	
	/**
	 * Returns this chaining-resource bundle's locale. Overlay bundles are required to have the same locale.
	 */
	@Override
	public Locale getLocale() {
		
		Locale locale = head.getLocale();
		if (locale != null) {
			
			return locale;
			
		}
		
		return Locale.getDefault();
		
	}
	
}
