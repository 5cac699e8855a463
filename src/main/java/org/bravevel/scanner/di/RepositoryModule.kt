/*
 * Maps the document repository and request executor interfaces to their implementations for
 * injection.
 */
package org.bravevel.scanner.di

import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import org.bravevel.scanner.networking.RequestExecutor
import org.bravevel.scanner.networking.RequestExecutorImpl
import org.bravevel.scanner.networking.repositories.DocumentRepository
import org.bravevel.scanner.networking.repositories.DocumentRepositoryImpl

@Module
abstract class RepositoryModule {
    @Binds
    @Singleton
    abstract fun bindDocumentRepository(documentRepositoryImpl: DocumentRepositoryImpl): DocumentRepository

    @Binds
    @Singleton
    abstract fun bindRequestExecutor(requestExecutor: RequestExecutorImpl): RequestExecutor
}
