package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Value object for the time stamp that is associated with the used signature.<br />
 * Basically the time stamp is a local time of the machine where the signature generation process takes place.
 * <p>
 * In special use cases the real exact time when the signed personal consens was generated can be ambigious. For this
 * reason better use the signature time stamp property provided by the {@link Timestamp}.
 * <p>
 * SPEC: RFC 3126, sec. 4, requirement=MAY
 * <p>
 * Special constants:
 * <ul>
 * <li>{@link #CREATE_AT_SIGNATURE_PROCESS} can be used to denote that this signing time is created while the signature
 * generation process to be at the time of signature generation.</li>
 * </ul>
 * 
 *
 */
public class SigningTime extends AnySignedProperty<Calendar> implements SinglePropertyAttribute
{

    /**
     * Special instance of {@link Calendar} that indicates that the {@link SigningTime} should be created while creation
     * of the signature.
     */
    public static final Calendar CREATE_AT_SIGNATURE_PROCESS = GregorianCalendar.getInstance();



    private static final Logger LOG = LoggerFactory.getLogger(SigningTime.class);

    /**
     * Immutable list, even though the field is public.
     */
    public static final List<String> OIDS =
            Collections.singletonList(PKCSObjectIdentifiers.pkcs_9_at_signingTime.getId());

    public static final List<QName> NODENAMES = Collections.singletonList(new QName("http://uri.etsi.org/01903/v1.3.2#", "SigningTime"));



    /**
     * @param signingTime
     * @param useDefaultEncoding
     * @param encodings
     */
    public SigningTime(Calendar signingTime, boolean useDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this(signingTime, useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
    }

    /**
     * @param signingTime
     * @param useDefaultEncoding
     * @param encodings
     */
    public SigningTime(Calendar signingTime,
                       boolean useDefaultEncoding,
                       List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        // A null time is replaced by the marker, so the real time is taken when getAny is called.
        super(signingTime == null ? CREATE_AT_SIGNATURE_PROCESS : signingTime, useDefaultEncoding, encodings);
    }

    /**
     * @param signingTime
     * @param encodings
     */
    public SigningTime(Calendar signingTime, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this(signingTime, true, Arrays.asList(encodings));
    }

    /**
     * @param signingTime
     * @param encodings
     */
    public SigningTime(Calendar signingTime, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        this(signingTime, true, encodings);
    }

    /**
     * @param encodings
     */
    public SigningTime(boolean useDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this(null, useDefaultEncoding, Arrays.asList(encodings));
    }

    /**
     * @param encodings
     */
    public SigningTime(boolean useDefaultEncoding, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        // Calls the superclass directly with the marker, skipping the null replacement in the
        // three-argument constructor.
        super(CREATE_AT_SIGNATURE_PROCESS, useDefaultEncoding, encodings);
    }

    /**
     * @param encodings
     */
    public SigningTime(ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this(CREATE_AT_SIGNATURE_PROCESS, true, Arrays.asList(encodings));
    }

    /**
     * @param encodings
     */
    public SigningTime(List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        this(CREATE_AT_SIGNATURE_PROCESS, true, encodings);
    }



    @Override
    public Calendar getAny()
    {
        Calendar calendar = super.getAny();

        // the placeholder is replaced by the current time
        if (calendar != CREATE_AT_SIGNATURE_PROCESS)
            return calendar;

        LOG.debug("creating time");
        // A new calendar is built on every call, so two calls can return different times. The
        // shared marker is never modified.
        GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
        gc.setTime(new Date(System.currentTimeMillis()));
        calendar = gc;

        return calendar;
    }

    /**
     * Same value as getAny, including the current-time replacement for the marker.
     */
    public Calendar getSigningTime()
    {
        return getAny();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<QName> getNodeNames()
    {
        return NODENAMES;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getOIDs()
    {
        return OIDS;
    }


}
