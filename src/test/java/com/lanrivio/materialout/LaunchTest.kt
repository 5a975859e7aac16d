package com.lanrivio.materialout

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.lanrivio.materialout.misc.SessionManager
import com.lanrivio.materialout.ui.header.MaterialOutListActivity
import com.lanrivio.materialout.ui.header.MaterialOutListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherExtrasAreStoredAndTheListOpens() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MaterialOutListActivity::class.java)
            .putExtra("nik", "1001").putExtra("email", "a@b.c").putExtra("token", "tok")
            .putExtra("nama", "Budi").putExtra("url", "http://127.0.0.1:9/")
            .putExtra("projectid", "P1").putExtra("projectname", "Tower A")
        val activity = Robolectric.buildActivity(MaterialOutListActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val session = SessionManager(activity)
        assertEquals("1001", session.isNikUserLoggedIn)
        assertEquals("Budi", session.userName)
        assertEquals("tok", session.userToken)
        assertEquals("http://127.0.0.1:9/", session.urlConfig)
        assertEquals("P1", session.kodeProyek)
        assertEquals("Tower A", session.namaProyek)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("fragmentMaterialOutList") is MaterialOutListFragment)
    }

    @Test
    fun withoutExtrasItAsksForTheLauncherAndFinishes() {
        val activity = Robolectric.buildActivity(MaterialOutListActivity::class.java).create().get()
        assertEquals("Please use launcher to use application", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
