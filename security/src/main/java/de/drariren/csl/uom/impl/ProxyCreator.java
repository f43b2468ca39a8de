/*
 * Builds dynamic proxies that present several target objects behind one interface type. The
 * handler collects every interface implemented by the targets, plus any extra ones, in first-seen
 * order. newProxyInstance registers the proxy for all of those interfaces and casts it to the
 * requested one. Each call goes to the first interface, in that order, that declares a method with
 * the same name and parameter types, and then to the first target that implements that interface.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.util.ClassUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ProxyCreator
{

	public static class ProxyInvocationHandler<T> implements InvocationHandler
	{

		public static final Method OBJECT_METHOD_TO_STRING;

		static
		{
			Method tmp = null;
			try
			{
				tmp = Object.class.getMethod("toString");
			}
			catch (NoSuchMethodException e)
			{
				tmp = null;
			}
			OBJECT_METHOD_TO_STRING = tmp;
		}

		private final Class<T> typeClass;

		private final List<Class<?>> interfaces;

		private final List<Object> objects;

		public ProxyInvocationHandler(final Class<T> typeClass, final Object object)
		{
			this(typeClass, Collections.singletonList(object));
		}

		public ProxyInvocationHandler(final Class<T> typeClass, final List<Object> objects)
		{
			this(typeClass, objects, null);
		}

		public ProxyInvocationHandler(final Class<T> typeClass, final List<Object> objects,
				final Collection<Class<?>> additionalInterfaces)
		{

			// The requested type must be an interface, since Proxy only implements interfaces and
			// newProxyInstance casts to it; target lists that are null, empty or contain null are
			// rejected.
			if (typeClass == null)
				throw new IllegalArgumentException();
			if (!typeClass.isInterface())
				throw new IllegalArgumentException();

			if (objects == null)
				throw new IllegalArgumentException();
			if (objects.isEmpty())
				throw new IllegalArgumentException();
			if (objects.contains(null))
				throw new IllegalArgumentException();

			// LinkedHashSet drops interfaces shared by several targets but keeps discovery order,
			// and that order later decides which target serves a method.
			Set<Class<?>> tmp = new LinkedHashSet<Class<?>>();
			for (int i = 0; i < objects.size(); i++)
			{
				for (Class<?> interfaceClass : ClassUtils.findInterfaces(objects.get(i).getClass()))
					tmp.add(interfaceClass);
			}
			if (additionalInterfaces != null)
				tmp.addAll(additionalInterfaces);

			this.typeClass = typeClass;
			this.interfaces = Collections.unmodifiableList(new ArrayList<Class<?>>(tmp));

			this.objects = Collections.unmodifiableList(new ArrayList<Object>(objects));
		}


		public Class<T> getTypeClass()
		{
			return typeClass;
		}

		public List<Class<?>> getInterfaces()
		{
			return interfaces;
		}

		public List<Object> getObjects()
		{
			return objects;
		}


		@Override
		public Object invoke(final Object proxy, final Method method, final Object[] args)
				throws Throwable
		{

			// toString is answered by the handler itself, showing the handler's identity and the
			// target list, instead of being forwarded.
			if (OBJECT_METHOD_TO_STRING.equals(method))
				return super.toString() + "(" + objects.toString() + ")";

			for (int i = 0; i < interfaces.size(); i++)
			{
				try
				{
					Class<?> interfaceClass = interfaces.get(i);
					Method m = interfaceClass.getMethod(method.getName(), method.getParameterTypes());
					if (m == null)
					{
						continue;
					}
					for (int j = 0; j < objects.size(); j++)
					{
						Object object = objects.get(j);
						if (interfaceClass.isInstance(object))
						{
							try
							{
								// Exceptions thrown by the target are unwrapped, so the caller
								// sees the original exception rather than
								// InvocationTargetException.
								return m.invoke(object, args);
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
						}
					}
				}
				catch (NoSuchMethodException e)
				{

				}
			}

			// hashCode and equals from Object that no interface declares use proxy identity.
			if (method.getDeclaringClass() == Object.class)
			{
				if ("hashCode".equals(method.getName()))
					return System.identityHashCode(proxy);
				if ("equals".equals(method.getName()))
					return proxy == args[0];
			}

			// Any other call that no interface declares, including Object methods other than
			// hashCode and equals, returns null.
			return null;
		}

	}

	public static <T> T newProxyInstance(final ClassLoader loader, final ProxyInvocationHandler<T> h)
	{
		return h.getTypeClass().cast(Proxy.newProxyInstance(loader,
															h.getInterfaces().toArray(new Class<?>[0]),
															h));
	}

}
