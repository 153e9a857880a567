package app.overlay;

import android.content.DialogInterface;

import com.briratra.flyrus.MainActivity;
import com.briratra.flyrus.R;
import com.rollbar.android.Rollbar;
import com.stericson.RootTools.RootTools;

/**
 * Item listener of the partial-localization dialog: sets the system locale of the chosen item of
 * languages_label, then asks for a reboot.
 */
public final class LanguageSelectListener
  implements DialogInterface.OnClickListener
{
  /** Language and country of each item of languages_label, in its order. */
  public static final String[][] LOCALES = {{"ru", "RU"}, {"uk", "UA"}, {"tr", "TR"}, {"ar", "SA"},
          {"it", "IT"}, {"es", "ES"}, {"fr", "FR"}};

  public final MainActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String language = LOCALES[which][0];
    String country = LOCALES[which][1];
    // With root the locale goes through the settings command, without it through LocaleHelper.
    if (RootTools.isRootAvailable()) {
      if (activity.rootCommands.setSystemLocale(activity, language, country)) {
        activity.showRebootDialog();
      } else {
        Rollbar.instance().error(new Exception("Failed to change system locale"));
        activity.showErrorDialog(activity.getResources().getString(R.string.change_locale_error));
      }
    } else if (activity.rootCommands.isLocaleSupported(language, country)) {
      activity.showRebootDialog();
    } else {
      Rollbar.instance().error(new Exception("Failed to change system locale"));
      activity.showErrorDialog(activity.getResources().getString(R.string.partial_localization_perm_error));
    }
  }

  public LanguageSelectListener(MainActivity activity)
  {
    this.activity = activity;
  }
}
