/*
 * Describes a trust service provider by information URIs, names, and electronic and postal
 * addresses, each returned as a list of internationalized values.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.InternationalizedPostalAddress;
import de.drariren.csl.uom.InternationalizedString;

import java.util.List;

public interface TSPInfo {

  List<? extends InternationalizedString> getTspInformationURIs();

  List<? extends InternationalizedString> getNames();

  List<? extends InternationalizedString> getElectronicAddresses();

  List<? extends InternationalizedPostalAddress> getPostalAddresses();
}
