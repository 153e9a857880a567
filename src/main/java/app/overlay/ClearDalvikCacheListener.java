package app.overlay;

import android.content.DialogInterface;

import com.briratra.flyrus.AdvancedActivity;

public final class ClearDalvikCacheListener
  implements DialogInterface.OnClickListener
{
  public final AdvancedActivity activity;
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AdvancedActivity advancedActivity = this.activity;
    RootCommands rootCommands = advancedActivity.rootCommands;
    // /cache is remounted read-write first so the rm commands under /cache can delete.
    d.e.b.a.g("/cache", "rw");
    try {
      d.e.a.g.a command = new d.e.a.g.a(0, false,
              new String[]{"rm -r /data/dalvik-cache/*", "rm -r /cache/dalvik-cache/*", "rm -r /cache/dc/*"});
      d.e.a.g.b.i().c(command);
      d.e.a.g.b shell = d.e.a.g.b.i();
      rootCommands.commandWait(shell, command);
    } catch (Exception exception) {
      d.d.a.a.b().a(exception, "Error clearing Dalvik-cache");
      exception.printStackTrace();
    }
    // The reboot happens even when clearing threw, because that exception is only logged.
    advancedActivity.rootCommands.reboot();
  }

  public ClearDalvikCacheListener(AdvancedActivity activity)
  {
    this.activity = activity;
  }
}
