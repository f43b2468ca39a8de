package de.drariren.tslextension;


import jakarta.xml.bind.annotation.XmlRegistry;


/**
 * Factory for the schema classes of the namespace <code>http://www.drariren.de/tslextension</code>.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Creates a new ObjectFactory for the schema classes of this package.
     */
    public ObjectFactory() {
    }

    /**
     * Creates an instance of {@link InternationalNamesType}.
     */
    public InternationalNamesType createInternationalNamesType() {
        return new InternationalNamesType();
    }

    /**
     * Creates an instance of {@link MultiLangNormStringType}.
     */
    public MultiLangNormStringType createMultiLangNormStringType() {
        return new MultiLangNormStringType();
    }

}
