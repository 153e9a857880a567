package app.overlay;

import android.content.Context;
import android.os.AsyncTask;

import com.briratra.flyrus.MainActivity;
import com.rollbar.android.Rollbar;
import com.stericson.RootTools.RootTools;

/**
 * Deletes every path of MainActivity.systemAppForDelete through the root shell, inside a remount
 * of the system partition, and reports code 2 to the context.
 */
public final class MainActivityTask
  extends AsyncTask<Void, Void, Boolean>
{
  public final StatusListener listener;

  public MainActivityTask(Context context)
  {
    // The context must implement StatusListener, otherwise this cast throws ClassCastException.
    listener = ((StatusListener)context);
  }

  @Override
  public Boolean doInBackground(Void... params)
  {
    RootCommands rootCommands = new RootCommands();
    // With magiskInstalled, / is remounted instead of /system, as CopyLibsTask does.
    String partition = MainActivity.magiskInstalled ? "/" : "/system";
    try {
      RootTools.remount(partition, "RW");
      for (String path : MainActivity.systemAppForDelete) {
        rootCommands.deleteFile(path);
      }
      RootTools.remount(partition, "RO");
      return true;
    } catch (Exception e) {
      Rollbar.instance().error(e, "Error deleting system apps");
      return false;
    }
  }

  @Override
  public void onPostExecute(Boolean result)
  {
    super.onPostExecute(result);
    listener.onTaskResult(2, "", result);
  }
}
