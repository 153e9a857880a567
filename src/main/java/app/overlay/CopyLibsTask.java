/*
 * Background task that rebuilds the app's libs directory from the bundled "libs" assets and
 * installs those files into system/xbin with root. doInBackground removes any old directory,
 * recreates it, copies each asset into it, sets every copied file to mode 644, makes the system
 * mount writable, copies, and then makes it read-only again. Any exception in the main sequence
 * gives a false result. onPostExecute hands that result to the StatusListener, which is the
 * context passed to the constructor.
 */
package app.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.briratra.flyrus.MainActivity;
import com.rollbar.android.Rollbar;
import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;
import com.stericson.RootTools.RootTools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CopyLibsTask
  extends AsyncTask<String, Void, Boolean>
{
  public final Context context;

  public final StatusListener listener;

  public final String tag;

  /**
   * The context must implement StatusListener, because the cast fails with ClassCastException
   * otherwise, and results are reported only through it.
   */
  public CopyLibsTask(Context context)
  {
    this.context = context;
    listener = ((StatusListener)context);
    tag = "Flyrus";
  }

  // Copies the bundled libs from the assets into the libs directory and from there into system/xbin.
  @Override
  public Boolean doInBackground(String... params)
  {
    RootCommands rootCommands = new RootCommands();
    // An existing libs directory is removed first so that files from an earlier run don't linger;
    // a failure here is reported but the copy still goes ahead.
    if (MainActivity.getDataLibsPath().exists()) {
      Command removeCommand = new Command(0,
              new String[]{"rm -rf " + MainActivity.getDataLibsPath().getAbsolutePath()});
      try {
        RootShell.getShell(true).add(removeCommand);
        Shell shell = Shell.startRootShell();
        rootCommands.commandWait(shell, removeCommand);
      } catch (Exception e) {
        Rollbar.instance().error(e, "Error removing libs");
        Log.e(tag, "Error removing libs", e);
        e.printStackTrace();
      }
    }
    // The directory is recreated and opened for read, write and execute so that the app process
    // can write the asset copies below.
    MainActivity.getDataLibsPath().mkdirs();
    MainActivity.getDataLibsPath().setWritable(true);
    MainActivity.getDataLibsPath().setReadable(true);
    MainActivity.getDataLibsPath().setExecutable(true);
    AssetManager assets = this.context.getAssets();
    InputStream inputStream = null;
    OutputStream outputStream = null;
    boolean result;
    try {
      Shell rootShell = RootShell.getShell(true);
      rootShell.add(new Command(0,
              new String[]{"chmod u=rwx,g=rx,o=rx " + MainActivity.getDataLibsPath().getAbsolutePath()}));
      // assets.list can yield null; then nothing is copied, but the chmod and system copy steps
      // still run.
      String[] libs = assets.list("libs");
      if (libs != null) {
        for (String lib : libs) {
          String target = MainActivity.getDataLibsPath().getAbsolutePath() + "/" + lib;
          inputStream = assets.open("libs/" + lib);
          outputStream = new FileOutputStream(target);
          byte[] buffer = new byte[1024];
          // Copies in 1 KB chunks until read returns 0 or -1; for example, a 2500-byte file takes
          // reads of 1024, 1024 and 452 bytes.
          for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, read);
          }
          // Each pair of streams is closed once its file is done; the variables keep the latest
          // pair, so the finally block closes whichever pair was open when an exception
          // interrupted the copy.
          inputStream.close();
          outputStream.close();
        }
      }
      // Every copied file gets mode 644 (owner read/write, others read) before it is copied to the
      // system partition.
      Command chmodCommand = new Command(0,
              new String[]{"find " + MainActivity.getDataLibsPath().getAbsolutePath() + " -type f -exec chmod 644 {} +"});
      RootShell.getShell(true).add(chmodCommand);
      Shell chmodShell = Shell.startRootShell();
      rootCommands.commandWait(chmodShell, chmodCommand);
      // With magiskInstalled, / is remounted instead of /system. The same choice is reverted after
      // copying.
      if (MainActivity.magiskInstalled) {
        RootTools.remount("/", "RW");
      } else {
        RootTools.remount("/system", "RW");
      }
      if (MainActivity.getDataLibsPath().exists()) {
        // The copy gets a 20000 ms timeout, and -p keeps the modes just set.
        Command copyCommand = new Command(0, 20000,
                new String[]{"cp -frp " + MainActivity.getDataLibsPath().getAbsolutePath() + "/* system/xbin"});
        RootShell.getShell(true).add(copyCommand);
        Shell copyShell = Shell.startRootShell();
        rootCommands.commandWait(copyShell, copyCommand);
      }
      if (MainActivity.magiskInstalled) {
        RootTools.remount("/", "RO");
      } else {
        RootTools.remount("/system", "RO");
      }
      // The result is true only when nothing in this try threw; a failure in the earlier removal
      // step does not affect it.
      result = true;
    } catch (Exception e) {
      Rollbar.instance().error(e, "Error copying libs");
      Log.e(tag, "Error copying libs", e);
      e.printStackTrace();
      result = false;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          Rollbar.instance().error(e, "Error inputStream close");
          Log.e(tag, "Error inputStream close", e);
          e.printStackTrace();
        }
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          Rollbar.instance().error(e, "Error outputStream close");
          Log.e(tag, "Error outputStream close", e);
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  @Override
  public void onPostExecute(Boolean result)
  {
    super.onPostExecute(result);
    // Runs on the main thread after doInBackground and reports under task code 4 with an empty
    // message.
    this.listener.onTaskResult(4, "", result);
  }
  
  @Override
  public void onPreExecute() {}
}
