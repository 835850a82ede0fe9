/*
 * A Robolectric shadow for WebView that appends every loadUrl argument, in order, before passing
 * it on to ShadowWebView's own loadUrl.
 */
package com.zenberel.zhsc.smpc

import android.webkit.WebView
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Keeps every URL and script a web page is handed, where Robolectric's WebView keeps only the last. */
@Implements(WebView::class)
class PageCalls : ShadowWebView() {
    /**
     * A copy-on-write list lets a test read or iterate it while loadUrl keeps adding.
     */
    val calls = CopyOnWriteArrayList<String>()

    @Implementation
    override fun loadUrl(url: String) {
        calls.add(url)
        super.loadUrl(url)
    }
}
