package de.drariren.csl.uom.res;

/**
 * Transportable state of a service resource reference: the resource reference state plus the started flag.
 */
public class TransportServiceResourceReferenceStateType extends TransportResourceReferenceStateType
  implements ServiceResourceReferenceState {

  private boolean started;

  public TransportServiceResourceReferenceStateType() {
    /* empty constructor */
  }

  @Override
  public boolean isStarted() {
    return started;
  }

  public void setStarted(final boolean started) {
    this.started = started;
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + (started ? 1231 : 1237);
  }

  @Override
  public boolean equals(Object obj) {
    return super.equals(obj) && obj instanceof TransportServiceResourceReferenceStateType
           && started == ((TransportServiceResourceReferenceStateType) obj).started;
  }
}
