/*
 * Decides whether a certificate's private key sits on a QSCD, or on an SSCD before eIDAS. It
 * combines the certificate's own indications with the trusted-list qualifiers matched to its
 * issuer. An instance is built through init, from a CertificateQualityContext or from raw values.
 * determinePrivateKeyOnQSCDorSSCD then rejects contradictory qualifier sets. Otherwise it picks a
 * row from the certificate's statements and a column from the qualifiers in a two-by-three lookup
 * table. The pre-eIDAS and eIDAS branches each consult their own qualifier family.
 */
package de.drariren.csl.validation.quality.qscd;

import de.drariren.csl.validation.quality.cert.CertificateQualityContext;
import de.drariren.csl.validation.quality.cert.model.constant.cert.QCStatement;
import de.drariren.csl.validation.quality.cert.model.constant.tl.Qualifier;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QSCDDeterminator
{
    /**
     * The mapping table for all QSCD Results regarding the inputs certHasQcpPlusPolicy, beforeEidas, qcStatements
     * and qualifiers. The row is selected by the certificate's indication, the column by the qualifiers.
     */
    private static final QSCDResult[][] QSCD_RESULT_MAPPING_TABLE = {
        {
            QSCDResult.PK_ON_QSCD_OR_SSCD,
            QSCDResult.PK_ON_QSCD_OR_SSCD,
            QSCDResult.PK_NOT_ON_QSCD_OR_SSCD
        },
        {
            QSCDResult.PK_ON_QSCD_OR_SSCD,
            QSCDResult.PK_NOT_ON_QSCD_OR_SSCD,
            QSCDResult.PK_NOT_ON_QSCD_OR_SSCD
        }
    };

    /**
     * Indicates that the certificate holds the QCP+ policy extension
     */
    @Setter
    private boolean certHasQcpPlusPolicy;
    /**
     * Indicates that the certificate is issued before eidas regulation
     */
    @Setter
    private boolean beforeEidas;
    /**
     * The QC Statements that were retrieved from the certificate
     */
    @Builder.Default
    private final List<QCStatement> qcStatements = new ArrayList<>();
    /**
     * The service qualifiers that were matched to the issuing CA of the certificate
     */
    @Builder.Default
    private final List<Qualifier> qualifiers = new ArrayList<>();

    /**
     * qualityCheckContext must not be null; its date flag, QC statements and qualifiers are passed
     * through unchanged.
     */
    public static QSCDDeterminator init(boolean certHasQcpPlusPolicy, CertificateQualityContext qualityCheckContext)
    {
        return QSCDDeterminator.init(certHasQcpPlusPolicy,
                                     qualityCheckContext.isBeforeEidas(),
                                     qualityCheckContext.getQcStatements(),
                                     qualityCheckContext.getQualifiers());
    }

    /**
     * The lists are handed to the builder as given, so a null list is stored as null rather than
     * replaced by the empty default, and contains then fails during determination.
     */
    public static QSCDDeterminator init(boolean certHasQcpPlusPolicy,
                                        boolean beforeEidas,
                                        List<QCStatement> qcStatements,
                                        List<Qualifier> qualifiers)
    {
        return QSCDDeterminator.builder()
                               .certHasQcpPlusPolicy(certHasQcpPlusPolicy)
                               .beforeEidas(beforeEidas)
                               .qcStatements(qcStatements)
                               .qualifiers(qualifiers)
                               .build();
    }

    /**
     * Evaluates all inputs to determine whether the private key is held in a QSCD or SSCD and the status QSCD or
     * SSCD granted.
     *
     * @return the QSCD result which contains the state of the process and could be used for
     *         further decision making
     */
    public QSCDResult determinePrivateKeyOnQSCDorSSCD()
    {
        // Contradictions are checked only within the qualifier family of the applicable period, so
        // a pre-eIDAS certificate carrying conflicting eIDAS qualifiers is not rejected here.
        if (beforeEidas && illegalSigGQualifierCombination() || !beforeEidas && illegalEidasQualifierCombination())
        {
            return QSCDResult.INDETERMINATE_DUE_TO_INCONSISTENT_QUALIFIERS;
        }
        // The defaults select row 1 (the certificate makes no claim) and column 1 (defer to the
        // certificate).
        int certQcRowIndex = 1;
        int qualifierColIndex = 1;
        if (beforeEidas)
        {
            // Before eIDAS, either the QcSSCD statement or the QCP+ policy counts as the
            // certificate's claim; in the eIDAS branch only the statement counts.
            if (qcStatements.contains(QCStatement.QcSSCD) || certHasQcpPlusPolicy)
            {
                certQcRowIndex = 0;
            }
            // This is tested first so QCSSCDStatusAsInCert wins. Because the consistency check has
            // passed, at most one of the two remaining branches can match.
            if (asInCertOrNoSigGIndication())
            {
                qualifierColIndex = 1;
            }
            else if (qualifiers.contains(Qualifier.QCWithSSCD))
            {
                qualifierColIndex = 0;
            }
            else if (qualifiers.contains(Qualifier.QCNoSSCD))
            {
                qualifierColIndex = 2;
            }
        }
        else
        {
            if (qcStatements.contains(QCStatement.QcSSCD))
            {
                certQcRowIndex = 0;
            }
            if (asInCertOrNoEidasIndication())
            {
                qualifierColIndex = 1;
            }
            else if (qualifiers.contains(Qualifier.QCWithQSCD) || qualifiers.contains(Qualifier.QCQSCDManagedOnBehalf))
            {
                // QCQSCDManagedOnBehalf grants QSCD status just as QCWithQSCD does.
                qualifierColIndex = 0;
            }
            else if (qualifiers.contains(Qualifier.QCNoQSCD))
            {
                qualifierColIndex = 2;
            }
        }
        // Row 0 means the certificate claims QSCD/SSCD. Column 0 is a granting qualifier, column 1
        // is as-in-certificate or no qualifier, and column 2 is a denying qualifier. For example,
        // QcSSCD with no qualifiers gives [0][1] = PK_ON_QSCD_OR_SSCD, and any denying qualifier
        // gives PK_NOT_ON_QSCD_OR_SSCD whatever the certificate says.
        return QSCD_RESULT_MAPPING_TABLE[certQcRowIndex][qualifierColIndex];
    }

    /**
     * True when any two of QCWithSSCD, QCNoSSCD and QCSSCDStatusAsInCert occur together; && binds
     * tighter than ||, so each pair is a separate alternative.
     */
    private boolean illegalSigGQualifierCombination()
    {
        return qualifiers.contains(Qualifier.QCWithSSCD) && qualifiers.contains(Qualifier.QCNoSSCD) || qualifiers.contains(
                Qualifier.QCSSCDStatusAsInCert) && qualifiers.contains(Qualifier.QCWithSSCD)
               || qualifiers.contains(Qualifier.QCSSCDStatusAsInCert) && qualifiers.contains(Qualifier.QCNoSSCD);
    }

    /**
     * True when the status is deferred to the certificate or neither SSCD qualifier is present, as
     * with an empty qualifier list.
     */
    private boolean asInCertOrNoSigGIndication()
    {
        return qualifiers.contains(Qualifier.QCSSCDStatusAsInCert) || !qualifiers.contains(Qualifier.QCWithSSCD)
               && !qualifiers.contains(Qualifier.QCNoSSCD);
    }

    /**
     * Flags each conflicting pair among the four eIDAS qualifiers. QCWithQSCD together with
     * QCQSCDManagedOnBehalf is not flagged, since both lead to column 0.
     */
    private boolean illegalEidasQualifierCombination()
    {
        return qualifiers.contains(Qualifier.QCWithQSCD) && qualifiers.contains(Qualifier.QCNoQSCD)
               || qualifiers.contains(Qualifier.QCQSCDManagedOnBehalf)
                  && qualifiers.contains(Qualifier.QCNoQSCD)
               || qualifiers.contains(Qualifier.QCQSCDStatusAsInCert)
                  && qualifiers.contains(Qualifier.QCWithQSCD)
               || qualifiers.contains(Qualifier.QCQSCDStatusAsInCert)
                  && qualifiers.contains(Qualifier.QCNoQSCD)
               || qualifiers.contains(Qualifier.QCQSCDStatusAsInCert)
                  && qualifiers.contains(Qualifier.QCQSCDManagedOnBehalf);
    }

    /**
     * True when the status is deferred to the certificate or none of the three granting or denying
     * eIDAS qualifiers is present.
     */
    private boolean asInCertOrNoEidasIndication()
    {
        return qualifiers.contains(Qualifier.QCQSCDStatusAsInCert) || !qualifiers.contains(Qualifier.QCWithQSCD)
               && !qualifiers.contains(Qualifier.QCQSCDManagedOnBehalf)
               && !qualifiers.contains(Qualifier.QCNoQSCD);
    }
}
