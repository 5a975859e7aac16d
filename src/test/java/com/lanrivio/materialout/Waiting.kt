package com.lanrivio.materialout

import android.view.View
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Lets the main looper (and the app's background work) run until [condition] holds. */
fun waitUntil(what: String = "condition", timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
        Thread.sleep(20)
    }
}

fun View.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
