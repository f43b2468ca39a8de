package de.drariren.csl.uom.jce;

/**
 * State of a RAW SPI. Each state says what must be reset after the operation and whether the
 * delegate is initialized.
 */
public enum JceRAWSpiState {
  /**
   * initial state, before the algorithm parameter specification was set
   */
  INIT(true, true, false),
  
  /**
   * algorithm parameter specification was set, no delegate instance created yet
   */
  SPEC_SET(false, true, false),
  
  /**
   * delegate instance created, but not yet initialized
   */
  DELEGATE_INSTANCE_CREATED(false, false, false),
  
  /**
   * same as {@link JceRAWSpiState#DELEGATE_INSTANCE_CREATED}, but with the delegate initialized already
   */
  DELEGATE_INSTANCE_INITIALIZED(false, false, true),
  
  /**
   * something was wrong
   */
  ERROR(true, true, false);
  
  /**
   * Only INIT and ERROR reset the spec. INIT, SPEC_SET and ERROR reset the SPI. Only
   * DELEGATE_INSTANCE_INITIALIZED reports an initialized delegate.
   */
  private final boolean specToBeReset;
  private final boolean spiToBeReset;
  private final boolean delegateInitialized;
  
  public boolean isDelegateInitialized() {
    return delegateInitialized;
  }
  
  private JceRAWSpiState(boolean specToBeReset, boolean spiToBeReset, boolean delegateInitialized) {
    this.specToBeReset = specToBeReset;
    this.spiToBeReset = spiToBeReset;
    this.delegateInitialized = delegateInitialized;
  }

  /**
   * internal SPI instances must be reset at the end of the operation
   * 
   * @return true if the SPI instances are to be reset
   */
  public boolean isSpiToBeReset() {
    return spiToBeReset;
  }

  /**
   * AlgorithmSpec must be reset at the end of the currently processed operation
   * 
   * @return true if the algorithm parameter specification is to be reset
   */
  public boolean isSpecToBeReset() {
    return specToBeReset;
  }
}
