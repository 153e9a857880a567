/*
 * Dialog button handler that starts a new MainActivityTask for the stored activity on each click,
 * since an AsyncTask instance can run only once.
 */
package app.overlay;

import android.content.DialogInterface;

import com.briratra.flyrus.MainActivity;

public final class ExecuteTaskClickListener
  implements DialogInterface.OnClickListener
{
  public final MainActivity activity;
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    new MainActivityTask(activity).execute();
  }

  public ExecuteTaskClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
}
