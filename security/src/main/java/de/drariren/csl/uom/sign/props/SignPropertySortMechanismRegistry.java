package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.SignPropertySortMechanism;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.UnsignedProperty;
import de.drariren.csl.uom.sign.ades.DefaultAdESSignPropertySortMechanism;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * default {@link SignPropertySortMechanism}s registry
 *
 * @see de.drariren.csl.uom.sign.ConstraintSignPolicy#getSortMechanismName()
 *
 */
public class SignPropertySortMechanismRegistry
{
  /**
   * the registry unique instance
   */
  private static SignPropertySortMechanismRegistry                registry;


  /**
   * Insertion order keeps registration order in getNames. Every access to the map locks on the map
   * itself.
   */
  private final Map<String, SignPropertySortMechanism>            sortMechanisms;


  /**
   * A read-only view of the map's keys, so names registered or removed later show up here too.
   */
  private final Set<String>                                       unmodifiableSortMechanismKeys;

  /**
   * default name of a {@link SignPropertySortMechanism}, which is used to represent no sort change with
   * 
   * @see #DEFAULT_SORT_MECHANISM_NO_CHANGE
   */
  public static final String DEFAULT_SORT_MECHANISM_NAME_NO_CHANGE = "SORTER_NO_CHANGE";

  /**
   * create the default {@link SignPropertySortMechanism}s registry
   *
   * @see #getRegistry()
   */
  private SignPropertySortMechanismRegistry()
  {
    sortMechanisms = new LinkedHashMap<>();

    // register rejects the reserved no-change name, so the built-in mechanism is added directly
    // here. The static field is already set, because the registry is only built lazily.
    this.registerInt(DEFAULT_SORT_MECHANISM_NO_CHANGE.getName(),
                     DEFAULT_SORT_MECHANISM_NO_CHANGE);

    register(DefaultAdESSignPropertySortMechanism.DEFAULT);

    // The view is created after the defaults are registered, but it stays live.
    unmodifiableSortMechanismKeys = Collections.unmodifiableSet(sortMechanisms.keySet());
  }

  public Set<String> getNames()
  {
    synchronized (sortMechanisms)
    {
      return Collections.unmodifiableSet(new LinkedHashSet<>(unmodifiableSortMechanismKeys));
    }
  }

  /**
   * a default No Sort {@link SignPropertySortMechanism} can be used not to sort
   *
   * @see #DEFAULT_SORT_MECHANISM_NO_CHANGE
   */
  public static final SignPropertySortMechanism DEFAULT_SORT_MECHANISM_NO_CHANGE = new SignPropertySortMechanism() {

                                                                                    @Override
                                                                                    public String getName()
                                                                                    {
                                                                                      return DEFAULT_SORT_MECHANISM_NAME_NO_CHANGE;
                                                                                    }

                                                                                    @SuppressWarnings("unchecked")
                                                                                    @Override
                                                                                    public Comparator<SignedProperty> getSignedPropertyComparator()
                                                                                    {
                                                                                      return PropertiesUtil.noChangeComparator();
                                                                                    }

                                                                                    @SuppressWarnings("unchecked")
                                                                                    @Override
                                                                                    public Comparator<UnsignedProperty> getUnsignedPropertyComparator()
                                                                                    {
                                                                                      return PropertiesUtil.noChangeComparator();
                                                                                    }
                                                                                  };

  /**
   * get a {@link SignPropertySortMechanism} stored in this registry by name
   *
   * @param name
   *          the name of the {@link SignPropertySortMechanism} to be returned. If <code>null</code> or an empty name the
   *          default mechanism {@link #DEFAULT_SORT_MECHANISM_NO_CHANGE} is given back
   * @return the SortMechanism with this name or a {@link #DEFAULT_SORT_MECHANISM_NO_CHANGE}
   */
  public SignPropertySortMechanism getSortMechanism(String name)
  {
    // A null, empty or reserved name never reaches the map lookup.
    if (name == null || name.isEmpty() || DEFAULT_SORT_MECHANISM_NAME_NO_CHANGE.equals(name))
    {
      return DEFAULT_SORT_MECHANISM_NO_CHANGE;
    }

    SignPropertySortMechanism result = null;
    String lName = name;

    synchronized (sortMechanisms)
    {
      result = sortMechanisms.get(lName);
    }

    // An unknown name falls back to no sorting instead of failing.
    if (result == null)
    {
      return DEFAULT_SORT_MECHANISM_NO_CHANGE;
    }
    else
    {
      return result;
    }
  }

  /**
   * register an additional {@link SignPropertySortMechanism} to default properties {@link SignPropertySortMechanism}
   *
   * @param sortMechanism
   *          to register, <code>null</code> is ignored
   * @return this registry
   */
  public SignPropertySortMechanismRegistry register(SignPropertySortMechanism sortMechanism)
  {
    if (sortMechanism == null)
    {
      return this;
    }

    String name = sortMechanism.getName();

    // These names are never stored, so the built-in no-change entry cannot be replaced.
    if (name == null || name.isEmpty() || DEFAULT_SORT_MECHANISM_NAME_NO_CHANGE.equals(name))
    {
      // null, empty or reserved names are not registered
      return this;
    }

    // A mechanism with an already registered name replaces the earlier one.
    return this.registerInt(name,
                            sortMechanism);
  }

  /**
   *
   * register without any checks.
   *
   * @param name
   *          a unique name (NoDup)
   * @param sortMechanism
   * @return this registry
   */
  private SignPropertySortMechanismRegistry registerInt(String name,
                                                         SignPropertySortMechanism sortMechanism)
  {
    // No checks are made here, so a name passed directly always overwrites any earlier entry.
    synchronized (sortMechanisms)
    {
      this.sortMechanisms.put(name,
                              sortMechanism);
    }
    return this;
  }

  /**
   * unregister a {@link SignPropertySortMechanism}. The name {@link #DEFAULT_SORT_MECHANISM_NAME_NO_CHANGE} is never
   * unregistered.
   *
   * @param sortMechanism
   * @return this registry
   */
  public SignPropertySortMechanismRegistry unregister(SignPropertySortMechanism sortMechanism)
  {
    if (sortMechanism == null)
    {
      return this;
    }

    return this.unregister(sortMechanism.getName());
  }

  /**
   * unregister a {@link SignPropertySortMechanism}. The name {@link #DEFAULT_SORT_MECHANISM_NAME_NO_CHANGE} is never
   * unregistered.
   *
   * @param sortMechanismName
   *          to unregister
   * @return this registry
   */
  public SignPropertySortMechanismRegistry unregister(String sortMechanismName)
  {
    // The reserved name is ignored, so the no-change mechanism always stays registered. Unknown
    // names are a silent no-op.
    if (sortMechanismName == null || sortMechanismName.isEmpty()
        || DEFAULT_SORT_MECHANISM_NAME_NO_CHANGE.equals(sortMechanismName))
    {
      return this;
    }

    synchronized (sortMechanisms)
    {
      this.sortMechanisms.remove(sortMechanismName);
    }

    return this;
  }

  /**
   * get Unique Instance of registry, create the instance if null
   *
   * @return static unique registry
   */
  public static synchronized SignPropertySortMechanismRegistry getRegistry()
  {
    // The registry is created lazily under the class lock, so concurrent first calls share one
    // instance.
    if (registry == null)
    {
      registry = new SignPropertySortMechanismRegistry();
    }
    return registry;
  }
}
