/*
 * Supplies RequestExecutorImpl instances to Dagger through one shared factory object, and each get
 * call builds a new instance with no dependencies through newInstance.
 */
package org.bravevel.scanner.networking;

import dagger.internal.Factory;

public final class RequestExecutorImpl_Factory implements Factory<RequestExecutorImpl> {
  @Override
  public RequestExecutorImpl get() {
    return newInstance();
  }

  public static RequestExecutorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RequestExecutorImpl newInstance() {
    return new RequestExecutorImpl();
  }

  /**
   * The holder class delays building the shared factory until create first reads INSTANCE, so the
   * JVM's class initialization creates it only once.
   */
  private static final class InstanceHolder {
    private static final RequestExecutorImpl_Factory INSTANCE = new RequestExecutorImpl_Factory();
  }
}
