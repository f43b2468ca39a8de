package de.drariren.csl.inspect.common;

import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;

/**
 * Contains information about the validity model of a certificate
 *
 */
public class ValidityModelInformation {

    private ValidityModelDeterminationResult validityModel;

    /**
     * The string form of the certificate subject's X500 principal.
     */
    private String subjectName;

    /**
     * @return the validityModel
     */
    public ValidityModelDeterminationResult getValidityModel() {
        return validityModel;
    }

    /**
     * @param validityModel the validityModel to set
     */
    public void setValidityModel(ValidityModelDeterminationResult validityModel) {
        this.validityModel = validityModel;
    }

    /**
     * @return the subjectName
     */
    public String getSubjectName() {
        return subjectName;
    }

    /**
     * @param subjectName the subjectName to set
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

}
