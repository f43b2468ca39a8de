package de.drariren.csl.remote.sign.bnotk.util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * helper to read elements of the ASN1 structure of a token, e.g. the validity dates at token[0, 1] and token[0, 2]
 */
public final class BNotKTokenHelper
{

  /**
   * XXX writes the offset as "Z" for UTC, otherwise in the form "+01:00", which
   * OffsetDateTime.parse accepts.
   */
  public static final String DATE_2_OFFSET_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

  /** utility class constructor */
  private BNotKTokenHelper()
  {
  }

  /**
   * getting expire token date to token bytes
   *
   * @param token token includes certificate, effective and expire dates, etc.
   * @throws IOException if token contains invalid content
   */
  @SuppressWarnings("java:S3776")
  public static ZonedDateTime getValidToDate(byte[] token) throws IOException
  {

    try
    {
      // This is element 2 of the first inner sequence. A malformed GeneralizedTime raises
      // ParseException, which is rethrown as IOException.
      return convertDate2ZonedDateTime( ((ASN1GeneralizedTime)getElement(token, 0, 2)
                                         /* ASN1Sequence[validToDate] */
                                        )
                                         .getDate() /* Date */);
    }
    catch (ParseException ex)
    {
      throw new IOException(ex);
    }

  }

  /**
   * getting effective token date to token bytes
   *
   * @param token token includes certificate, effective and expire dates, etc.
   * @throws IOException if token contains invalid content
   */
  @SuppressWarnings("java:S3776")
  public static ZonedDateTime getValidFromDate(byte[] token) throws IOException
  {

    try
    {
      // This is element 1 of the first inner sequence. A malformed GeneralizedTime raises
      // ParseException, which is rethrown as IOException.
      return convertDate2ZonedDateTime( ((ASN1GeneralizedTime)getElement(token, 0, 1)
                                         /* ASN1Sequence[validFromDate] */
                                        )
                                         .getDate() /* Date */);
    }
    catch (ParseException ex)
    {
      throw new IOException(ex);
    }

  }

  /**
   * getting sub element according to ASN1 structure of token with indices of various hierarchy levels
   *
   * @param token token to be investigated
   * @param indices hierarchy indices on traversal on sub element acc. to token structure
   * @return ASN1 encodable chunk of token to be parsed
   */
  public static ASN1Encodable getElement(byte[] token,
                                         int... indices)
  {
    return getElement(ASN1Sequence.getInstance(token), indices);
  }

  /**
   * getting sub element according to ASN1 structure of token with indices of various hierarchy levels,
   * traversal stops at the first element which is no sequence
   *
   * @param sequence start context to get an inner sub element
   * @param indices hierarchy indices on traversal on sub element acc. to token structure
   * @return ASN1 encodable chunk of token to be parsed
   */
  public static ASN1Encodable getElement(ASN1Sequence sequence,
                                         int... indices)
  {
    ASN1Encodable el = sequence;
    // With no indices, the sequence itself is returned.
    if (indices == null || indices.length == 0)// initial or exit
    {
      return el;
    }

    for (int index : indices)
    {
      // For example, indices {0, 2} take element 0 and then element 2 inside it. Once an element
      // is not a sequence, the remaining indices are ignored and that element is returned.
      el = ((ASN1Sequence)el).getObjectAt(index);
      if (!(el instanceof ASN1Sequence))
      {
        break;
      }
    }
    return el;
  }

  /**
   * helper to parse to offset date time
   */
  public static ZonedDateTime convertDate2ZonedDateTime(Date date)
  {
    // Formatting in the JVM default time zone keeps the instant, and the result carries that
    // zone's fixed offset rather than a region zone. A new formatter is created per call, so no
    // SimpleDateFormat is shared between threads.
    return convertDate2ZonedDateTime(new SimpleDateFormat(DATE_2_OFFSET_DATE_TIME_PATTERN).format(date));
  }

  /**
   * helper to parse
   */
  public static ZonedDateTime convertDate2ZonedDateTime(String dateString)
  {
    // Requires an ISO offset date-time, and anything else throws DateTimeParseException.
    return OffsetDateTime.parse(dateString).toZonedDateTime();
  }

}
