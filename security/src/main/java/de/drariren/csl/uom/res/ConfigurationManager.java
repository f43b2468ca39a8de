/*
 * Process-wide store of configurations keyed by ConfigurationInfo that notifies listeners when
 * entries are put. getManager lazily creates the single instance. put stores each non-null
 * configuration under its info and then, outside the lock, calls update on each listener whose key
 * list contains that info. Listeners are keyed by the list they return, so two listeners that
 * return equal lists replace each other. remove drops configurations without notifying anyone.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.types.Configuration;
import de.drariren.csl.uom.types.ConfigurationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ConfigurationManager {

	/**
	 * Keyed by the listener's own list, so removeListener finds the entry only through an equal
	 * list.
	 */
	private Map<List<ConfigurationInfo>, ConfigurationListener> listeners;
	private Map<ConfigurationInfo, Configuration<?>> configurations = new HashMap<>();
	private static ConfigurationManager manager;

	private ConfigurationManager() {

		this.listeners = new HashMap<>();

	}

	@SuppressWarnings("unchecked")
	public <C> Configuration<C> get(Class<C> type, ConfigurationInfo configurationInfo) {

		final Configuration<?> configuration;
		synchronized (this) {
			configuration = configurations.get(configurationInfo);
		}

		// A stored configuration whose toObject is not an instance of type yields null, the same
		// as a missing key.
		if (configuration != null && type.isInstance(configuration.toObject())) {
			return (Configuration<C>) configuration;
		}

		return null;
	}

	public void addListener(ConfigurationListener listener) {

		if (listener == null)
			return;

		final List<ConfigurationInfo> notificationsFor = listener.getNotificationsFor();

		if (notificationsFor == null || notificationsFor.isEmpty()) {
			return;
		}
		synchronized (this) {
			
			listeners.put(notificationsFor, listener);
		}

	}

	public void removeListener(ConfigurationListener listener) {

		if (listener == null)
			return;

		synchronized (this) {
			
			listeners.remove(listener.getNotificationsFor());
		}
	}

	public void put(Configuration<?>... configurations) {

		if (configurations == null || configurations.length == 0)
			return;

		// Duplicate infos in one call keep the last configuration but appear twice here, so for a
		// and b sharing an info, matching listeners get b twice.
		final List<ConfigurationInfo> changes = new ArrayList<>();

		synchronized (this) {
			for (Configuration<?> configuration : configurations) {

				if (configuration == null) {
					continue;
				}

				final ConfigurationInfo info = configuration.getInfo();
				this.configurations.put(info, configuration);
				changes.add(info);

			}

		}
		// Notification runs after the lock is released, so other threads can read and put while
		// listeners work.
		if (!changes.isEmpty()) {
			notifyListeners(changes);
		}

	}

	private void notifyListeners(List<ConfigurationInfo> changedConfigurationInfos) {

		for (ConfigurationInfo changedConfigurationInfo : changedConfigurationInfos) {

			List<ConfigurationListener> notifyListeners = findListener(changedConfigurationInfo);

			if (notifyListeners == null || notifyListeners.isEmpty())
				continue;

			Configuration<?> configuration = null;
			synchronized (this) {

				// Reads the value stored now, which may be newer than the one this put stored if
				// another thread put in between.
				configuration = configurations.get(changedConfigurationInfo);
			}
			for (ConfigurationListener notifyListener : notifyListeners) {
				
				notifyListener.update(configuration);

			}
		}

	}

	private List<ConfigurationListener> findListener(ConfigurationInfo changedConfigurationInfo) {

		if (listeners == null || listeners.isEmpty()) {
			return Collections.emptyList();
		}

		synchronized (this) {
			// Linear scan over all registrations; a listener registered for several infos gets one
			// update per matching info changed in the same put.
			return listeners.entrySet().stream().filter(e -> e.getKey().contains(changedConfigurationInfo)).map(Map.Entry::getValue).collect(Collectors.toList());
		}
	}

	public void remove(ConfigurationInfo... configurationInfos) {

		if (configurationInfos == null || configurationInfos.length == 0) {
			return;
		}

		synchronized (this) {

			for (ConfigurationInfo configurationInfo : configurationInfos) {

				if (configurationInfo == null)
					continue;

				configurations.remove(configurationInfo);

			}
		}
	}

	public synchronized void clearConfigurations() {

		configurations.clear();
	}

	public synchronized void clearListeners() {

		listeners.clear();
	}

	public void clearAll() {

		// The helpers take the same monitor again, which is allowed because it is reentrant;
		// holding it around both makes the two clears a single step to other threads.
		synchronized (this) {

			clearListeners();
			clearConfigurations();
		}

	}

	/**
	 * Static synchronized, so it locks the class; only the first caller creates the manager and
	 * every later call returns that same instance.
	 */
	public static synchronized ConfigurationManager getManager() {

		if (manager == null) {

			manager = new ConfigurationManager();
		}

		return manager;
	}

}
