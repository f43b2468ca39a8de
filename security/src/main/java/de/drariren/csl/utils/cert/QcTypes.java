package de.drariren.csl.utils.cert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;

/**
 * This class extends the {@link QCStatement} and holds a value as set of
 * {@link QcType}
 */
public class QcTypes extends QCStatement
{

	private final List<QcType> values = new ArrayList<>();

	/**
	 * builds a qcType instance from the provided QcTypes
	 */
	public QcTypes(QcType... qcTypes)
	{
		// This OID equals QCStatements.OID_QC_TYPE, which lets getQcType find and cast this
		// statement.
		super("QcType", ETSIQCObjectIdentifiers.id_etsi_qcs_QcType.getId());
		// A null array gives an empty list. Null elements, order and duplicates are kept.
		Optional.ofNullable(qcTypes)
				.map(Arrays::asList)
				.orElse(Collections.emptyList())
				.forEach(values::add);
	}

	/**
	 * returns the {@link QcType} values provided by this qcStatement
	 */
	@Override
	public List<QcType> getValues()
	{
		return values;
	}
}
