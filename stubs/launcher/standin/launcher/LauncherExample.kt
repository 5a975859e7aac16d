/*
 * Example run of the launcher stand-in (not part of the test run): starts the app against a running
 * backend stand-in, lets the list load, prints its cards and saves a screenshot to
 * target/launcher-screenshot.png. See the README for the commands.
 */
package standin.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrivio.materialout.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LauncherExample {

    @Test
    fun startFromTheLauncher() {
        val activity = launch(System.getProperty("launcher.url") ?: "http://127.0.0.1:8080/").get()
        val list = activity.findViewById<RecyclerView>(R.id.listRecyclerView)
        val error = activity.findViewById<View>(R.id.layout_content_error_404)
        val end = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) == 0 && error.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        if (error.visibility == View.VISIBLE) println("Error: " + activity.findViewById<TextView>(R.id.error_message).text)
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val card = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            println(listOf(R.id.tvNoSPA, R.id.tvKeterangan, R.id.tvItemCount, R.id.tvApprovalStatus, R.id.creatorName, R.id.tvPostingDate)
                .joinToString(" | ") { card.findViewById<TextView>(it).text })
        }
        list.scrollToPosition(0)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/launcher-screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
