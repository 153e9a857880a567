/*
 * Base of the app tests: each test gets a new device folder and a started local site, which are
 * stopped afterward, plus helpers to install packages and click views.
 */
package com.briratra.flyrus;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;


import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Each test gets a fresh device folder and the local site; the device language is en-US. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public AppHarness app;

    @Before
    public void startStandIns() throws IOException {
        // en-US is set before each test, so a screen shows English unless a test picks another
        // language.
        Locale.setDefault(Locale.US);
        app = new AppHarness(folder.newFolder("device"));
    }

    @After
    public void stopStandIns() {
        app.stop();
    }

    /** The system overlay folder, as startMain points it into the device folder. */
    public File overlayFolder() {
        File overlays = new File(app.device, "vendor/overlay");
        overlays.mkdirs();
        return overlays;
    }

    /**
     * Registers the package with Robolectric's package manager, so the app finds an installed
     * overlay with that version and path.
     */
    public static void installPackage(String name, String version, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = sourceDir;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Idling the main looper after the click runs the work the click posted before the test checks
     * its result.
     */
    public static void click(View view) {
        view.performClick();
        AppHarness.idle();
    }
}
