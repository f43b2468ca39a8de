package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.ResponseCodeException;
import de.dalrefen.gov2.jca_provider.ocf.model.Card;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Represents an exception related to card communication.
 *
 */
public class MCardResourceCardRelatedException extends MCardResourceFailedException
{

  /**
   * For {@link Serializable}.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Is a wrapped card error code. The {@link #getMessage()} varies in the descriptive text.
   */
  private final int errorCode;


  /**
   * Getter.
   *
   * @return {@link #errorCode}.
   */
  public int getErrorCode()
  {
    // The card error code as set at construction. The message text varies, so callers should
    // compare this code rather than the message.
    return errorCode;
  }


  /* -------------------------------------------------------------------------------  CONSTRUCTORS */

  /**
   * Constructs a new instance of this class with given parameters.
   *
   * @param pResourceRef is the not <code>null</code> {@link ResourceReference} which causes the fall.
   * @param pCard is the not <code>null</code> addressed {@link Card}.
   * @param pErrorCode is the wrapped card error code.
   */
  public MCardResourceCardRelatedException( final ResourceReference pResourceRef, final Card pCard,
                                            final int pErrorCode )
  {
    // No cause is attached; the addressed card is handed to the superclass.
    super(pResourceRef, pCard);

    errorCode = pErrorCode;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Constructs a new instance of this class with given parameters.
   *
   * @param pResourceRef is the not <code>null</code> {@link ResourceReference} which causes the fall.
   * @param pCard is the not <code>null</code> addressed {@link Card}.
   * @param pErrorCode is the wrapped card error code.
   * @param pMessage is an additional detail message.
   */
  public MCardResourceCardRelatedException( final ResourceReference pResourceRef, final Card pCard, final int pErrorCode,
                                            final String pMessage )
  {
    super(pResourceRef, pCard, pMessage, (Throwable) null);

    errorCode = pErrorCode;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Constructs a new instance of this class with given parameters.
   *
   * @param pResourceRef is the not <code>null</code> {@link ResourceReference} which causes the fall.
   * @param pCard is the not <code>null</code> addressed {@link Card}.
   * @param pErrorCode is the wrapped card error code.
   * @param pCause is the wrapped super cause for this instance.
   */
  public MCardResourceCardRelatedException( final ResourceReference pResourceRef, final Card pCard,
                                            final int pErrorCode, final Throwable pCause )
  {
    // The cause is attached without a detail message.
    super(pResourceRef, pCard, pCause);

    errorCode = pErrorCode;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Constructs a new instance of this class with given parameters.
   *
   * @param pResourceRef is the not <code>null</code> {@link ResourceReference} which causes the fall.
   * @param pCard is the not <code>null</code> addressed {@link Card}.
   * @param pErrorCode is the wrapped card error code.
   * @param pMessage is an additional detail message.
   * @param pCause is the wrapped super cause for this instance.
   */
  public MCardResourceCardRelatedException( final ResourceReference pResourceRef, final Card pCard,
                                            final int pErrorCode, final String pMessage, final Throwable pCause )
  {
    // The message and the cause are both passed to the superclass.
    super(pResourceRef, pCard, pMessage, pCause);

    errorCode = pErrorCode;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Constructs a new instance of this class with given parameters.
   *
   * @param pResourceRef is the not <code>null</code> {@link ResourceReference} which causes the fall.
   * @param pCard is the not <code>null</code> addressed {@link Card}.
   * @param pErrorCode is the wrapped card error code.
   * @param pMessage is an additional detail message.
   * @param pCause is the wrapped super cause for this instance.
   * @param pEnableSuppression whether suppression is enabled.
   * @param pWritableStackTrace whether the stack trace is writable.
   * @see de.drariren.csl.uom.res.management.service.mcard.res.MCardResourceFailedException#MCardResourceFailedException(de.drariren.csl.uom.res.ResourceReference,
   *      de.dalrefen.gov2.jca_provider.ocf.model.Card, java.lang.String, java.lang.Throwable, boolean, boolean)
   */
  public MCardResourceCardRelatedException( final ResourceReference pResourceRef, final Card pCard,
                                            final int pErrorCode, final String pMessage, final Throwable pCause,
                                            final boolean pEnableSuppression, final boolean pWritableStackTrace )
  {
    // The suppression and stack trace flags are forwarded unchanged to the superclass.
    super(pResourceRef, pCard, pMessage, pCause, pEnableSuppression, pWritableStackTrace);

    errorCode = pErrorCode;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Constructs a new instance of this class with given parameters.
   *
   * @param pResourceRef the not <code>null</code> {@link ResourceReference} which causes the fall.
   * @param pCause is the wrapped {@link ResponseCodeException}; its {@link ResponseCodeException#getMessage()} and
   *          {@link ResponseCodeException#getErrorCode()} are taken over.
   */
  public MCardResourceCardRelatedException( final ResourceReference pResourceRef, final ResponseCodeException pCause )
  {
    // No Card is passed by this constructor. The message is taken from the cause, so pCause must
    // not be null.
    super(pResourceRef, pCause.getMessage(), pCause);

    // The error code is copied from the card exception, so callers see the same code that the card
    // reported.
    errorCode = pCause.getErrorCode();
  }

}
