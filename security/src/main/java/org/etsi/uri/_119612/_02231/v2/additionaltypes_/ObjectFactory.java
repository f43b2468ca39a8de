package org.etsi.uri._119612._02231.v2.additionaltypes_;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlRegistry;


/**
 * Factory for the schema classes of the namespace <code>http://uri.etsi.org/02231/v2/additionaltypes#</code>.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _TakenOverBy_QNAME = new QName("http://uri.etsi.org/02231/v2/additionaltypes#", "TakenOverBy");

    /**
     * Creates a new ObjectFactory for the schema classes of this package.
     */
    public ObjectFactory() {
    }

    /**
     * Creates an instance of {@link TakenOverByType}.
     */
    public TakenOverByType createTakenOverByType() {
        return new TakenOverByType();
    }

    /**
     * Creates the element <code>TakenOverBy</code> holding a {@link TakenOverByType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/02231/v2/additionaltypes#", name = "TakenOverBy")
    public JAXBElement<TakenOverByType> createTakenOverBy(TakenOverByType value) {
        return new JAXBElement<>(_TakenOverBy_QNAME, TakenOverByType.class, null, value);
    }

}
