/*
 * Download-library callback that ignores its result and logs a "generate_lead" analytics event
 * through App.analytics, with a "method" parameter of the same value. All callers share one
 * INSTANCE.
 */
package app.overlay;

import android.os.Bundle;

import com.briratra.flyrus.App;
import com.tonyodev.fetch2core.Func;

public final class LeadAnalyticsListener<R>
  implements Func
{
  public static final LeadAnalyticsListener INSTANCE;
  
  static
  {
    LeadAnalyticsListener listener = new LeadAnalyticsListener<>();
    INSTANCE = listener;
  }
  
  @Override
  public void call(Object result)
  {
    Bundle bundle = new Bundle();
    bundle.putString("method", "generate_lead");
    App.analytics.logEvent("generate_lead", bundle);
  }
}
