package app.overlay;

import android.content.DialogInterface;

import com.briratra.flyrus.MainActivity;

/**
 * Item listener of the overlay-language dialog shown on devices in English: downloads the overlays
 * of the chosen item of languages_label.
 */
public final class OverlayLanguageSelectListener
  implements DialogInterface.OnClickListener
{
  public final MainActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    MainActivity.downloadOverlays(activity, LanguageSelectListener.LOCALES[which][0]);
  }

  public OverlayLanguageSelectListener(MainActivity activity)
  {
    this.activity = activity;
  }
}
