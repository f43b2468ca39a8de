/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf.model;

/**
 * Watches the cards in the card terminals. No card terminal driver is present, so no card event ever occurs.
 */
public interface CardListener
{
}
