package de.drariren.csl.request;

import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.Policy;
import de.drariren.csl.uom.Request;

/**
 * Base of the requests: holds the options of the request.
 *
 * @param <O> type of the options
 * @param <P> type of the policy the options carry
 */
public abstract class AbstractRequest<O extends Options<P>, P extends Policy> implements Request<P, O>
{

  private O options;

  @Override
  public O getOptions()
  {
    return options;
  }

  public void setOptions(O options)
  {
    this.options = options;
  }
}
