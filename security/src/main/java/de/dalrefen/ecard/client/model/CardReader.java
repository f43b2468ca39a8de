/*
 * Bean for a card reader's name and its cards' serial numbers. The constructor copies the given
 * list, and a null list leaves it empty.
 */
package de.dalrefen.ecard.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A card reader with the serial numbers of the cards in it.
 */
public class CardReader {

	private String name;
	private List<String> serialNumbers = new ArrayList<>();

	public CardReader() {
	}

	public CardReader(String name, List<String> serialNumbers) {
		this.name = name;
		if (serialNumbers != null) {
			this.serialNumbers = new ArrayList<>(serialNumbers);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getSerialNumbers() {
		return serialNumbers;
	}

	/**
	 * The list is stored as given, without a copy, and may be null.
	 */
	public void setSerialNumbers(List<String> serialNumbers) {
		this.serialNumbers = serialNumbers;
	}
}
