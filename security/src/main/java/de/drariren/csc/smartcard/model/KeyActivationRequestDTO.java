package de.drariren.csc.smartcard.model;

import jakarta.validation.constraints.NotEmpty;

/**
 * The request to activate a smart card key.
 *
 */
public record KeyActivationRequestDTO(@NotEmpty(message = "missing key id !") String id, String name, String duration,
		String count)
{

	/**
	 * Accessor for parameter {@code id}
	 *
	 * @return the id of the key to be activated.
	 */
	@Override
	@NotEmpty(message = "missing key id !")
	public String id()
	{
		// Only id is constrained; name, duration and count may be null or empty.
		return this.id;
	}

}
