/*
 * Lazily created singleton for the whole JVM. It holds one JAXBContext bound to the ETSI report
 * classes together with the XML signature, XAdES, trust list, validation policy, svp and extension
 * classes, plus an ETSI ObjectFactory. Lombok generates the getters.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.jaxb.JAXBContextHolder;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import lombok.Getter;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SVRContextHolder implements JAXBContextHolder<ObjectFactory> {

    @Getter
    private Logger log = LoggerFactory.getLogger(SVRContextHolder.class);

    @Getter
    private JAXBContext context;

    @Getter
    private ObjectFactory objectFactory;

    private SVRContextHolder() {
        objectFactory = new ObjectFactory();
        try {
            // If creation fails, the error is logged and context stays null.
            context = JAXBContext.newInstance(org.w3._2000._09.xmldsig.ObjectFactory.class,
                                                      org.etsi.uri._01903.v1_3.ObjectFactory.class,
                                                      org.etsi.uri._119612._02231.v2_.ObjectFactory.class,
                                                      de.drariren.csl.validation.policy.ObjectFactory.class,
                                                      de.drariren.csl.validate.svp.ObjectFactory.class,
                                                      de.drariren.csl.svr.additionaltypes.govsvrextension.ObjectFactory.class,
                                                      org.etsi.uri._19102.v1_2_2.ObjectFactory.class
            );
        }
        catch (JAXBException e) {
            log.error("", e);
        }
    }

    private static SVRContextHolder instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SVRContextHolder getInstance() {
        if (instance == null) {
            instance = new SVRContextHolder();
        }
        return instance;
    }

}
