package de.drariren.csl.validation.policy;

import de.drariren.csl.jaxb.JAXBContextHolder;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.InputStream;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
public class PolicyContextHolder implements JAXBContextHolder<ObjectFactory>
{

  private Logger log = LoggerFactory.getLogger(PolicyContextHolder.class);

  private JAXBContext context;

  private ObjectFactory objectFactory = new ObjectFactory();

  private static PolicyContextHolder instance;

  private PolicyContextHolder() throws JAXBException
  {
    // Created once and then reused by every unmarshal call through the singleton.
    context = JAXBContext.newInstance(new Class<?>[] {ObjectFactory.class});
  }

  /**
   * Get the singelton instance
   * 
   * @return singelton {@link PolicyContextHolder}
   * @throws JAXBException unaple to construct the {@link JAXBContext}
   */
  public static synchronized PolicyContextHolder getInstance() throws JAXBException
  {
    // The method is synchronized, so concurrent first calls create only one instance. If the
    // constructor throws, instance stays null and the next call retries.
    if (instance == null)
    {
      instance = new PolicyContextHolder();
    }
    return instance;
  }

  /**
   * unmarshall a {@link ValidationPolicyType} from a {@link InputStream}
   * 
   * @param is {@link InputStream}
   * @return {@link ValidationPolicyType}
   * @throws IOException unable to read form the stream
   */
  public ValidationPolicyType unmarshal(InputStream is) throws IOException
  {
    return unmarshal(is,ValidationPolicyType.class);
  }

}
