/*
 * Lists four validity models and converts each to and from its constant name.
 */
package de.drariren.csl.uom.validate;

public enum ValidityModel {
	SHELL, CHAIN, HYBRID, ESCAPE_ROUTE;

	public static ValidityModel parse(String s) {
		return ValidityModel.valueOf(ValidityModel.class, s);
	}

	public static String print(ValidityModel vm) {
		return vm.toString();
	}


}
