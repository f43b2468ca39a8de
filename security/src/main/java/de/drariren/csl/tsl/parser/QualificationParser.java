/*
 * Converts ETSI qualification elements from a trusted list's service information extension into
 * Qualifier objects. parse walks the elements in order and, for each, combines the URIs from
 * parseQualifiers, the criteria from parseCriteria and the criteria list's assert value. The
 * helpers keep no state, so one parser can be reused.
 */
package de.drariren.csl.tsl.parser;

import de.drariren.csl.tsl.qualifier.KeyUsageCriterion;
import de.drariren.csl.tsl.qualifier.PolicyCriterion;
import de.drariren.csl.tsl.qualifier.Qualifier;
import de.drariren.csl.tsl.qualifier.QualifierCriterion;
import de.drariren.csl.tsl.uris.ServiceQualifier;

import java.util.ArrayList;
import java.util.List;

import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.CriteriaListType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.KeyUsageType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.PoliciesListType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.QualificationElementType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.QualificationsType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.QualifierType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.QualifiersType;

public class QualificationParser
{

	public QualificationParser()
	{
		super();
	}

	/**
	 * The result holds one Qualifier per element, in the same order; an empty element list gives
	 * an empty result.
	 */
	public List<Qualifier> parse(QualificationsType qualifications)
	{

		List<Qualifier> result = new ArrayList<Qualifier>();

		List<QualificationElementType> qualificationElements = qualifications.getQualificationElement();
		for (QualificationElementType qualificationElement : qualificationElements)
		{
			CriteriaListType criteriaList = qualificationElement.getCriteriaList();
			QualifiersType qualifiers = qualificationElement.getQualifiers();

			List<QualifierCriterion> criteria = parseCriteria(criteriaList);
			// The assertion stays null when an element has no criteria list, while its criteria
			// then come back as an empty list.
			String assertion = null;
			if (criteriaList != null)
			{
				assertion = criteriaList.getAssert();
			}
			List<ServiceQualifier> qualifierUris = parseQualifiers(qualifiers);

			Qualifier q = new Qualifier(qualifierUris, criteria, assertion);
			result.add(q);

		}

		return result;
	}

	/**
	 * Each qualifier URI is wrapped via ServiceQualifier.wrap, keeping order and duplicates.
	 */
	private List<ServiceQualifier> parseQualifiers(QualifiersType qualifiers)
	{
		List<QualifierType> qualifierList = qualifiers.getQualifier();

		List<ServiceQualifier> result = new ArrayList<ServiceQualifier>();

		for (QualifierType qualifier : qualifierList)
		{
			result.add(ServiceQualifier.wrap(qualifier.getUri()));
		}

		return result;
	}

	/**
	 * Key usage criteria are added before policy criteria, each group in document order; two key
	 * usages and one policy set give three criteria with the policy one last. A missing list
	 * yields an empty modifiable list, not null.
	 */
	private List<QualifierCriterion> parseCriteria(CriteriaListType criteriaList)
	{
		List<QualifierCriterion> result = new ArrayList<QualifierCriterion>();
		if (criteriaList == null)
		{
			return result;
		}

		List<KeyUsageType> keyUsages = criteriaList.getKeyUsage();
		if (keyUsages != null)
		{
			for (KeyUsageType keyUsage : keyUsages)
			{
				KeyUsageCriterion crit = new KeyUsageCriterion(keyUsage);
				result.add(crit);
			}
		}
		List<PoliciesListType> policySet = criteriaList.getPolicySet();
		if (policySet != null)
		{
			for (PoliciesListType policy : policySet)
			{
				PolicyCriterion pc = new PolicyCriterion(policy);
				result.add(pc);
			}
		}

		return result;
	}

}
