/*
 * Changes the device-wide locale by reflection on the hidden ActivityManagerNative service. It
 * reads the current Configuration, sets its locale and userSetLocale fields, and pushes it back
 * with updateConfiguration.
 */
package app.overlay;

import android.content.res.Configuration;

import com.rollbar.android.Rollbar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class LocaleHelper {
  public boolean applySystemLocale(Locale locale) {
    Locale currentLocale = Locale.getDefault();
    // Locales are compared by string form, such as "en_US", and an unchanged locale counts as
    // success without touching the system.
    if (currentLocale.toString().equals(locale.toString())) {
      return true;
    }
    try {
      Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
      Method getDefault = activityManagerNativeClass.getMethod("getDefault");
      Object amnInstance = getDefault.invoke(activityManagerNativeClass);
      if (amnInstance != null) {
        Object config = amnInstance.getClass().getMethod("getConfiguration").invoke(amnInstance);
        if (config != null) {
          config.getClass().getDeclaredField("locale").set(config, locale);
          config.getClass().getDeclaredField("userSetLocale").setBoolean(config, true);
          amnInstance.getClass().getMethod("updateConfiguration", Configuration.class).invoke(amnInstance, config);
          return true;
        } 
      } 
      // A null service or configuration gives false with nothing changed.
      return false;
    } catch (InvocationTargetException|ClassNotFoundException|NoSuchFieldException|IllegalAccessException|NoSuchMethodException e) {
      Rollbar.instance().error(e, "System locale change error");
      e.printStackTrace();
      return false;
    } 
  }
}
