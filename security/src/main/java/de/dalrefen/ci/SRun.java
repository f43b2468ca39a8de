/*
 * Uses the base Run behaviour unchanged for an SSource.
 */
package de.dalrefen.ci;

public class SRun extends Run {

	SRun(SSource _source) {
		this(_source, 0);
	}

	SRun(SSource _source, int _pos) {
		super(_source, _pos);
	}
}
