/*
 * Stateless dialog button handler, reused through one INSTANCE built at class initialization, that
 * cancels the owning dialog whichever button was pressed.
 */
package app.overlay;

import android.content.DialogInterface;

public final class CancelListener
  implements DialogInterface.OnClickListener
{
  public static final CancelListener INSTANCE;
  
  static
  {
    CancelListener listener = new CancelListener();
    INSTANCE = listener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
