/*
 * Renders the app's current windows into a PNG for inspection. dir comes from the screenshot.dir
 * system property, or target/screens when it is unset, and is created when the object is first
 * used. ofWindow lists every window view, draws each one onto a bitmap the size of the activity's
 * decor view, then writes the file and prints its path.
 */
package com.zenberel.zhsc.smpc

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import java.io.FileOutputStream

object Screenshots {
    val dir = File(System.getProperty("screenshot.dir") ?: "target/screens").apply { mkdirs() }

    /**
     * Software-draws the activity's window and the windows above it (dialogs) into a PNG, each at
     * its place on the screen; needs GraphicsMode NATIVE.
     */
    fun ofWindow(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // WindowManagerGlobal is a hidden framework class, reached by reflection to list all
        // window views, including dialogs.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getMethod("getWindowViews").invoke(instance) as List<View>
        // Windows are drawn in list order, so a later window paints over earlier ones; windows
        // that are not shown are skipped.
        for (view in views.filter { it.isShown }) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            // Robolectric places a dialog's window at 0,0: centre it as the device would
            if (view !== root && at[0] == 0 && at[1] == 0) {
                // For example, a 300 px wide dialog on an 822 px wide root is drawn starting at x
                // = 261.
                at[0] = (root.width - view.width) / 2
                at[1] = (root.height - view.height) / 2
            }
            // A translucent black layer dims everything beneath each window that sits above the
            // activity.
            if (view !== root) canvas.drawColor(0x66000000)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        val f = File(dir, "$name.png")
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${f.absolutePath} (${bmp.width}x${bmp.height})")
        return f
    }
}
