/*
 * Creates the API interfaces and the file service. DocumentService uses the injected Retrofit,
 * whose base URL may come from a system property. WebsiteApiService gets its own Retrofit fixed to
 * OAuthConstants.BASE_URL.
 */
package org.bravevel.scanner.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.fs.FileServiceImpl
import org.bravevel.scanner.networking.services.DocumentService
import org.bravevel.scanner.networking.services.OAuthConstants
import org.bravevel.scanner.networking.services.WebsiteApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ServiceModule {
    @Provides
    @Singleton
    fun provideDocumentService(retrofit: Retrofit): DocumentService {
        return retrofit.create(DocumentService::class.java)
    }

    @Provides
    @Singleton
    fun provideFileService(context: Context): FileService {
        return FileServiceImpl(context)
    }

    @Provides
    @Singleton
    fun provideWebsiteApiService(okHttpClient: OkHttpClient): WebsiteApiService {
        // Built here rather than from the shared Retrofit so it keeps its own base URL. It still
        // reuses the same OkHttpClient and its timeouts.
        return Retrofit.Builder()
            .baseUrl(OAuthConstants.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WebsiteApiService::class.java)
    }
}
