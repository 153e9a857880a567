/*
 * Dialog button handler that asks the MainActivity's RootCommands to reboot the device; the reboot
 * command is queued without waiting for it.
 */
package app.overlay;

import android.content.DialogInterface;

import com.briratra.flyrus.MainActivity;

public final class RebootClickListener
  implements DialogInterface.OnClickListener
{
  public final MainActivity activity;
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    activity.rootCommands.reboot();
  }

  public RebootClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
}
