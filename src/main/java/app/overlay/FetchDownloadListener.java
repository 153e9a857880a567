package app.overlay;

import android.view.View;

import com.briratra.flyrus.MainActivity;
import com.briratra.flyrus.R;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

/**
 * Called when Fetch could not enqueue the download: ends it as the download listener's error
 * callback does.
 */
public final class FetchDownloadListener<T extends Error>
  implements Func<T>
{
  public final MainActivity activity;

  @Override
  public void call(T error)
  {
    MainActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
    MainActivity.getInstallOverlays(activity).setEnabled(true);
    String errorLoadingTranslations = activity.getResources().getString(R.string.error_loading_translations);
    activity.showErrorDialog(String.format(errorLoadingTranslations, error.getValue()));
  }

  public FetchDownloadListener(MainActivity activity)
  {
    this.activity = activity;
  }
}
