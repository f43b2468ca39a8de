/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 * No card terminal driver is present, so every command to the card fails with CardTerminalException.
 */
package de.dalrefen.gov2.jca_provider.ocf.cards;

import de.dalrefen.gov2.jca_provider.ocf.NotYetInitializedException;
import de.dalrefen.gov2.jca_provider.ocf.OCFCertificateInfo;
import de.dalrefen.gov2.jca_provider.ocf.OperationCancelledException;
import de.dalrefen.gov2.jca_provider.ocf.PinDeactivatedException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputCancelledException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputTimeoutException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputTooLongException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputTooShortException;
import de.dalrefen.gov2.jca_provider.ocf.ResponseCodeException;
import de.dalrefen.gov2.jca_provider.ocf.RetryCounterExpiredException;
import de.dalrefen.gov2.jca_provider.ocf.WrongPinException;
import de.dalrefen.gov2.jca_provider.ocf.model.Card;

import opencard.core.terminal.CardTerminalException;

/**
 * The card service of a signature card: transactions, password checks and the card's signing capabilities.
 */
public class GovCS
{

	private static final String NO_TERMINAL = "no card terminal available";

	private final Card card;

	private boolean transactionStarted;

	public GovCS(Card pCard)
	{
		this.card = pCard;
	}

	public Card getCardObject()
	{
		return card;
	}

	/**
	 * @return whether the card signs several documents after one password input
	 */
	public boolean isMultiSign()
	{
		return false;
	}

	/**
	 * @return whether the card signs a stack of documents after one password input
	 */
	public boolean isStapleSign()
	{
		return false;
	}

	/**
	 * @return how many documents one staple sign may take
	 */
	public Integer getStapleSignCounter()
	{
		return Integer.valueOf(1);
	}

	public synchronized boolean isTransactionStarted()
	{
		return transactionStarted;
	}

	/**
	 * @return true if this call started the transaction, false if one was running already
	 */
	public synchronized boolean beginTransaction()
	{
		if (transactionStarted)
		{
			return false;
		}
		transactionStarted = true;
		return true;
	}

	/**
	 * @param pStartedHere whether the caller started the transaction; only then it is ended
	 */
	public synchronized void endTransaction(boolean pStartedHere)
	{
		if (pStartedHere)
		{
			transactionStarted = false;
		}
	}

	/**
	 * Checks the password of the key on the card.
	 *
	 * @param pCertificateInfo names the key
	 * @param pPin the password, or null to ask for it on the card terminal
	 */
	public void verifyPassword(OCFCertificateInfo pCertificateInfo, char[] pPin)
	  throws PinInputCancelledException, PinInputTooShortException, PinInputTooLongException, PinInputTimeoutException,
	  OperationCancelledException, WrongPinException, RetryCounterExpiredException, NotYetInitializedException,
	  ResponseCodeException, CardTerminalException
	{
		throw new CardTerminalException(NO_TERMINAL);
	}

	/**
	 * @return how often a password can still be entered
	 */
	public Integer getRetryCount(OCFCertificateInfo pCertificateInfo, boolean pSignaturePin)
	  throws NotYetInitializedException, RetryCounterExpiredException, PinDeactivatedException, ResponseCodeException,
	  CardTerminalException
	{
		throw new CardTerminalException(NO_TERMINAL);
	}

	/**
	 * @return whether the key has been initialized on the card
	 */
	public Boolean isKeyInitialized(OCFCertificateInfo pCertificateInfo, boolean pSignaturePin)
	  throws ResponseCodeException, CardTerminalException
	{
		throw new CardTerminalException(NO_TERMINAL);
	}
}
