/*
 * Lets a statement value supply a labelled pair and its plain text.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;

import java.util.ResourceBundle;

public interface StatementValue extends Flattable {

	Pair getPair(ResourceBundle _res);

	String getText();

}
