package com.zenberel.zhsc.smpc

import androidx.datastore.preferences.core.edit
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import kotlinx.coroutines.runBlocking
import stubs.server.BackendServer

/** The backend stand-in, started once and named to the app through smpc.api.url. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer().start().also { System.setProperty("smpc.api.url", it.url) }
    }

    /** Starts the server if needed and empties the app's store, with consent given or not. */
    fun freshStart(consent: Boolean = true): BackendServer {
        runBlocking { DataStoreUtils.dataStore.edit { it.clear() } }
        if (consent) DataStoreUtils.putSyncData("privacy_policy", true)
        return server
    }

    fun logIn(phone: String) = DataStoreUtils.putSyncData("token", server.login(server.users.first { it.phone == phone }))
}
