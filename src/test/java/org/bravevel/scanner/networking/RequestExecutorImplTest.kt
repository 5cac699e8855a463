/*
 * Tests RequestExecutorImpl.executeCall with the app's HTTP client and Retrofit service pointed at
 * a MockWebServer. Each case queues a canned response, collects the whole flow of RequestState
 * values, and checks the states, what the cache callback received and, where it matters, what
 * reached the server. Together the cases fix how a success, a cached value, a 401, another HTTP
 * error, a failed host lookup and an unreachable server map to states.
 */
package org.bravevel.scanner.networking

import java.net.UnknownHostException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.bravevel.scanner.di.NetworkConfigModule
import org.bravevel.scanner.networking.models.NetworkError
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.response.BravevelUrls
import org.bravevel.scanner.networking.services.WebsiteApiService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The account API's calls through RequestExecutorImpl, against a local server. */
@RunWith(RobolectricTestRunner::class)
class RequestExecutorImplTest {
    private val server = MockWebServer()
    // built as ServiceModule builds it, with the local server as base URL
    private val service = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .client(NetworkConfigModule().provideHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WebsiteApiService::class.java)
    private val executor = RequestExecutorImpl()
    /**
     * Records every value passed to the cache callback, in order.
     */
    private val cached = mutableListOf<BravevelUrls>()

    @After fun stop() = server.shutdown()

    /**
     * The arguments are the refresh flag, the cached value, the call and the cache callback.
     * toList waits until the flow completes.
     */
    private fun urls(refresh: Boolean = true, cache: BravevelUrls? = null) = runBlocking {
        executor.executeCall(refresh, cache, { service.getBravevelUrls() }, { cached += it }).toList()
    }

    /**
     * The expected states are Loading, then Success. Fields missing from the JSON come back as
     * null in BravevelUrls.
     */
    @Test fun successIsCachedAndEmitted() {
        server.enqueue(MockResponse().setBody("""{"homeUrl":"https://home.example/"}"""))
        val states = urls()
        val expected = BravevelUrls("https://home.example/", null, null)
        assertTrue(states[0] is RequestState.Loading)
        assertEquals(RequestState.Success(expected), states[1])
        assertEquals(listOf(expected), cached)
        // takeRequest confirms which endpoint the service called.
        assertEquals("/api/general/urls", server.takeRequest().path)
    }

    @Test fun cacheWithoutRefreshAsksNothing() {
        val cache = BravevelUrls("https://home.example/", null, null)
        // With a cached value and refresh false, the only state is Success with the cache: there
        // is no Loading and no request.
        assertEquals(listOf(RequestState.Success(cache)), urls(refresh = false, cache = cache))
        assertEquals(0, server.requestCount)
    }

    /**
     * A 401 gives an Error carrying 401 with NoLongerAuthenticated. The bearer value does not
     * matter, because the server answers 401 whatever is sent.
     */
    @Test fun unauthorizedMeansNoLongerAuthenticated() {
        server.enqueue(MockResponse().setResponseCode(401))
        val error = runBlocking {
            executor.executeCall(true, null, { service.getProfileInfo("Bearer expired") }, {}).toList()
        }.last() as RequestState.Error
        assertEquals(401, error.code)
        assertTrue(error.networkError is NetworkError.NoLongerAuthenticated)
    }

    @Test fun otherFailureCarriesItsCode() {
        server.enqueue(MockResponse().setResponseCode(500))
        // A 500 gives an Error with that code and no network error, and the cache callback is
        // never called.
        assertEquals(RequestState.Error<BravevelUrls>(500, null), urls().last())
        assertEquals(emptyList<BravevelUrls>(), cached)
    }

    @Test fun unknownHostMeansNoInternet() {
        // what the HTTP client throws when the device is offline and the host can't be looked up
        val error = runBlocking {
            // The call throws by itself, so no server is involved. The type argument has to be
            // given because the throwing lambda leaves nothing to infer it from.
            executor.executeCall<BravevelUrls>(true, null, { throw UnknownHostException("bravevel.example") }, {}).toList()
        }.last() as RequestState.Error
        assertTrue(error.networkError is NetworkError.NoInternet)
    }

    @Test fun unreachableServerEndsInAnError() {
        // With the server shut down, the connection fails and the flow is exactly Loading, then
        // Error.
        server.shutdown()
        val states = urls()
        assertEquals(2, states.size)
        assertTrue(states.last() is RequestState.Error)
    }
}
