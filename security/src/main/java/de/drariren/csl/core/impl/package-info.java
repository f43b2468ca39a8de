/**
 * Registers six package-level JAXB type adapters, so every property of these types in classes of
 * this package is bound through the named adapter without per-field annotations. For instance, any
 * X509CRL is marshalled through X509CRLAdapter as bytes, and any TLInfo through TLInfoAdapter as a
 * TLIdentifier.
 */
@XmlJavaTypeAdapters({@XmlJavaTypeAdapter(type = X509CRL.class, value = X509CRLAdapter.class),
        @XmlJavaTypeAdapter(type = DigestAlgorithm.class, value = DigestAlgorithmAdapter.class),
        @XmlJavaTypeAdapter(type = PaddingAlgorithm.class, value = PaddingAlgorithmAdapter.class),
        @XmlJavaTypeAdapter(type = TLInfo.class, value = TLInfoAdapter.class),
        @XmlJavaTypeAdapter(type = Principal.class, value = LDAPEntryAdapter.class),
        @XmlJavaTypeAdapter(type = X509AttributeCertificateImpl.class, value = AttributeCertificateAdapter.class)})
package de.drariren.csl.core.impl;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.drariren.csl.result.LDAPEntryAdapter;
import de.drariren.csl.uom.Principal;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.validate.TLInfo;

import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapters;

import java.security.cert.X509CRL;
