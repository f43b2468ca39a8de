/*
 * Checks every ats-hash-index of an archive timestamp against the signature that timestamp
 * protects and records one outcome on the timestamp result. verify builds a single
 * AtsHashIndexValidator from that signature's signed data, runs each index through it, and
 * collects a message key for each kind of coverage failure.
 */
package de.drariren.csl.cades.ats;

import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.drariren.csl.cades.CAdESArchiveTimestamp;
import de.drariren.csl.cades.CMSSignature;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckAtsHashIndex
        extends AbstractValidationCriterion<Timestamp, TimestampValidationResult, SignatureValidationContext>
{

    @Override
    public void verify(Timestamp signature, TimestampValidationResult result,
            SignatureValidationContext context)
    {
        // The indexes are read before the cast below, which throws ClassCastException for any
        // Timestamp that is not a CAdESArchiveTimestamp.
        List<AtsHashIndex> atsHashIndizes = signature.getAtsHashIndizes();

        // 1. archiveTimestamps haben auch hashIndizes .> überprüfen gegen das, was ich habe
        CAdESArchiveTimestamp archiveTimestamp = (CAdESArchiveTimestamp) signature;
        CMSSignature protectedSignature = archiveTimestamp.getSignature();
        // The validator below takes only the first SignerInfo, so unsigned attributes of any
        // further signers are never matched.
        SignedData signedData = protectedSignature.getSignedData();

        // 2. Überprüfe die atsHashIndize gegen das, was ich vorliegen habe
        AtsHashIndexValidator validator = new AtsHashIndexValidator(
                signedData.getSignerInfoList().get(0), signedData.getCertificates(),
                signedData.getCRLs(),
                context.getConfiguration().getAlgorithmManager());

        // Because this is a set, a failure kind reported by several indexes appears once, and the
        // list built from it has no defined order.
        Set<String> validationMessages = new HashSet<>();

        for (AtsHashIndex hashIndex : atsHashIndizes)
        {
            AtsHashIndexValidationResult res = validator.validate(hashIndex);
            if (!res.isAllCertificatesAvailable())
            {
                validationMessages.add("cades_archive_ts_ats_certs_not_covered");
            }

            if (!res.isAllCRLsAvailable())
            {
                validationMessages.add("cades_archive_ts_ats_crls_not_covered");
            }

            if (!res.isAllUnsignedPropertiesAvailable())
            {
                validationMessages.add("cades_archive_ts_ats_unsigned_props_not_covered");
            }

        }

        ValidationResult vr = null;
        // No indexes, or fully covered indexes, leave the set empty and give an OK result; any
        // missing digest turns the whole result into a format failure.
        if (validationMessages.isEmpty())
        {
            vr = SVPFactory.createResultOk();
        }
        else
        {

            vr = SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE,
                    new ArrayList<>(validationMessages));
        }

        // 3. Wenn alle hashIndizes ok, dann ok, sonst Formatfehler
        result.setAtsHashIndexValidationResult(vr);
    }

}
