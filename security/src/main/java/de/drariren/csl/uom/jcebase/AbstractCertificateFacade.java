/*
 * Wraps a non-null certificate object of any type C in an X509Certificate subclass, and bases
 * equality, hash code and string form on the wrapped object.
 */
package de.drariren.csl.uom.jcebase;

import java.security.cert.X509Certificate;

public abstract class AbstractCertificateFacade<C> extends X509Certificate implements CertificateFacade<C>
{

	protected final C certificate;

	public AbstractCertificateFacade(C certificate) throws IllegalArgumentException
	{
		if (certificate == null)
			throw new IllegalArgumentException("certificate can not be null");
		this.certificate = certificate;
	}

	@Override
	public final boolean equals(final Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (other instanceof AbstractCertificateFacade<?>)
		{
			return certificate.equals(((AbstractCertificateFacade<?>) other).certificate);
		}
		// A facade also compares equal to its raw wrapped certificate, while the reverse
		// comparison is decided by the raw object's own equals.
		return certificate.equals(other);
	}

	@Override
	public final C getWrappedCertificate()
	{
		return this.certificate;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode()
	{
		return certificate.hashCode();
	}

	@Override
	public final String toString()
	{
		return getClass().getName() + "(" + certificate.toString() + ")";
	}

}
