/*
 * Disables overlays and deletes their files in the background with root, then reports back to the
 * context, which must implement StatusListener. Nothing happens unless the system overlay
 * directory exists. On API levels above 25 it first runs "cmd overlay disable" for every given
 * package in one root command. On every level it then remounts the partition read-write, removes
 * each named file with "rm -r", and remounts it read-only. Failures are only logged, and the task
 * always reports true.
 */
package app.overlay

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import com.briratra.flyrus.MainActivity
import com.stericson.RootShell.RootShell
import com.stericson.RootShell.execution.Command
import com.stericson.RootShell.execution.Shell
import com.stericson.RootTools.RootTools
import java.io.File

class DisableOverlaysTask(
    context: Context,
    private val overlayPackages: Array<String>,
    private val fileNames: Array<String>
) : AsyncTask<Void, Void, Boolean>() {
    private val listener: StatusListener
    private val logTag = "Flyrus"

    init {
        // The cast throws ClassCastException at construction if the context does not implement
        // StatusListener.
        listener = context as StatusListener
    }

    override fun onPreExecute() {

    }
    override fun doInBackground(vararg params: Void): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        val rootCommands = RootCommands()
        val systemPath = File(MainActivity.getSystemOverlayPath())

        if (systemPath.exists()) {
            if (sdkVersion > Build.VERSION_CODES.N_MR1) {
                try {
                    // Each package name is quoted before it goes into the shell line, so a name
                    // with spaces or quotes stays a single argument.
                    val commands = overlayPackages.map {
                        "cmd overlay disable --user 0 ${shellQuote(it)}"
                    }.toTypedArray()

                    // All disable lines share one Command, so one wait covers the whole batch.
                    val disableCommand = Command(0, 20000, *commands)
                    RootShell.getShell(true).add(disableCommand)
                    val shell = Shell.startRootShell()
                    rootCommands.commandWait(shell, disableCommand)
                } catch (e: Exception) {
                    Log.e(logTag, "Error enabled overlays", e)
                    e.printStackTrace()
                }
            }

            // remount rw
            if (sdkVersion > Build.VERSION_CODES.N_MR1) {
                // The partition is remounted RW before rm and back to RO after. That is /vendor
                // above API 25, otherwise / when magiskInstalled is set, else /system.
                RootTools.remount("/vendor", "RW")
            } else {
                when {
                    MainActivity.magiskInstalled -> RootTools.remount("/", "RW")
                    else -> RootTools.remount("/system", "RW")
                }
            }

            // remove files
            fileNames.forEach {
                // Entries in fileNames are names relative to the overlay directory, which is
                // looked up again for each file.
                val fileToDel = File("${MainActivity.getSystemOverlayPath()}/$it")

                if (fileToDel.exists()) {
                    // "-r" also removes a directory entry, not only a single file.
                    val fileDeletionCommand = Command(0, true, "rm -r ${shellQuote(fileToDel.path)}")
                    try {
                        Shell.startRootShell().add(fileDeletionCommand)
                        val shell = Shell.startRootShell()
                        rootCommands.commandWait(shell, fileDeletionCommand)
                    } catch (e: Exception) {
                        Log.e(logTag, "Error deleting overlay file", e)
                    }
                }
            }

            // remount ro
            if (sdkVersion > Build.VERSION_CODES.N_MR1) {
                RootTools.remount("/vendor", "RO")
            } else {
                when {
                    MainActivity.magiskInstalled -> RootTools.remount("/", "RO")
                    else -> RootTools.remount("/system", "RO")
                }
            }
        }
        // Failed commands never change this value, because their exceptions are caught and logged
        // above.
        return true
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        // The non-null assertion holds because doInBackground returns a non-null Boolean.
        listener.onTaskResult(3, "", result!!)
    }

    /**
     * Wraps the value in single quotes and replaces each inner quote with '\'' so the shell reads
     * it literally. For example, a'b becomes 'a'\''b'.
     */
    private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
}
