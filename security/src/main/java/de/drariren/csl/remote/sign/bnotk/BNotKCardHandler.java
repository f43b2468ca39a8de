package de.drariren.csl.remote.sign.bnotk;

import de.dalrefen.gov2.jca_provider.ocf.model.Card;

import java.time.ZonedDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface BNotKCardHandler
{

  /**
   * Checks if the inserted card should be used.
   * <pre>
   * default {@code true}
   * </pre>
   *
   * @param pCard the card to be validated agains user interface
   * @return <b>true</b> if card should be used else <b>false</b> 
   */
  default boolean useInsertedCard(Card pCard)
  {
    // Returning false makes the BNotKAuthenticator constructor throw IllegalArgumentException, so
    // the card is never used.
    BNotKCardHandlerLog.LOG.info("use card: {}", pCard);
    return true;
  }

  /**
   * Is called to enter PIN or not.
   * <pre>
   * default {@code true}
   * </pre>
   *
   * @param pCard the card to be validated agains user interface
   * @return <b>true</b> if pin should be entered else <b>false</b> 
   */
  default boolean shouldPinBeEntered(Card pCard)
  {
    // Returning false cancels the token request: no card transaction is begun and
    // BNotKAuthenticator.getToken returns null.
    BNotKCardHandlerLog.LOG.info("enter pin: {}", pCard);
    return true;
  }

  /**
   * Called when the token is updated.
   *
   * @param pTokenExpirationTime the valid to date time from received token
   */
  default void tokenUpdated(ZonedDateTime pTokenExpirationTime)
  {
    // Receives the token's valid-to time already reduced by five minutes, the point at which the
    // token is fetched again.
    BNotKCardHandlerLog.LOG.info("token update, expiration time: {}", pTokenExpirationTime);
  }

  /**
   * Internal class holding the logger of the default methods.
   */
  final class BNotKCardHandlerLog
  {

    private BNotKCardHandlerLog()
    {
    }

    /**
     * Kept in a nested class because interface fields are always public, while this logger should
     * stay private.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BNotKCardHandlerLog.class);
  }
}
