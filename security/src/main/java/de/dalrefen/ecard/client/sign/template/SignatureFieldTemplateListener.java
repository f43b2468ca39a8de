package de.dalrefen.ecard.client.sign.template;

/**
 * Listener that is told when a {@link SignatureFieldTemplate} of the
 * {@link SignatureFieldTemplateList} is loaded, stored or deleted.
 */
public interface SignatureFieldTemplateListener
{
	void loaded(SignatureFieldTemplate template);

	void stored(SignatureFieldTemplate template);

	void deleted(SignatureFieldTemplate template);
}
