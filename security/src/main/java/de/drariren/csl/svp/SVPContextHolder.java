/*
 * Lazily creates one shared holder whose JAXB context binds both the svp result types and the
 * validation policy types, next to an ObjectFactory for building svp objects.
 */
package de.drariren.csl.svp;

import de.drariren.csl.jaxb.JAXBContextHolder;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SVPContextHolder implements JAXBContextHolder<ObjectFactory> {

  @Getter
  private Logger      log = LoggerFactory.getLogger(SVPContextHolder.class);

  @Getter
  private JAXBContext context;
  @Getter
  private ObjectFactory objectFactory;
  private static SVPContextHolder xmlTokenContextHolder;

  private SVPContextHolder() {
    objectFactory = new ObjectFactory();

    try {
      context = JAXBContext.newInstance(new Class[] {ObjectFactory.class,
                                                     de.drariren.csl.validation.policy.ObjectFactory.class});
    } catch (JAXBException e) {
      // A creation failure is only logged, so the context getter then returns null while the
      // object factory is still set.
      log.error("", e);
    }

  }

  /**
   * Synchronized so that concurrent first calls create a single instance.
   */
  public static synchronized SVPContextHolder getInstance() {
    if (xmlTokenContextHolder == null) {
      xmlTokenContextHolder = new SVPContextHolder();
    }
    return xmlTokenContextHolder;
  }

}
