package com.zenberel.zhsc.smpc

import androidx.datastore.preferences.core.edit
import com.zenberel.zhsc.smpc.common.Constant
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import kotlinx.coroutines.runBlocking
import stubs.imrelay.ImRelay
import stubs.server.BackendServer

/** The backend and IM stand-ins, started once (in each Robolectric sandbox) and named to the app through smpc.api.url and smpc.im.*. */
object Backend {
    /**
     * lazy starts it on first access and returns the same running server afterwards.
     */
    val server: BackendServer by lazy { BackendServer().start() }

    /**
     * Started on first access, like the server; its port is read in freshStart.
     */
    val relay: ImRelay by lazy { ImRelay().start() }

    /** Starts the server if needed and empties the app's store, with consent given or not. */
    fun freshStart(consent: Boolean = true): BackendServer {
        // The settings are the JVM's, and another sandbox may have pointed them at its own stand-ins
        System.setProperty("smpc.api.url", server.url)
        // The IM host is always the local machine, where the relay runs.
        System.setProperty("smpc.im.host", "127.0.0.1")
        System.setProperty("smpc.im.port", relay.port.toString())
        // A new process starts Main on its first tab
        Constant.INDEX = 0
        // Clears failures a previous test set up, so every test begins with the server answering
        // normally.
        server.failing.clear()
        // The store is cleared before consent is written, or the clear would wipe it. runBlocking
        // waits until the edit is written.
        runBlocking { DataStoreUtils.dataStore.edit { it.clear() } }
        // Without this flag, the splash opens the privacy policy instead of the main screen.
        if (consent) DataStoreUtils.putSyncData("privacy_policy", true)
        return server
    }

    /**
     * Throws NoSuchElementException if no seeded user has that phone. Callers run it before
     * app.start so the app finds the token on launch.
     */
    fun logIn(phone: String) = DataStoreUtils.putSyncData("token", server.login(server.users.first { it.phone == phone }))
}
