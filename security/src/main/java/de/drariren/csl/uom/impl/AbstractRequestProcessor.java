package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.ProcessorType;
import de.drariren.csl.uom.RequestProcessor;

import java.lang.annotation.Annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Basic implementation of {@link RequestProcessor} handling {@link ProcessorType} annotation.
 */
public abstract class AbstractRequestProcessor implements RequestProcessor {

  /**
   * Create an instance, check for <code>ProcessorType</code> annotated processor implementations.
   * @throws IllegalArgumentException
   */
  public AbstractRequestProcessor() throws IllegalArgumentException {
    // check processor type
    Class<?> processorClass = this.getClass();
    if (!processorClass.isAnnotationPresent(ProcessorType.class))
      throw new IllegalArgumentException("missing @" + ProcessorType.class.getName() + " annotation to detect type");
  }

  /**
   * Returns the ID given by the {@link ProcessorType} annotation.
   */
  public String getID() {
    ProcessorType pt = getClass().getAnnotation(ProcessorType.class);
    return pt.id().getID();
  }

  /**
   * Returns the type given by the {@link ProcessorType} annotation.
   */
  public Class<? extends RequestProcessor> getProcessorType() {
    ProcessorType pt = getClass().getAnnotation(ProcessorType.class);
    return pt.type();
  }

  /**
   * Create an annotation literal for given id and type.
   * 
   * @param id processor id
   * @param type processor type
   * @return ProcessorQualifier annotation literal set to given values
   */
  public static Annotation createProcessorQualifier(ProcessorID id, Class<? extends RequestProcessor> type) {
    if (type.isAnnotationPresent(ProcessorType.class)) {
      ProcessorType pt = type.getAnnotation(ProcessorType.class);
      return new ProcessorQualifier(pt.type(), pt.id());
    }
    return new ProcessorQualifier(type, id);
  }

  static private class ProcessorQualifier extends AnnotationLiteral<ProcessorType> implements ProcessorType {

    private static final long serialVersionUID = -5396641530837425975L;
    private ProcessorID id;
    private Class<? extends RequestProcessor> type;

    /**
     * Create a qualifier instance with given values.
     * 
     * @param type RequestProcessor Type implemented by current processor
     * @param id processor id
     */
    public ProcessorQualifier(Class<? extends RequestProcessor> type, ProcessorID id) {
      this.id = id;
      this.type = type;
    }

    @Override
    public Class<? extends RequestProcessor> type() {
      return type;
    }

    @Override
    public ProcessorID id() {
      return id;
    }
  }
}
