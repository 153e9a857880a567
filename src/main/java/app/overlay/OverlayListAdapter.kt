/*
 * Lists PackageInfo entries as rows showing the package name, version name and first install time.
 * Each row's remove icon checks that root exists and is granted. It then finds the APK in apkFiles
 * whose path matches the package's sourceDir and starts DisableOverlaysTask for that package and
 * file. Missing root or a missing grant shows a toast instead.
 */
package app.overlay

import android.content.pm.PackageInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.briratra.flyrus.R
import com.stericson.RootTools.RootTools
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OverlayListAdapter(
    var packages: List<PackageInfo>,
    private val apkFiles: Array<File>
) : BaseAdapter() {

    override fun getCount(): Int {
        return packages.size
    }

    override fun getItem(position: Int): Any {
        return packages[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids are positions, so they do not stay with a package if the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // A recycled row is reused as it is; every field is reset below, including the click
        // listener.
        val view: View = convertView ?: inflater.inflate(R.layout.overlay_list_item, parent, false)

        val pack: PackageInfo = packages[position]

        val title: TextView = view.findViewById(R.id.overlay_list_item_title)
        val version: TextView = view.findViewById(R.id.overlay_list_item_version)
        val installTime: TextView = view.findViewById(R.id.overlay_list_item_install_time)
        val remove: ImageView = view.findViewById(R.id.overlay_list_item_remove)

        title.text = pack.packageName
        version.text = String.format(parent.context.resources.getString(R.string.overlay_item_version), pack.versionName)

        // The pattern gives day.month.year hours:minutes in the default locale.
        val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
        val dateString: String = formatter.format(Date(pack.firstInstallTime))
        installTime.text = String.format(parent.context.resources.getString(R.string.overlay_item_install_time), dateString)

        remove.setOnClickListener {
            if (RootTools.isRootAvailable()) {
                if (RootTools.isAccessGiven()) {
                    val file = apkFiles.firstOrNull {
                        // A file under /system/vendor/ is compared as /vendor/, so it matches a
                        // sourceDir reported on the /vendor path.
                        val path = it.absolutePath.replace("/system/vendor/", "/vendor/")
                        path == pack.applicationInfo.sourceDir
                    }

                    // With no matching file, the tap does nothing and gives no feedback. The task
                    // casts parent.context to StatusListener.
                    file?.let { DisableOverlaysTask(parent.context, arrayOf(pack.packageName), arrayOf(file.name)).execute() }
                } else {
                    Toast.makeText(parent.context.applicationContext, parent.context.resources.getString(R.string.need_root_permission), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(parent.context.applicationContext, parent.context.resources.getString(R.string.need_root), Toast.LENGTH_SHORT).show()
            }
        }
        return view
    }
}
