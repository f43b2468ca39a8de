/*
 * Holds one validation outcome: a major result, an optional minor result and an optional list of
 * message codes, all read back through the ValidationResult getters. Each private constructor sets
 * the major result, and the second also wraps a single message code in the inner read-only class.
 * The two shared constants are built by SVPFactory, not by these constructors. toString joins only
 * the parts that are not null.
 */
package de.drariren.csl.core.impl;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.i18n.MessageFormatUtils;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * A simple structure containing the validation result major and minor result code as well as
 * specific message codes.
 */
public class DefaultValidationResult implements ValidationResult {

    public static final de.drariren.csl.validate.svp.ValidationResult RESULT_OK =
                                                                                  SVPFactory.createResultOk();

    /**
     * Major result NOT_VALIDATED, tagged with the message code "not_validated_because_of_policy".
     */
    public static final de.drariren.csl.validate.svp.ValidationResult RESULT_NOT_VALIDATED_POLICY =
                                                                                                     SVPFactory.create(MajorTotalResult.NOT_VALIDATED,
                                                                                                                       "not_validated_because_of_policy");

    private MajorTotalResult major;

    private MinorResult minor;

    /**
     * Null when only the major result is given; otherwise a one-element list.
     */
    private List<ValidationMessageCode> messages;

    private DefaultValidationResult(MajorTotalResult major) {
        this.major = major;
    }

    private DefaultValidationResult(MajorTotalResult major, String message) {
        this.major = major;
        // The wrapper exposes the code but has no setter, so the stored message cannot be changed
        // afterwards.
        ValidationMessageCode vmc = new UnmodifiableValidationMessageCode(message);
        // singletonList gives a fixed list, so callers of getMessages cannot add or remove codes.
        this.messages = Collections.singletonList(vmc);
    }

    /**
     * @see de.drariren.csl.uom.validate.commons.ValidationResult#getMajor()
     */
    @Override
    public MajorTotalResult getMajor() {
        return major;
    }

    /**
     * @see de.drariren.csl.uom.validate.commons.ValidationResult#getMinor()
     */
    @Override
    public MinorResult getMinor() {
        return minor;
    }

    /**
     * @see de.drariren.csl.uom.validate.commons.ValidationResult#getMessages()
     */
    @Override
    public List<ValidationMessageCode> getMessages() {
        // Returns the stored list itself, which is null for results built with only a major
        // result.
        return messages;
    }

    /**
     * @return a simple string representation for debugging purposes.
     */
    @Override
    public String toString() {
        // With major M and message code "abc" the output is M followed by "[[abc]]": the outer
        // brackets come from here and the inner ones from the list's own toString.
        StringBuilder sb = new StringBuilder();
        sb.append(major);
        if (minor != null) {
            sb.append("/");
            sb.append(minor);
        }
        if (messages != null) {
            sb.append("[");
            sb.append(messages);
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * unmodifiable ValidationMessageCode class
     *
     */
    private class UnmodifiableValidationMessageCode implements ValidationMessageCode {

        private String messageCode;

        private UnmodifiableValidationMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public String getMessageCode() {
            return messageCode;
        }

        public List<Object> getParameters() {
            return null;
        }

        public String format(ResourceBundle rb) {
            // getParameters returns null here, so an empty array is passed and the code is
            // formatted with no arguments.
            Object[] parameters = getParameters() != null ? getParameters().toArray() : new Object[0];
            return MessageFormatUtils.format(rb, getMessageCode(), false, parameters);
        }

        /**
         * @return a simple string representation for debugging purposes.
         */
        @Override
        public String toString() {
            return messageCode;
        }

    }

}
