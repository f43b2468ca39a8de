/*
 * Narrows the generic response so that its data list holds SignedData results.
 */
package de.drariren.csl.uom;

public interface SignedDataResponse extends Response<SignedData>
{


}
