/*
 * Holds the staple-sign counter values a card resource falls back to.
 */
package de.drariren.csl.uom.res.management.service.mcard.res;

public class MCardConstants {


  private MCardConstants()
  {

  }


  /**
   * Used for cards capable of neither multi sign nor staple sign.
   */
  public static final Integer DEFAULT_STAPLE_SIGN_COUNTER = Integer.valueOf(1);

  /**
   * Used for multi-sign cards, whose counter is never read from the card.
   */
  public static final Integer UNLIMITED_STAPLE_SIGN_COUNTER = Integer.valueOf(Integer.MAX_VALUE);

}
