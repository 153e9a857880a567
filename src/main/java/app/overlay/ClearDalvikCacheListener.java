/*
 * Dialog button handler that uses root to empty the Dalvik cache directories under /data and
 * /cache, then reboots the device through the activity's RootCommands. The reboot is issued even
 * when the delete step throws, because the catch only reports the error to Rollbar and prints it.
 */
package app.overlay;

import android.content.DialogInterface;

import com.briratra.flyrus.AdvancedActivity;
import com.rollbar.android.Rollbar;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;
import com.stericson.RootTools.RootTools;

public final class ClearDalvikCacheListener
  implements DialogInterface.OnClickListener
{
  public final AdvancedActivity activity;
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AdvancedActivity advancedActivity = this.activity;
    RootCommands rootCommands = advancedActivity.rootCommands;
    // /cache is made writable first so the rm of /cache/dalvik-cache and /cache/dc can take
    // effect.
    RootTools.remount("/cache", "rw");
    try {
      Command command = new Command(0, false,
              new String[]{"rm -r /data/dalvik-cache/*", "rm -r /cache/dalvik-cache/*", "rm -r /cache/dc/*"});
      Shell.startRootShell().add(command);
      Shell shell = Shell.startRootShell();
      // commandWait blocks until the command's finished flag is set, so the reboot below is not
      // sent while the deletion is still running.
      rootCommands.commandWait(shell, command);
    } catch (Exception exception) {
      Rollbar.instance().error(exception, "Error clearing Dalvik-cache");
      exception.printStackTrace();
    }
    // The reboot is queued without waiting, so the click handler returns right away.
    advancedActivity.rootCommands.reboot();
  }

  public ClearDalvikCacheListener(AdvancedActivity activity)
  {
    this.activity = activity;
  }
}
