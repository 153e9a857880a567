/*
 * Stateless dialog button handler that cancels its dialog on any click, shared through the single
 * INSTANCE created at class initialization.
 */
package app.overlay;

import android.content.DialogInterface;

public final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  public static final DialogCancelListener INSTANCE;
  
  static
  {
    DialogCancelListener listener = new DialogCancelListener();
    INSTANCE = listener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
