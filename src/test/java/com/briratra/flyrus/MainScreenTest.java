/*
 * Checks what MainActivity shows after start: the fixed rule texts, the app version, the language
 * and overlay state taken from the device and the local site's app data, and that each menu item
 * starts its screen.
 */
package com.briratra.flyrus;

import static com.briratra.flyrus.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheRuleVersionLanguageAndOverlayState() {
        // No overlay is installed and the language is en-US, so the overlay reads not installed
        // and the language English; the site's first request is the app data.
        MainActivity activity = app.startMain();
        assertEquals("Localization takes 3 steps:", text(activity, R.id.LocalizationRuleTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LocalizationRuleStep3).getVisibility());
        assertEquals("1.1.0", text(activity, R.id.app_installed_version));
        assertEquals("English", text(activity, R.id.current_language));
        assertEquals("not installed", text(activity, R.id.overlayNotInstalledLabel));
        // no downloaded archive yet: activate is shown but off
        assertTrue(activity.findViewById(R.id.activateOverlays).isShown());
        assertFalse(activity.findViewById(R.id.activateOverlays).isEnabled());
        assertTrue(app.site.requests.get(0).endsWith("/main.json"));
    }

    @Test
    public void appDataMarksAnOlderOverlayAndAnOlderAppNotActual() {
        Locale.setDefault(new Locale("ru"));
        // A settings overlay at 2.0, older than the app data's version, makes the overlay not
        // actual and shows the update icon; the app data also replaces the overlay and app lists
        // with those of main.json.
        installPackage("com.android.settings.overlay", "2.0", "/vendor/overlay/Settings.apk");
        MainActivity activity = app.startMain();
        assertEquals("2.0", text(activity, R.id.overlayNotInstalledLabel));
        assertEquals("not actual", text(activity, R.id.overlayInstalledStatus));
        assertTrue(activity.findViewById(R.id.overlayInstalledStatus).isShown());
        assertTrue(activity.findViewById(R.id.update_available_icon).isShown());
        assertEquals("not actual", text(activity, R.id.app_status_actual));
        assertEquals(AppHarness.json("overlays_list"), String.join(",", MainActivity.getOverlaysPackageName()));
        assertEquals(AppHarness.json("apps_list"), String.join(",", MainActivity.overlaysAppName));
    }

    @Test
    public void theSameOverlayVersionStaysActual() {
        Locale.setDefault(new Locale("ru"));
        // Version 2.1 matches the app data, so the status is actual and the update icon stays
        // hidden.
        installPackage("com.android.settings.overlay", "2.1", "/vendor/overlay/Settings.apk");
        MainActivity activity = app.startMain();
        assertEquals("actual", text(activity, R.id.overlayInstalledStatus));
        assertFalse(activity.findViewById(R.id.update_available_icon).isShown());
    }

    @Test
    public void noAppDataShowsAToast() {
        // The site is stopped first and startMain is not used, since it waits for lists that only
        // the site supplies; the toast is awaited instead.
        app.site.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not get the app data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        MainActivity activity = app.startMain();
        int[] items = {R.id.advanced_tools, R.id.main_menu_about, R.id.main_menu_knowledge, R.id.overlays_manager, R.id.settings};
        Class<?>[] screens = {AdvancedActivity.class, LabActivity.class, KnowledgeBaseActivity.class,
                OverlaysListActivity.class, SettingsActivity.class};
        // Items and screens pair by index; clickMenuItem returns true when the menu handled the
        // item, and the started intent names the screen class.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
