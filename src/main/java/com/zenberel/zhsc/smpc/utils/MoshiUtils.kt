/*
 * Holds one shared Moshi that reads JSON into a type captured by TypeToken and writes any value
 * back out. It also passes strings to a page's script function.
 */
package com.zenberel.zhsc.smpc.utils

import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiUtils {
    /**
     * KotlinJsonAdapterFactory lets Moshi build Kotlin classes by reflection, honouring their
     * nullability and default values.
     */
    val moshiBuild: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * The result is untyped, so the caller casts it to the type it asked for.
     */
    fun fromJson(json: String, type: Type): Any? = moshiBuild.adapter<Any>(type).fromJson(json)
}

// Captures a generic type: object : TypeToken<List<X>>() {}.type
abstract class TypeToken<T> {
    /**
     * This reads the direct subclass's supertype, so only a subclass that names a concrete type
     * argument yields a usable Type.
     */
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

/**
 * An adapter for Any picks the real adapter from the value's runtime class.
 */
fun toJson(value: Any?): String =
    MoshiUtils.moshiBuild.adapter(Any::class.java).toJson(value)

// Hands data to the page's callH5Fun, escaped so it stays inside the single-quoted JavaScript string
fun callH5Fun(webView: WebView, data: String) {
    // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
    // aren't doubled again: a'b\c becomes a\'b\\c.
    webView.loadUrl("javascript:callH5Fun('${data.replace("\\", "\\\\").replace("'", "\\'")}')")
}
