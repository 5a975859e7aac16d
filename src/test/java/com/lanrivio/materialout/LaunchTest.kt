/*
 * Checks start-up from the launcher. The extras that launch passes (user, token, server URL and
 * project) must be stored in SessionManager, and then the list fragment opens. Without extras the
 * activity toasts and finishes.
 */
package com.lanrivio.materialout

import com.lanrivio.materialout.misc.SessionManager
import com.lanrivio.materialout.ui.header.MaterialOutListActivity
import com.lanrivio.materialout.ui.header.MaterialOutListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.launcher.launch

@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTestBase() {
    @Test
    fun launcherExtrasAreStoredAndTheListOpens() {
        // launch supplies the default user 1001 and project 1201, read back below through
        // SessionManager.
        val activity = launch(server.url).get()

        val session = SessionManager(activity)
        assertEquals("1001", session.userNik)
        assertEquals("Budi Santoso", session.userName)
        assertEquals("token-1001", session.userToken)
        assertEquals(server.url, session.urlConfig)
        assertEquals("1201", session.kodeProyek)
        assertEquals("Proyek 1201", session.namaProyek)
        waitUntil("the list fragment") {
            activity.supportFragmentManager.findFragmentByTag("fragmentMaterialOutList") is MaterialOutListFragment
        }
    }

    @Test
    fun withoutExtrasItAsksForTheLauncherAndFinishes() {
        // Built directly, with no launcher extras; create alone must already toast and finish.
        val activity = Robolectric.buildActivity(MaterialOutListActivity::class.java).create().get()
        assertEquals("Please use launcher to use application", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
