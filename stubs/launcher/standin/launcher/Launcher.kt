/*
 * Stand-in for the launcher app (the host's part): it starts MaterialOutListActivity with the
 * user's session in the intent's extras, as the real launcher does, under Robolectric.
 */
package standin.launcher

import android.content.Intent
import com.lanrivio.materialout.ui.header.MaterialOutListActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Starts the app for a user of the backend stand-in's seed, against the backend at [url]. */
fun launch(url: String, nik: String = "1001", nama: String = "Budi Santoso", project: String = "1201"): ActivityController<MaterialOutListActivity> {
    val intent = Intent(RuntimeEnvironment.getApplication(), MaterialOutListActivity::class.java)
        .putExtra("nik", nik).putExtra("email", "$nik@example.com").putExtra("token", "token-$nik")
        .putExtra("nama", nama).putExtra("url", url).putExtra("projectid", project).putExtra("projectname", "Proyek $project")
    return Robolectric.buildActivity(MaterialOutListActivity::class.java, intent).setup()
}
