package com.ixsato.android

import android.app.Activity
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.LaunchModel
import com.obrivia.mvp.framelibrary.http.exception.BaseException
import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.MessageDigest

/** The rules every job rests on: how SimpleDataTransformer reads the server's codes, and how NetInterceptor signs. */
@RunWith(RobolectricTestRunner::class)
class ServerRulesTest {
    /** Stands for the login screen, which the route /youxuanvip/login opens. */
    class LoginStandIn : Activity()

    @Before
    fun routes() {
        /**
         * Only the login route is mapped, so a redirect to login shows up as a started intent for
         * LoginStandIn.
         */
        AppTestSupport.registerRoutes(mapOf("/youxuanvip/login" to LoginStandIn::class.java))
    }

    private fun answer(code: Int, data: String?): TestObserver<String> {
        // Every answer carries the same message, so tests can check that it reaches
        // displayMessage.
        val bean = LoadResultBean<String>().apply { this.code = code; this.data = data; message = "服务器说明" }
        // Observable.just emits the one answer and completes; test() subscribes at once.
        val observer = Observable.just(bean).compose(SimpleDataTransformer<String>(null)).test()
        // The transformer's work may end after test() returns, so the test waits for the terminal
        // event.
        runUntil { observer.isTerminated }
        return observer
    }

    /**
     * single() also asserts that there is exactly one error.
     */
    private fun TestObserver<String>.failure() = errors().single() as BaseException

    @Test
    fun code200PassesTheDataAndFailsWithoutIt() {
        answer(200, "数据").assertValue("数据")
        // A 200 without data is an API error that carries the server's message.
        val error = answer(200, null).failure()
        assertEquals(BaseException.API_ERROR, error.code)
        assertEquals("服务器说明", error.displayMessage)
    }

    @Test
    fun noLoginAndNoInviterCodeSendTheUserToLogin() {
        // Code 20001 gives NOLOGIN and opens login with no type.
        assertEquals(BaseException.NOLOGIN, answer(20001, "数据").failure().code)
        val login = AppTestSupport.nextStartedIntent()!!
        assertEquals(LoginStandIn::class.java.name, login.component!!.className)
        assertNull(login.getStringExtra("type"))

        // Code 20009 opens login with the type softId.
        assertEquals(BaseException.NO_SOFT_ID, answer(20009, "数据").failure().code)
        assertEquals("softId", AppTestSupport.nextStartedIntent()!!.getStringExtra("type"))
    }

    @Test
    fun taobaoAuthorisationKeepsItsCodeOtherCodesAreApiErrors() {
        // Code 30002 keeps its own code and the server's message.
        val auth = answer(30002, null).failure()
        assertEquals(BaseException.ALIBC_AUTH_ERROR, auth.code)
        assertEquals("服务器说明", auth.displayMessage)
        // Any other code is an API error, even when data is present.
        assertEquals(BaseException.API_ERROR, answer(500, "数据").failure().code)
    }

    @Test
    fun requestsAreSignedAndCarryTheAppParameters() {
        CommonDataManager.uid = 7
        // blockingFirst waits until the request has been answered.
        LaunchModel().tabs().blockingFirst()
        val request = server.requests().last()
        val url = request.requestUrl!!
        assertEquals(CommonDataManager.versionName, url.queryParameter("v"))
        assertEquals("android", url.queryParameter("os"))
        assertEquals("7", url.queryParameter("uid"))
        assertEquals("YOUR_APP_ID", request.getHeader("appId"))
        // The signed text is appid, nonce, timestamp and key, in this order, joined with &.
        val plain = "appid=YOUR_APP_ID&nonce=${request.getHeader("nonce")}&timestamp=${request.getHeader("timestamp")}&key=YOUR_APP_KEY"
        // MD5 as 32 lowercase hex digits; %032x restores the leading zeros BigInteger drops.
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.toByteArray())))
        assertEquals(md5, request.getHeader("sign"))
        CommonDataManager.uid = 0
    }
}
