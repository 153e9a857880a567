/*
 * Shared, stateless dialog button handler that cancels its dialog on any click; the single
 * INSTANCE is created when the class initializes.
 */
package app.overlay;

import android.content.DialogInterface;

public final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  public static final CancelClickListener INSTANCE;
  
  static
  {
    CancelClickListener listener = new CancelClickListener();
    INSTANCE = listener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
