/*
 * Runs the page's picture, video and OCR calls from start to finish. The bridge opens the picture
 * library's selector, and pick then plays the user's choice by running the compression engine and
 * result listener that the call configured. Each test checks the file the server saved, the
 * javascript: call the page received, the loading overlay, and which local files remain. selector
 * reads the library's shared config, so it has to be read after the bridge call that set it and
 * before the next call replaces it. The SystemClock.sleep calls between repeated bridge calls keep
 * them far enough apart for the double-tap guard that freshPicker mentions.
 */
package com.zenberel.zhsc.smpc

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.DoubleUtils
import com.zenberel.zhsc.smpc.ui.screens.JsInterface
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PicturesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = Backend.freshStart()
    private val app = AppDriver(compose)
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun freshPicker() {
        // Robolectric's clock starts again each test; the picker's double-tap guard would take the
        // first call for a second tap
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000)
    }

    @After
    fun close() {
        app.close()
    }

    /**
     * The current value of the bridge view model's loading flag, which drives the overlay.
     */
    private fun loading(bridge: JsInterface) = AppDriver.viewModel(bridge).loading.value

    /**
     * The overlay's states, in order, from the start of block until it clears. A refusal can come
     * back before the pick returns, so the states are recorded as they are written.
     */
    private fun overlayStates(bridge: JsInterface, block: () -> Unit): List<Boolean> {
        val loading = AppDriver.viewModel(bridge).loading
        val states = CopyOnWriteArrayList<Boolean>()
        // The global write observer sees every snapshot write; the identity check keeps only
        // writes to this state and records its value at each one.
        val observer = Snapshot.registerGlobalWriteObserver { if (it === loading) states += loading.value }
        try {
            block()
            // The recording ends only once the overlay has cleared, so the list ends with false.
            app.awaitUntil { !loading.value }
        } finally {
            // Disposing in finally stops the observer even when block or the wait throws, so it
            // cannot record into a later test.
            observer.dispose()
        }
        return states
    }

    /** A photo of random pixels (large, so it is compressed) or of one colour (small, left as it is). */
    private fun photo(name: String, large: Boolean): File {
        // Large means 1200x1600 random opaque pixels, which JPEG cannot shrink much, so the file
        // stays big; small means 80x80 of a single colour.
        val bitmap = Bitmap.createBitmap(if (large) 1200 else 80, if (large) 1600 else 80, Bitmap.Config.ARGB_8888)
        if (large) bitmap.setPixels(IntArray(1200 * 1600) { Random.nextInt() or (0xff shl 24) }, 0, 1200, 0, 0, 1200, 1600)
        else bitmap.eraseColor(0xff3366cc.toInt())
        return File(context.cacheDir, name).also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    /**
     * Plays the gallery or camera: the user takes these files, and the picker, as it does before
     * answering, compresses them with the engine the page's call gave it, then hands them to the
     * call's result listener.
     */
    private fun pick(config: SelectorConfig, vararg files: File): List<LocalMedia> {
        // A file counts as a video only if its name ends in .mp4; realPath is set so each media
        // item points at the file itself.
        val media = files.map { file ->
            LocalMedia.generateLocalMedia(file.path, if (file.name.endsWith(".mp4")) "video/mp4" else "image/jpeg").apply { realPath = file.path }
        }
        // Without a compression engine on the config, the media go straight to the result
        // listener.
        config.compressFileEngine?.let { engine ->
            val sources = files.map { Uri.fromFile(it) }
            var done = 0
            // The engine answers with a source string, which is matched back either as the full
            // file URI or as its path; each answer sets compressPath on the matching media item.
            engine.onStartCompress(context, ArrayList(sources), OnKeyValueResultCallbackListener { source, compressed ->
                media[sources.indexOfFirst { it.toString() == source || it.path == source }].compressPath = compressed
                done++
            })
            // The result listener is called only after every file has been answered, as the picker
            // itself does.
            app.awaitUntil { done == files.size }
        }
        config.onResultCallListener.onResult(ArrayList(media))
        return media
    }

    private fun selector() = SelectorProviders.getInstance().selectorConfig

    /**
     * Consumes the next activity the app started and returns its class name; it fails if that
     * intent has no component.
     */
    private fun started() = shadowOf(app.activity).nextStartedActivity.component!!.className

    /**
     * Maps an upload URL back to the file the server saved, using its last path segment.
     */
    private fun upload(url: String) = File(server.uploadDir, url.substringAfterLast("/"))

    @Test
    fun onePictureFromTheGalleryIsCompressedUploadedAndHandedToThePage() {
        val bridge = app.openNewsPage()
        bridge.pictureSelectSingle("license")
        assertEquals(PictureSelectorSupporterActivity::class.java.name, started())
        val config = selector()
        assertEquals(SelectMimeType.ofImage(), config.chooseMode)
        assertEquals(SelectModeConfig.SINGLE, config.selectionMode)
        val original = photo("shop.jpg", large = true)
        val size = original.length()
        lateinit var media: LocalMedia
        // The overlay is shown once and cleared once around the pick and the upload.
        assertEquals(listOf(true, false), overlayStates(bridge) { media = pick(config, original).single() })
        app.awaitUntil { app.pageCalls().any { it.startsWith("javascript:addPicture(") } }
        // The expected URL is the server's base URL, then files/, then the name of the last file
        // it saved.
        val url = server.uploads.last().let { server.url + "files/" + it.name }
        assertEquals("javascript:addPicture('$url','license')", app.pageCalls().last())
        // The saved upload is smaller than the original, which shows that the compressed copy was
        // the one sent.
        assertTrue(upload(url).length() < size)
        assertFalse(loading(bridge))
        // The compressed copy goes, the user's own picture stays
        app.awaitUntil { !File(media.compressPath).exists() }
        // The short pause gives a wrongly aimed delete time to happen before the original is
        // checked.
        SystemClock.sleep(300)
        assertTrue(original.exists())
    }

    @Test
    fun aCameraPictureWithWatermarkGoesToTheWatermarkEndpoint() {
        // The device has a camera app, and the user lets the app use the camera
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.camera"; name = "Camera" } }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val bridge = app.openNewsPage()
        // With these extra arguments the call goes to the camera instead of the gallery, as the
        // next wait shows.
        bridge.pictureSelectSingle("front", "true", 1)
        // The picker's camera fragment asks the device's camera for a photo
        app.awaitUntil { shadowOf(app.activity).peekNextStartedActivity()?.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val small = photo("door.jpg", large = false)
        val bytes = small.readBytes()
        // selector() is read after the camera step, so pick uses the config this call set up.
        pick(selector(), small)
        app.awaitUntil { app.pageCalls().any { it.startsWith("javascript:addPicture(") } }
        assertTrue(server.requests.last().endsWith("unauth/file/watermark/upload"))
        // A small picture reaches the watermark endpoint byte for byte unchanged.
        assertArrayEquals(bytes, server.uploads.last().readBytes())
        assertFalse(loading(bridge))
    }

    @Test
    fun severalPicturesAreEachUploadedAndEachUrlHandedToThePage() {
        val bridge = app.openNewsPage()
        bridge.pictureSelectMultiple("goods")
        val config = selector()
        assertEquals(SelectModeConfig.MULTIPLE, config.selectionMode)
        assertEquals(9, config.maxSelectNum)
        // Small pictures are left as they are
        val files = (1..3).map { photo("goods$it.jpg", large = false) }
        val media = pick(config, *files.toTypedArray())
        // Small pictures skip compression, yet compressPath is still filled with the original
        // path.
        assertEquals(files.map { it.path }, media.map { it.compressPath })
        app.awaitUntil { app.pageCalls().count { it.startsWith("javascript:addPicture(") } == 3 }
        val urls = server.uploads.takeLast(3).map { server.url + "files/" + it.name }
        // Each picture gets its own addPicture call, in the server's upload order and with the
        // same tag.
        assertEquals(urls.map { "javascript:addPicture('$it','goods')" }, app.pageCalls().filter { it.startsWith("javascript:addPicture(") })
        assertFalse(loading(bridge))
        assertTrue(files.all { it.exists() })
    }

    @Test
    fun videosAndPicturesGoUpTogetherAndThePageGetsTheirUrls() {
        val bridge = app.openNewsPage()
        // The flag picks pictures, videos or both
        bridge.videoSelectSingle("album", "0")
        assertEquals(SelectMimeType.ofImage(), selector().chooseMode)
        SystemClock.sleep(1000)
        bridge.videoSelectSingle("album", "1")
        assertEquals(SelectMimeType.ofVideo(), selector().chooseMode)
        SystemClock.sleep(1000)
        // With no flag, the selector offers both pictures and videos.
        bridge.videoSelectSingle("album")
        val config = selector()
        assertEquals(SelectMimeType.ofAll(), config.chooseMode)
        assertEquals(9, config.maxSelectNum)
        // Random bytes in a file named .mp4 are enough for pick to mark it as a video.
        val video = File(context.cacheDir, "walk.mp4").apply { writeBytes(Random.nextBytes(4096)) }
        val picture = photo("front.jpg", large = false)
        pick(config, video, picture)
        app.awaitUntil { app.pageCalls().any { it.startsWith("javascript:addPictures(") } }
        // The video and the picture go up in a single request to the mixed upload endpoint.
        assertTrue(server.requests.last().endsWith("file/upload/goodsAndriod"))
        val urls = server.uploads.takeLast(2).map { server.url + "files/" + it.name }
        // One addPictures call carries an array holding each URL in upload order, with the tag as
        // its last element.
        assertEquals("javascript:addPictures([\"${urls[0]}\",\"${urls[1]}\",\"album\"])", app.pageCalls().last())
        assertTrue(urls[0].endsWith("walk.mp4"))
        assertFalse(loading(bridge))
        assertTrue(video.exists() && picture.exists())
    }

    @Test
    fun businessLicenseAndIdCardOcrHandThePageTheServersAnswer() {
        val bridge = app.openNewsPage()
        // Each OCR call runs in turn with its key, which is also the endpoint's last segment and
        // the tag the page gets back.
        listOf("businessLicense" to bridge::businessLicenseOcr, "idcard" to bridge::idcardOcr).forEach { (key, ocr) ->
            SystemClock.sleep(1000)
            // Counting the calls first means the wait below ends on this round's answer, not the
            // previous round's.
            val calls = app.pageCalls().size
            ocr(key)
            // The apostrophes in the file name check that the answer is escaped inside the
            // single-quoted script.
            pick(selector(), photo("O'Neill's $key.jpg", large = false))
            app.awaitUntil { app.pageCalls().size > calls }
            assertTrue(server.requests.last().endsWith("ocr/$key"))
            val url = server.url + "files/" + server.uploads.last().name
            // Two single-quoted JavaScript strings: the server's answer as JSON, then the key
            val (answer, tag) = Regex("""javascript:addPicture\('((?:[^'\\]|\\.)*)','((?:[^'\\]|\\.)*)'\)""").matchEntire(app.pageCalls().last())!!.destructured
            // The url in the server's JSON answer is the saved upload's URL, and the tag comes
            // back unchanged.
            assertEquals(listOf(url, key), listOf(JSONObject(unquote(answer)).getString("url"), unquote(tag)))
            assertFalse(loading(bridge))
        }
    }

    @Test
    fun aRefusedUploadClearsTheOverlayAndKeepsTheFiles() {
        // Both upload endpoints are set to fail, covering the picture route and the mixed one.
        server.failing += listOf("unauth/file/upload", "file/upload/goodsAndriod")
        val bridge = app.openNewsPage()
        bridge.pictureSelectSingle("license")
        val picture = photo("shop.jpg", large = false)
        // Even when the upload fails, the overlay is shown and then cleared.
        assertEquals(listOf(true, false), overlayStates(bridge) { pick(selector(), picture) })
        SystemClock.sleep(1000)
        // Videos tell the user
        bridge.videoSelectSingle("album")
        assertEquals(listOf(true, false), overlayStates(bridge) { pick(selector(), picture) })
        app.awaitToast("失败")
        // The user's file survives the failed upload, and the page is never told about a picture.
        assertTrue(picture.exists())
        assertNull(app.pageCalls().firstOrNull { it.startsWith("javascript:addPicture") })
    }
}
