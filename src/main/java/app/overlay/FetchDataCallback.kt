/*
 * An OkHttp callback that reads app data from a JSON response into MainActivity, then refreshes
 * its status views. The body gives a version code and three string arrays, which Gson decodes
 * through StringArrayTypeToken. For some locales it also gives an overlay version. The view
 * updates run after parsing, on the UI thread. A network failure shows a toast instead. If a
 * required key is missing, JSONObject throws before the UI block is queued.
 */
package app.overlay

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.briratra.flyrus.MainActivity
import com.briratra.flyrus.R
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * onResponse handles a received response and onFailure handles an IOException; both reach the
 * activity's views only through runOnUiThread.
 */
class FetchDataCallback(val activity: MainActivity) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // The body can be read only once. If it is null, every field keeps its old value, but the
        // UI block still runs with those values.
        val data = response.body?.string()
        if (data != null) {
            val appLocale = Locale.getDefault().language
            val token = StringArrayTypeToken()

            // Going through toString() accepts the number 50 or the string "50" alike. A
            // non-numeric value throws NumberFormatException.
            activity.versionCode = JSONObject(data).get("versionCode").toString().toInt()
            // The JSON array is turned back into text so that Gson can decode it as Array<String>,
            // using the type that the token carries.
            MainActivity.overlaysPackageName = activity.gson.fromJson(JSONObject(data).getJSONArray("overlays_list").toString(), token.type)
            MainActivity.overlaysAppName = activity.gson.fromJson(JSONObject(data).getJSONArray("apps_list").toString(), token.type)
            MainActivity.systemAppForDelete = activity.gson.fromJson(JSONObject(data).getJSONArray("removed_system_app").toString(), token.type)

            // The overlay version is read only for these locales. For other locales
            // latestOverlayVersion keeps its previous value, and the status block is skipped while
            // it is empty.
            if (appLocale in arrayOf("ru", "uk", "tr", "ar", "it", "es", "fr")) {
                val overlayVersions = JSONObject(data).getJSONObject("overlay_versions")
                // The language code is the key, so "ru" reads overlay_versions["ru"]. Trimming
                // keeps stray whitespace from causing a mismatch at the comparison below.
                val overlayVersion: String = overlayVersions.get(appLocale).toString()
                activity.latestOverlayVersion = overlayVersion.trim()
            }
        }

        activity.runOnUiThread {
            if (activity.overlayInstalled && activity.latestOverlayVersion.isNotEmpty()) {
                // Only a mismatch changes the text and color. When the versions match, the status
                // is still made visible with its existing text.
                if (activity.overlayVersion != activity.latestOverlayVersion) {
                    activity.overlayInstalledStatus.text = activity.resources.getString(R.string.status_not_actual)
                    activity.overlayInstalledStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                    activity.updateAvailableIcon.visibility = View.VISIBLE
                }
                activity.overlayInstalledSeparator.visibility  =  View.VISIBLE
                activity.overlayInstalledStatus.visibility = View.VISIBLE
            }

            // A fixed threshold: a fetched versionCode of 50 marks the app status as not actual,
            // while 49 leaves it unchanged.
            if (activity.versionCode > 49) {
                activity.appStatusText.text = activity.resources.getString(R.string.status_not_actual)
                activity.appStatusText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread {
            Toast.makeText(
                activity.applicationContext,
                activity.resources.getString(R.string.get_app_data_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
