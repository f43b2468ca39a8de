package de.drariren.csl.uom.tsp;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.util.Environment;

import java.io.Closeable;

public interface Timestamping {
  /**
   * This method timestamp „things“.
   *  
   * @param req 
   * @param isClosedWriter closeable handed over by the client stack, or {@code null} if not existing
   * @param env environment that can be used to access resources (e.g. tmp data)
   * @return
   * @throws CoreException 
   */
  TimestampResponse timestamp(TimestampRequest req, Closeable isClosedWriter, Environment env) throws CoreException;
  
  
  /**
   * This method timestamp „things“.
   *  
   * @param req
   * @param env
   * @return
   * @throws CoreException
   */
  default TimestampResponse timestamp(TimestampRequest req, Environment env) throws CoreException {
    return timestamp(req, null, env);
  }
  
  /**
   * This method timestamp „things“.
   *  
   * @param req
   * @return
   * @throws CoreException
   * @deprecated use {@link #timestamp(de.drariren.csl.uom.tsp.TimestampRequest, de.drariren.csl.uom.util.Environment) }
   */
  @Deprecated
  default TimestampResponse timestamp(TimestampRequest req) throws CoreException {
    return timestamp(req, null, null);
  }

}
