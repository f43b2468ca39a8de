package de.drariren.csl.utils.cert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Collects all QCStatements extracted in a cert a providing convenience sugars
 * to act with it. In addition the known QCStatements are provided as constants.
 */
public class QCStatements
{
	/** the OID of QcCompliance */
	public static final String OID_QC_COMPLIANCE = org.bouncycastle.asn1.x509.qualified.QCStatement.id_etsi_qcs_QcCompliance
			.getId();

	/** the OID of QcSSCD */
	public static final String OID_QC_SSCD = org.bouncycastle.asn1.x509.qualified.QCStatement.id_etsi_qcs_QcSSCD
			.getId();

	/** the OID of QcType */
	public static final String OID_QC_TYPE = org.bouncycastle.asn1.x509.qualified.QCStatement.id_etsi_qcs_QcType
			.getId();

	private final List<QCStatement> statements = new ArrayList<>();

	/**
	 * returns a {@link QCStatements} built from a list of {@link QCStatement}
	 */
	public static QCStatements getInstance(QCStatement... qcStatements)
	{
		return new QCStatements(qcStatements);
	}

	private QCStatements(QCStatement... qcStatements)
	{
		// Null entries are dropped here so the OID lookups below never call getOid on null; order
		// and duplicates are kept.
		Stream.of(qcStatements).filter(Objects::nonNull).forEach(statements::add);
	}

	/**
	 * checks whether the cert has qc_compliance qcStatement
	 */
	public boolean hasQcCompliance()
	{
		// Matching is by OID string only, so the statement name plays no part.
		return statements.stream().anyMatch(s -> s.getOid().equals(OID_QC_COMPLIANCE));
	}

	/**
	 * checks whether the cert has qc_sscd qcStatement
	 */
	public boolean hasQcSSCD()
	{
		return statements.stream().anyMatch(s -> s.getOid().equals(OID_QC_SSCD));
	}

	/**
	 * checks whether the cert has qcType qcStatement
	 */
	public boolean hasQcType()
	{
		return statements.stream().anyMatch(s -> s.getOid().equals(OID_QC_TYPE));
	}

	/**
	 * returns the {@link QcType} values from the qcType qcStatement
	 */
	public List<QcType> getQcType()
	{
		// Only the first QcType statement counts. A statement with that OID that is not a QcTypes
		// throws ClassCastException. With none, an empty list is returned; otherwise it is that
		// statement's own list.
		return statements.stream().filter(s -> s.getOid().equals(OID_QC_TYPE)).findFirst().map(QcTypes.class::cast)
				.map(QcTypes::getValues).orElse(Collections.emptyList());
	}
}
