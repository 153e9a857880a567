/*
 * Shared, stateless dialog button handler, held in INSTANCE, that cancels the dialog whatever
 * button was pressed.
 */
package app.overlay;

import android.content.DialogInterface;

public final class DismissCancelListener
  implements DialogInterface.OnClickListener
{
  public static final DismissCancelListener INSTANCE;
  
  static
  {
    DismissCancelListener listener = new DismissCancelListener();
    INSTANCE = listener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
