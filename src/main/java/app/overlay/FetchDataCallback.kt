package app.overlay

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.briratra.flyrus.MainActivity
import com.briratra.flyrus.R
import h.f_2
import h.g_2
import h.j0
import java.io.IOException
import java.util.Locale
import org.json.JSONObject

/**
 * Method a handles a received response and method b handles an IOException; both reach the
 * activity's views only through runOnUiThread.
 */
class FetchDataCallback(val activity: MainActivity) : g_2 {
    override fun a(call: f_2, response: j0) {
        // With a null body the lists stay as they were, but the UI block below still runs with the
        // previous values.
        val data = response.h?.q()
        if (data != null) {
            val appLocale = Locale.getDefault().language
            val token = StringArrayTypeToken()

            // Each JSONObject(data) parses the body again, and a missing key throws JSONException.
            activity.serverVersionCode = JSONObject(data).get("versionCode").toString().toInt()
            MainActivity.overlaysList = activity.gson.fromJson(JSONObject(data).getJSONArray("overlays_list").toString(), token.type)
            MainActivity.appsList = activity.gson.fromJson(JSONObject(data).getJSONArray("apps_list").toString(), token.type)
            MainActivity.removedSystemApps = activity.gson.fromJson(JSONObject(data).getJSONArray("removed_system_app").toString(), token.type)

            // The overlay version is read only for these locales. For other locales
            // actualOverlayVersion keeps its previous value, and the status block is skipped while
            // it is empty.
            if (appLocale in arrayOf("ru", "uk", "tr", "ar", "it", "es", "fr")) {
                val overlayVersions = JSONObject(data).getJSONObject("overlay_versions")
                val overlayVersion: String = overlayVersions.get(appLocale).toString()
                activity.actualOverlayVersion = overlayVersion.trim().toString()
            }
        }

        activity.runOnUiThread {
            if (activity.isOverlayInstalled && activity.actualOverlayVersion.isNotEmpty()) {
                if (activity.installedOverlayVersion != activity.actualOverlayVersion) {
                    activity.overlayStatus.text = activity.resources.getString(R.string.status_not_actual)
                    activity.overlayStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                    activity.updateAvailableIcon.visibility = View.VISIBLE
                }
                activity.overlayInstalledSeparator.visibility  =  View.VISIBLE
                activity.overlayStatus.visibility = View.VISIBLE
            }

            // The app counts as outdated when the server versionCode is above 49.
            if (activity.serverVersionCode > 49) {
                activity.appStatus.text = activity.resources.getString(R.string.status_not_actual)
                activity.appStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
            }
        }
    }

    override fun b(call: f_2, e: IOException) {
        activity.runOnUiThread {
            Toast.makeText(
                activity.applicationContext,
                activity.resources.getString(R.string.get_app_data_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
