/*
 * Exercises the API client end to end against a StubServer started once for the whole class on a
 * free port, whose URL reaches the client through a system property. Before each test the local
 * environment is selected and any saved session is cleared, so every test begins signed out. The
 * tests then log in and out, send a wrong password, and send a request with an optional argument,
 * checking the statuses and error codes the server returns.
 */
package api

import android.app.Application
import org.robolectric.RuntimeEnvironment
import api.requests.LoginRequests
import com.garlevio.dsapi.v1.DsApiUtilities
import config.SessionManager2
import core.AppConfig
import environment.Environment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the server pick a free port; port() then reports the one it got, which
            // the next line puts into the local URL.
            server = StubServer.start(0)
            System.setProperty(Environment.LOCAL_URL_PROPERTY, "http://127.0.0.1:${server.port()}/v1")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun useLocalServer() {
        // Each test points AppConfig at the local environment and starts with no saved session, so
        // one test's login cannot carry into the next.
        AppConfig.getInstance().environment = Environment.Local()
        SessionManager2.clearSession(app)
    }

    @Test
    fun rightPasswordLogsInAndStoresTheSession() {
        val response = CategoryApi.login("ana@crew.example.com", "ana-pass-1")
        assertTrue(DsApiUtilities.isSuccess(response))
        val login = response.result
        // The session is saved from the login result's own fields, so the checks below read back
        // exactly what saveUser kept.
        val saved = SessionManager2.saveUser(app, login.token, login.expiration, login.refreshToken, login.deviceId, "EmailOrUserName")
        assertTrue(DsApiUtilities.isSuccess(saved))
        val session = SessionManager2.get(app).session()
        assertTrue(session.isValid)
        assertEquals(login.token, session.token)
        assertEquals(login.user!!.id, SessionManager2.getInstance().getUserId())

        assertTrue(DsApiUtilities.isSuccess(CategoryApi.postLogout()))
        // Once logged out, the old session is expected to be refused with 401.
        assertEquals(401, CategoryApi.getCurrentUser(0).status)
    }

    @Test
    fun wrongPasswordComesBackAsTheServersError() {
        val response = CategoryApi.login("ana", "wrong")
        assertFalse(DsApiUtilities.isSuccess(response))
        assertNull(response.result)
        assertEquals(401, response.status)
        // A failed login carries no result; the server's status and error code come through as the
        // server sent them.
        assertEquals("invalid_credentials", response.error.code)
    }

    @Test
    fun nullOptionalArgumentIsLeftOutOfTheRequest() {
        // A null handle leaves the handle key out of the params entirely. The server accepts that
        // request, while a handle it does not know gives 404.
        assertFalse(LoginRequests.forgotPassword("ana@crew.example.com", null).params.containsKey("handle"))
        assertTrue(DsApiUtilities.isSuccess(ApiRequestor.execute(LoginRequests.forgotPassword("ana@crew.example.com", null))))
        assertEquals(404, ApiRequestor.execute(LoginRequests.forgotPassword("ana@crew.example.com", "ben")).status)
    }
}
