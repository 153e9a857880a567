/*
 * Shared dialog button handler that dismisses rather than cancels its dialog, so the dialog's
 * cancel listener is not triggered.
 */
package app.overlay;

import android.content.DialogInterface;

public final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  public static final DismissClickListener INSTANCE;
  
  static
  {
    DismissClickListener listener = new DismissClickListener();
    INSTANCE = listener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
