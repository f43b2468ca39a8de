/*
 * Obtains and caches a bearer token for the remote signature service from a smart card key.
 * getToken checks the cached expiry and, when it is missing or past, runs requestToken, which
 * fetches an initial token over a facade built with the card key store and then exchanges it,
 * together with this instance's SAD public key, for an augmented token. The card transaction
 * around the initial request is opened only when none is already running. The optional card
 * handler can veto the card at construction or decline PIN entry; in that case no augmented token
 * is stored and getToken returns null. tokenMap and tokenExpirationDate are written only under
 * getToken's lock.
 */
package de.drariren.csl.remote.sign.bnotk.base;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.dalrefen.gov2.jca_provider.ocf.cards.GovCS;
import de.dalrefen.gov2.jca_provider.ocf.model.Card;
import de.drariren.csl.remote.sign.bnotk.BNotKCardHandler;
import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;
import de.drariren.csl.remote.sign.bnotk.data.BNotKTokenAugmentationRequest;
import de.drariren.csl.remote.sign.bnotk.util.BNotKHelper;
import de.drariren.csl.remote.sign.bnotk.util.BNotKMCardHelper;
import de.drariren.csl.remote.sign.bnotk.util.BNotKTokenHelper;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.entity.ByteArrayRequest;

import java.io.IOException;
import java.net.URI;
import java.security.KeyPair;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BNotKAuthenticator
{
  enum TokenType
  {
    AUGMENTED,
    INITIAL
  }

  private static final Logger LOG = LoggerFactory.getLogger(BNotKAuthenticator.class);

  /**
   * The stored expiry is the token's valid-to time minus this margin, so a token valid until 12:00
   * is renewed by the first getToken call after 11:55.
   */
  private static final Duration SECURITY_DURATION_EXPIRATION = Duration.ofMinutes(5L);

  /**
   * Null sentinel returned when the handler declines PIN entry; requestIdpTokens compares it by
   * reference, so any null initial token counts as cancelled.
   */
  private static final byte[] TOKEN_REQUESTS_CANCELLED = null;

  private final BNotKClientConfiguration bnotkClientConfiguration;

  private final OCFPrivateKey ocfPrivateKey;

  private final GovCS cardService;

  private final Card card;

  private final BNotKCardHandler cardHandler;

  private final KeyPair sadKeyPair;

  private ZonedDateTime tokenExpirationDate;

  /**
   * Null until the first request finishes; requestInitialToken uses null to tell the first request
   * apart from later renewals.
   */
  private Map<TokenType, byte[]> tokenMap;

  public BNotKAuthenticator(OCFPrivateKey pKey) throws IOException
  {
    this(pKey, new BNotKClientConfiguration());
  }

  public BNotKAuthenticator(OCFPrivateKey pKey, BNotKClientConfiguration pBNotKClientConfiguration)
          throws IOException
  {
    // important card is checked first!
    OCFPrivateKey lOcfPrivateKey = BNotKMCardHelper.requiresBNotKOCFPrivateKey(pKey);

    GovCS lCardService = lOcfPrivateKey.getCardService();
    Card lCard = lCardService.getCardObject();

    // The handler may veto the card before any field is set; a veto ends construction with
    // IllegalArgumentException.
    if (pBNotKClientConfiguration != null
        && pBNotKClientConfiguration.getCardHandler() != null
        && !pBNotKClientConfiguration.getCardHandler().useInsertedCard(lCard))
    {
      throw new IllegalArgumentException("card application denies using card: " + lCard);
    }

    this.ocfPrivateKey = BNotKMCardHelper.requiresBNotKOCFPrivateKey(lOcfPrivateKey);

    this.cardService = this.ocfPrivateKey.getCardService();
    this.card = cardService.getCardObject();

    // A null configuration is replaced by a freshly built one with default URLs, and the card
    // handler is read from whichever configuration is kept.
    this.bnotkClientConfiguration = pBNotKClientConfiguration == null ? new BNotKClientConfiguration() : pBNotKClientConfiguration;
    this.cardHandler = this.bnotkClientConfiguration.getCardHandler();
    // One SAD key pair per authenticator; its public key goes into every augmentation request.
    this.sadKeyPair = BNotKHelper.generateSADKeyPair();
  }

  public BNotKClientConfiguration getBNotKClientConfiguration()
  {
    return bnotkClientConfiguration;
  }

  public KeyPair getSadKeyPair()
  {
    return sadKeyPair;
  }

  public synchronized byte[] getToken()
  {
    // Renews when no expiry is known yet or it has passed; a cancelled or failed augmentation
    // leaves the expiry unchanged, so the next call tries again.
    if (tokenExpirationDate == null ||
        ZonedDateTime.now()
                .isAfter(tokenExpirationDate))
    {
      requestToken();
    }

    // Null when the last request stored no augmented token, for example after PIN entry was
    // declined.
    return tokenMap.get(TokenType.AUGMENTED);
  }

  private byte[] requestAugmentedToken(byte[] pInitialToken) throws IOException
  {
    // Posts JSON holding the initial token and the encoded SAD public key, and asks for an
    // octet-stream body.
    HttpResponse lHttpResponse = bnotkClientConfiguration.getHttpFacade()
            .post(URI.create(bnotkClientConfiguration.getUrlIdpAugmentedTokenRequest()),
                  new ByteArrayRequest(
                          new ObjectMapper()
                                  .writeValueAsBytes(
                                          new BNotKTokenAugmentationRequest(pInitialToken,
                                                                            sadKeyPair.getPublic()
                                                                                    .getEncoded()))),
                  new HttpHeader("Content-Type", "application/json"),
                  new HttpHeader("Accept", "application/octet-stream")
            );

    return BNotKHelper.checkResponse(lHttpResponse, "request augment token failed");
  }

  private Map<TokenType, byte[]> requestIdpTokens() throws IOException
  {
    // Starts empty; a cancelled request returns it still empty, so tokenMap becomes non-null but
    // has no AUGMENTED entry.
    final Map<TokenType, byte[]> lTokenMap = new EnumMap<>(TokenType.class);
    LOG.info("get token");
    final byte[] lInitialToken = requestInitialToken();

    if (TOKEN_REQUESTS_CANCELLED == lInitialToken)
    {
      return lTokenMap;
    }

    lTokenMap.put(TokenType.INITIAL,
                  lInitialToken);

    // An empty initial body skips augmentation, and the map then holds only the INITIAL entry.
    final boolean lSuccessTokenRequest = lInitialToken.length > 0;
    LOG.info("successful received server token response: {}",
             lSuccessTokenRequest);

    if (lSuccessTokenRequest)
    {
      LOG.info("step 1: token received");
      byte[] lAugmentedToken = requestAugmentedToken(lInitialToken);

      final boolean lSuccessAugmentedTokenRequest = lAugmentedToken != null && lAugmentedToken.length > 0;
      if (lSuccessAugmentedTokenRequest)
      {
        LOG.info("successful received server augmented token response: {}",
                 lSuccessAugmentedTokenRequest);

        lTokenMap.put(TokenType.AUGMENTED,
                      lAugmentedToken);
        // The parsed valid-to date minus the five-minute margin; the handler is told this adjusted
        // time, not the raw one.
        tokenExpirationDate = BNotKTokenHelper.getValidToDate(lAugmentedToken)
                .minus(SECURITY_DURATION_EXPIRATION);

        if (cardHandler != null)
        {
          cardHandler.tokenUpdated(tokenExpirationDate);
        }
      }
    }
    return lTokenMap;
  }

  private byte[] requestInitialToken() throws IOException
  {
    boolean lTransactionStartedLocally = false;
    final byte[] lInitialToken;

    try
    {
      boolean lTransactionStartedExternally = cardService.isTransactionStarted();
      LOG.info("transaction started externally: {}",
               lTransactionStartedExternally);

      if (!lTransactionStartedExternally)
      {
        // With a handler, a transaction begins only when shouldPinBeEntered returns true, and
        // otherwise the request is cancelled; without a handler, a transaction always begins. A
        // transaction already running externally skips these checks.
        if (tokenMap == null && cardHandler != null && cardHandler.shouldPinBeEntered(card))
        {
          lTransactionStartedLocally = cardService.beginTransaction();
        }
        else if (tokenMap == null && cardHandler == null || cardHandler != null && cardHandler.shouldPinBeEntered(
                card))
        {
          lTransactionStartedLocally = cardService.beginTransaction();
        }
        else if (cardHandler != null)
        {
          return TOKEN_REQUESTS_CANCELLED;
        }
        else
        {
          lTransactionStartedLocally = cardService.beginTransaction();
        }
      }

      // The card key is initialised inside the transaction, before the initial token request is
      // sent.
      BNotKMCardHelper.initCardKey(ocfPrivateKey);
      lInitialToken = requestInitialTokenRaw();
    }
    finally
    {
      // Only a transaction opened here is ended, and this happens even when the request throws; an
      // external transaction is left to its owner.
      if (lTransactionStartedLocally)
      {
        cardService.endTransaction(lTransactionStartedLocally);
      }
    }
    return lInitialToken;
  }

  private byte[] requestInitialTokenRaw() throws IOException
  {
    // Derives a facade for the BCJSSE provider with the card key store and sends a plain GET; the
    // body bytes come back through checkResponse.
    HttpResponse lHttpResponse = bnotkClientConfiguration.getHttpFacade()
            .deriveBNotK("BCJSSE",
                         BNotKMCardHelper.getMCardKeyStore())
            .get(URI.create(bnotkClientConfiguration.getUrlIdpInitialTokenRequest()));

    return BNotKHelper.checkResponse(lHttpResponse, "request initial token failed");
  }

  private void requestToken()
  {
    try
    {
      tokenMap = requestIdpTokens();
    }
    catch (Exception e)
    {
      // Any failure, checked or unchecked, surfaces from getToken as IllegalArgumentException that
      // keeps the cause, and tokenMap is not replaced.
      throw new IllegalArgumentException("failed to get tokens: " + e.getMessage(),
                                         e);
    }
  }

  public ZonedDateTime getTokenExpirationDate()
  {
    return tokenExpirationDate;
  }
}
