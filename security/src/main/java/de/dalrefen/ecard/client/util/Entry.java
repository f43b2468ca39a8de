package de.dalrefen.ecard.client.util;

/**
 * A value of the Windows registry: its name, type (e.g. REG_SZ) and value.
 */
public class Entry {

	public final String name;
	public final String type;
	public final Object value;

	public Entry(String name, String type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + " " + type + " " + value;
	}
}
