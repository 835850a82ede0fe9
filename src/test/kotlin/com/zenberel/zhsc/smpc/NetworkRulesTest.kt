/*
 * Checks three rules of the network layer by calling the app's repository, built on
 * ApiCall.retrofit, and reading only the first value each returned flow emits. A refused login
 * must come back as HttpResult.Error carrying the server's own message. An empty list or an empty
 * string in the payload must still be a Success. A user fetch is refused until Backend.logIn is
 * called and succeeds after it, which ties the result to the stored token.
 */
package com.zenberel.zhsc.smpc

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenberel.zhsc.smpc.network.ApiCall
import com.zenberel.zhsc.smpc.network.HttpResult
import com.zenberel.zhsc.smpc.repository.HttpRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the network layer rests on, through the app's repository against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class NetworkRulesTest {
    /**
     * Field initialisers run in declaration order, so Backend.freshStart runs before the
     * repository is built.
     */
    private val server = Backend.freshStart()
    private val repo = HttpRepositoryImpl(ApiCall.retrofit)

    @Test
    fun aRefusalBecomesAnErrorWithTheServersMessage() = runBlocking {
        val result = repo.login("13800005678", "wrong").first()
        assertEquals("用户名或密码错误", (result as HttpResult.Error).exception.message)
    }

    @Test
    fun emptyDataIsStillASuccess() = runBlocking {
        assertEquals(HttpResult.Success(emptyList<Any>()), repo.queryBanner("no-such-shop").first())
        assertEquals(HttpResult.Success(""), repo.sendSMS("13800005678").first())
    }

    @Test
    fun theStoredTokenTravelsInTheAuthTokenHeader() = runBlocking {
        // With no login stored the server refuses the fetch; after Backend.logIn the same call
        // returns the user with that mobile.
        assertEquals("token验证失败", (repo.getUser().first() as HttpResult.Error).exception.message)
        Backend.logIn("13800005678")
        assertEquals("13800005678", (repo.getUser().first() as HttpResult.Success).result.mobile)
    }
}
