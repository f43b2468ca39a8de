/*
 * Defines the three font choices as enum constants: courier, Helvetica, Times.
 */
package de.drariren.csl.pdf.sign.impl.visual;

public enum FontEnum {
	
	COURIER, 
	HELVETICA, 
	TIMES
}
