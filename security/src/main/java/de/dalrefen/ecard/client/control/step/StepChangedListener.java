package de.dalrefen.ecard.client.control.step;

import javax.swing.event.ChangeEvent;

/**
 * Is told when a step changes its state or becomes (in)active.
 */
public interface StepChangedListener {

	void stateChanged(ChangeEvent event);

	void setActive(boolean active);
}
