package app.overlay;

import android.os.Bundle;

import com.briratra.flyrus.App;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class LeadAnalyticsListener<R>
  implements d.f.b.m
{
  public static final LeadAnalyticsListener INSTANCE;
  
  static
  {
    LeadAnalyticsListener listener = new LeadAnalyticsListener<>();
    INSTANCE = listener;
  }
  
  @Override
  public void a(Object result)
  {
    // result is ignored. Every call logs the same generate_lead event with a method parameter.
    Bundle bundle = new Bundle();
    bundle.putString("method", "generate_lead");
    FirebaseAnalytics analytics = App.firebaseAnalytics;
    analytics.a.c(null, "generate_lead", bundle, false, true, null);
  }
}
