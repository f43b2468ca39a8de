/*
 * Stores message parameters as typed JAXB elements and gives them back as plain values for
 * formatting. addParam wraps each value in the matching ObjectFactory element and appends it to
 * the list from getStringParamOrDateParamOrIntParam. getParameters reads that same list back and
 * unwraps each element's value. format passes those values, with the message code, to
 * MessageFormatUtils.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.i18n.MessageFormatUtils;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

/**
 * Extension of {@link ValidationMessageCode} interface.
 * <p>
 * This interface provides additional convenience functions.
 */
public interface ValidationMessageCodeExt extends ValidationMessageCode {

    List<JAXBElement<? extends Serializable>> getStringParamOrDateParamOrIntParam();

    default String format(ResourceBundle rb) {
        final List<Object> params = this.getParameters();
        // A null list from getParameters is treated as no parameters, so the formatter always gets
        // an array.
        final Object[] parameters = params != null ? params.toArray() : new Object[0];
        return MessageFormatUtils.format(rb, this.getMessageCode(), false, parameters);
    }

    /**
     * Returns the values of the message parameters.
     */
    @Override
    default List<Object> getParameters() {
        List<JAXBElement<? extends Serializable>> params = getStringParamOrDateParamOrIntParam();
        if (params.isEmpty()) {
            // The empty case returns an immutable list, so callers must not add to the result.
            return Collections.emptyList();
        }
        // Order is kept: after addParam("abc") and addParam(5) this yields ["abc", 5].
        return params.stream().map(x -> (Serializable) x.getValue()).collect(Collectors.toList());
    }

    /**
     * Adding a parameter of <code>String</code>, <code>Date</code>,
     * <code>Integer</code>, or <code>Double</code> type.
     *
     * @param o the parameter value
     */
    default void addParam(Object o) {
        List<JAXBElement<? extends Serializable>> params = getStringParamOrDateParamOrIntParam();
        ObjectFactory oFac = new ObjectFactory();
        // Only String, Date, Integer and Double are accepted. A null argument matches no
        // isInstance check, so it also ends in the IllegalArgumentException, as do Long or Float
        // values.
        if (String.class.isInstance(o)) {
            params.add(oFac.createValidationMessageCodeStringParam((String) o));
        }
        else if (Date.class.isInstance(o)) {
            params.add(oFac.createValidationMessageCodeDateParam((Date) o));
        }
        else if (Integer.class.isInstance(o)) {
            params.add(oFac.createValidationMessageCodeIntParam((Integer) o));
        }
        else if (Double.class.isInstance(o)) {
            params.add(oFac.createValidationMessageCodeDoubleParam((Double) o));
        }
        else {
            throw new IllegalArgumentException("Unsupported type");
        }
    }

}
