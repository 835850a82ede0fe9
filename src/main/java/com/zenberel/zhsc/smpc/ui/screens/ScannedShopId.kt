package com.zenberel.zhsc.smpc.ui.screens

import java.util.Base64

/**
 * The shop id in a scanned code: the Base64 text after the first "dzwym=" up to the first "@"
 * after it, decoded. Null for any other code, or one whose id is not Base64.
 */
internal fun scannedShopIdBytes(scanText: String): ByteArray? =
    scanText.substringAfter("dzwym=", "").takeIf { it.contains("@") }?.substringBefore("@")
        ?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
