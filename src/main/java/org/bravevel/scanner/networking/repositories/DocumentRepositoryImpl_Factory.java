/*
 * Builds DocumentRepositoryImpl objects for Dagger from two providers, a DocumentService and a
 * RequestExecutor. The constructor only stores the providers. Each get call queries both, service
 * first, and hands the results to newInstance, which calls the repository constructor directly.
 */
package org.bravevel.scanner.networking.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.bravevel.scanner.networking.RequestExecutor;
import org.bravevel.scanner.networking.services.DocumentService;

public final class DocumentRepositoryImpl_Factory implements Factory<DocumentRepositoryImpl> {
  private final Provider<DocumentService> documentServiceProvider;

  private final Provider<RequestExecutor> requestExecutorProvider;

  public DocumentRepositoryImpl_Factory(Provider<DocumentService> documentServiceProvider,
      Provider<RequestExecutor> requestExecutorProvider) {
    this.documentServiceProvider = documentServiceProvider;
    this.requestExecutorProvider = requestExecutorProvider;
  }

  @Override
  public DocumentRepositoryImpl get() {
    return newInstance(documentServiceProvider.get(), requestExecutorProvider.get());
  }

  public static DocumentRepositoryImpl_Factory create(
      Provider<DocumentService> documentServiceProvider,
      Provider<RequestExecutor> requestExecutorProvider) {
    return new DocumentRepositoryImpl_Factory(documentServiceProvider, requestExecutorProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies, so they can build the
   * repository without a factory. The argument order matches the repository constructor.
   */
  public static DocumentRepositoryImpl newInstance(DocumentService documentService,
      RequestExecutor requestExecutor) {
    return new DocumentRepositoryImpl(documentService, requestExecutor);
  }
}
