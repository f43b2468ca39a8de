package de.dalrefen.algorithm_identifier.impl;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.gen.AbstractAlgorithm;
import de.dalrefen.algorithm_identifier.gen.AliasImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Turns an {@link AliasImpl} into an {@link Algorithm} entry. The entry implements the same
 * algorithm interfaces as the referenced algorithm and answers like it, except that the OID,
 * JCA name and URI given by the alias take the place of the referenced ones.
 */
public class AlgorithmAliasFactory {

	private AlgorithmAliasFactory() {
	}

	public static Algorithm create(AliasImpl alias) {
		AbstractAlgorithm ref = alias.getRef();
		if (ref == null)
			throw new IllegalArgumentException("Alias without reference");

		Set<Class<?>> interfaces = new LinkedHashSet<>();
		for (Class<?> c = ref.getClass(); c != null; c = c.getSuperclass()) {
			for (Class<?> i : c.getInterfaces()) {
				if (Algorithm.class.isAssignableFrom(i))
					interfaces.add(i);
			}
		}

		InvocationHandler handler = (proxy, method, args) -> {
			switch (method.getName()) {
			case "getOID":
				if (alias.getOID() != null)
					return alias.getOID();
				break;
			case "getJCAName":
				if (alias.getJCAName() != null)
					return alias.getJCAName();
				break;
			case "getURI":
				if (alias.getURI() != null)
					return alias.getURI();
				break;
			case "toString":
				return "Alias[" + ref.getName() + "]";
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			default:
				break;
			}
			try {
				return method.invoke(ref, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};

		return (Algorithm) Proxy.newProxyInstance(AlgorithmAliasFactory.class.getClassLoader(),
				interfaces.toArray(new Class<?>[0]), handler);
	}

}
