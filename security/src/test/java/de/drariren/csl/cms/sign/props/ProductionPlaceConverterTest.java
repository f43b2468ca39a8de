/*
 * Encodes a production place of five values, two of them null, with null as encode's second
 * argument, then decodes it. It checks that the city and the street address come back unchanged.
 */
package de.drariren.csl.cms.sign.props;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.uom.sign.props.ProductionPlace;

import org.junit.jupiter.api.Test;

class ProductionPlaceConverterTest {

	@Test
	void placeWithoutPostalCodeDecodesToTheSameCityAndStreet() {
		ProductionPlaceConverter converter = new ProductionPlaceConverter();
		ProductionPlace decoded = converter.decode(converter.encode(new ProductionPlace("Berlin", "DE", null, null, "Hauptstr. 1"), null));
		assertEquals("Berlin", decoded.getCity());
		assertEquals("Hauptstr. 1", decoded.getStreetAddress());
	}
}
