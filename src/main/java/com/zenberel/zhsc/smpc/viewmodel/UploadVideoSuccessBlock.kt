/*
 * Turns a successful upload list into a JSON array and calls the page's addPictures JavaScript
 * function with it; it is only built from the Success branch, which the cast relies on.
 */
package com.zenberel.zhsc.smpc.viewmodel

import android.util.Log
import android.webkit.WebView
import com.zenberel.zhsc.smpc.network.HttpResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class UploadVideoSuccessBlock(
    private val response: HttpResult<List<String>>,
    private val key: String,
    private val webView: WebView,
) {
    suspend fun run() {
        Log.d("---mm---", """---ss ${(response as HttpResult.Success).result}""")
        val result = response.result as MutableList<String>
        // The key is appended last, so for results [a, b] and key k the page receives
        // ["a","b","k"].
        result.add(key)
        val moshi = Moshi.Builder().addLast(
            KotlinJsonAdapterFactory()
        ).build()
        // This parameterized List<String> type tells Moshi how to serialize the elements.
        val type = Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        )
        val adapter = moshi.adapter<MutableList<String>?>(type)
        val json = adapter.toJson(result)
        webView.loadUrl("javascript:addPictures($json)")
    }
}
