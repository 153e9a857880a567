/*
 * Checks the language dialogs of MainActivity: the supported list, partial localization with and
 * without root, and the update hint.
 */
package com.briratra.flyrus;

import static com.briratra.flyrus.AppHarness.message;
import static com.briratra.flyrus.AppHarness.nextDialog;
import static com.briratra.flyrus.AppHarness.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import org.junit.Test;

public class LanguageTest extends AppTest {
    @Test
    public void supportedLanguagesListsTheSeven() {
        MainActivity activity = app.startMain();
        activity.findViewById(R.id.supported_languages_icon).performClick();
        AlertDialog dialog = nextDialog(null);
        assertEquals("Supported languages", title(dialog));
        assertEquals(7, dialog.getListView().getAdapter().getCount());
        assertEquals("Ukrainian", dialog.getListView().getAdapter().getItem(1));
    }

    @Test
    public void partialLocalizationWithRootSetsTheChosenLocale() throws Exception {
        app.root(true);
        MainActivity activity = app.startMain();
        activity.findViewById(R.id.partial_localization_btn).performClick();
        AlertDialog languages = nextDialog(null);
        // Item 1 maps to uk and UA in LOCALES, so with root the locale is set through settings as
        // uk-UA and a reboot is asked for.
        languages.getListView().performItemClick(null, 1, 1);
        assertEquals("Reboot needed", title(nextDialog(languages)));
        assertTrue(app.commands().contains("$ settings put system system_locales uk-UA\n"));
    }

    @Test
    public void partialLocalizationWithoutRootReportsWhatFailed() {
        // German as device language and no su: without root the listener only checks whether item
        // 4 (it, IT) is supported, and here that check fails, so the permission error is shown.
        Locale.setDefault(Locale.GERMANY);
        MainActivity activity = app.startMain();
        activity.findViewById(R.id.partial_localization_btn).performClick();
        AlertDialog languages = nextDialog(null);
        languages.getListView().performItemClick(null, 4, 4);
        AlertDialog result = nextDialog(languages);
        assertEquals("Changing the system language needs root or the CHANGE_CONFIGURATION permission.", message(result));
    }

    @Test
    public void updateHintFollowsTheSdk() {
        MainActivity activity = app.startMain();
        // The hint dialog opens from the update icon with no overlay installed.
        activity.findViewById(R.id.update_available_icon).performClick();
        AlertDialog dialog = nextDialog(null);
        assertEquals("Overlay update", title(dialog));
        assertEquals("Install the overlays again, reboot, then activate them.", message(dialog));
    }
}
