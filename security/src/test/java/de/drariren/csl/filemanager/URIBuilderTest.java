/*
 * Starts from a base whose path and query hold %2F and %26 escapes, appends the path segment
 * "resources" and the query "page=1", and checks the escapes stay intact and the queries are
 * joined with &.
 */
package de.drariren.csl.filemanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class URIBuilderTest {

	@Test
	void encodedCharactersOfTheBaseStayEncoded() {
		assertEquals("http://host/files/a%2Fb/resources?tenant=a%26b&page=1",
				new URIBuilder("http://host/files/a%2Fb?tenant=a%26b").path("resources").query("page=1").build().toString());
	}
}
