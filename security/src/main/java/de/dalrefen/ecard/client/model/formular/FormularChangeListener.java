package de.dalrefen.ecard.client.model.formular;

/**
 * Is told when values of a formular change.
 */
public interface FormularChangeListener {

	void formularChanged(FormularChangedEvent event);
}
