package com.zenberel.zhsc.smpc

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (the host's part): builds MainActivity as a launcher would, lets the splash run
 * and saves a PNG of each screen shown to target/screens/. Run by run-app.sh, outside surefire.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    private fun settle(millis: Long) {
        repeat((millis / 100).toInt()) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launch() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(300)
        Screenshots.ofWindow(controller.get(), "1-splash")
        settle(1500)
        Screenshots.ofWindow(controller.get(), "2-privacy-policy")
    }
}
