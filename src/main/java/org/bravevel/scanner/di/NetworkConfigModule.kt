/*
 * Configures the shared OkHttpClient and the main Retrofit instance used for the scanner API.
 */
package org.bravevel.scanner.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import org.bravevel.scanner.R
import org.bravevel.scanner.networking.services.OAuthConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkConfigModule {
    @Provides
    @Singleton
    fun provideHttpClient(): OkHttpClient {
        // A connection attempt fails after one second, while an open request may take up to 200
        // seconds to send or receive data.
        return OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)
            .writeTimeout(200, TimeUnit.SECONDS)
            .readTimeout(200, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(
        @ApplicationContext context: Context, okHttpClient: OkHttpClient
    ): Retrofit {
        // A system property, if set, overrides the string resource. Only a null property falls
        // back, so an empty value is used as is, and Retrofit rejects it as a base URL.
        return Retrofit.Builder()
            .baseUrl(System.getProperty(OAuthConstants.SERVER_URL_PROPERTY) ?: context.getString(R.string.bravevel_api_base_url))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

}
