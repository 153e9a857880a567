/*
 * Enables every overlay package listed by MainActivity.getOverlaysPackageName() through one root
 * "cmd overlay enable" command, running in the background. It then hands a success flag to the
 * context, which must implement StatusListener. Errors are sent to Rollbar and logged instead of
 * being thrown.
 */
package app.overlay

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.briratra.flyrus.MainActivity
import com.rollbar.android.Rollbar
import com.stericson.RootShell.RootShell
import com.stericson.RootShell.execution.Command
import com.stericson.RootShell.execution.Shell

class EnableOverlaysTask(context: Context) : AsyncTask<String, Void, Boolean>() {
    private val logTag = "Flyrus"

    private val listener: StatusListener

    init {
        listener = context as StatusListener
    }

    override fun onPreExecute() {

    }
    /**
     * The vararg params are ignored; the package list comes only from MainActivity.
     */
    override fun doInBackground(vararg params: String): Boolean {
        var success = false
        val rootCommands = RootCommands()
        try {
            // Each name is single-quoted, so it reaches "cmd overlay" as one argument.
            val commands =  MainActivity.getOverlaysPackageName().map {
                "cmd overlay enable --user 0 ${shellQuote(it)}"
            }.toTypedArray()

            val enableCommand = Command(0, 20000, *commands)
            RootShell.getShell(true).add(enableCommand)
            val shell = Shell.startRootShell()
            rootCommands.commandWait(shell, enableCommand)
            // Set only when nothing was thrown, such as a root shell denied or timed out.
            success = true
        } catch (e: Exception) {
            Rollbar.instance().error(e, "Error activating overlays")
            Log.e(logTag, "Error enabled overlays", e)
            e.printStackTrace()
        }
        return success
    }
    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        // The result is never null, since doInBackground always returns success.
        listener.onTaskResult(5, "",  result!!)
    }

    /**
     * Quoting works as in DisableOverlaysTask: a'b becomes 'a'\''b'.
     */
    private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
}
