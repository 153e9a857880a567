/*
 * Runs the real app once under Robolectric with native graphics, as a scripted explorer rather
 * than an assertion-based test. The loop keeps one current screen. Each step acts on that screen,
 * or on the dialog that was newest before the step. Afterwards the loop compares what is newest
 * against that snapshot. It prints only the shell output added during the step, found by
 * remembering the command log's length beforehand.
 */
package com.briratra.flyrus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as its host runs it (see README): App, then the launcher MainActivity, against the local
 * site and the device folder target/device. Saves target/screenshot-main.png, prints the screen's
 * texts, then performs each step of -Dsteps (comma-separated): a view id name to click, menu:<id>,
 * positive, negative, or item:<n> on the latest dialog; after each it prints what came back. A
 * screen that a step starts is opened, and the steps after it act on it.
 * -Dlang sets the device language. Not a test: surefire's default pattern leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        // Set before the harness starts the app, so resources resolve in that language; en-US is
        // used when -Dlang is absent.
        Locale.setDefault(Locale.forLanguageTag(System.getProperty("lang", "en-US")));
        AppHarness harness = new AppHarness(new File("target/device"));
        MainActivity activity = harness.startMain();
        View root = activity.getWindow().getDecorView();
        // The decor view is laid out by the time startMain returns, so its size gives the
        // screenshot size; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot-main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== main screen (target/screenshot-main.png)");
        printTexts(root);
        AppCompatActivity screen = activity;
        String steps = System.getProperty("steps", "");
        // An empty -Dsteps would split into one empty step, so it becomes no steps instead.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            // The dialog that is newest before the step is both the target of positive, negative
            // and item steps and the baseline for spotting a new dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            // Remembers the log length so that only this step's shell output is printed.
            int commands = harness.commands().length();
            perform(screen, step.trim(), (AlertDialog) before);
            // The pause lets background work, such as downloads on worker threads, post its
            // results before the main looper is drained.
            Thread.sleep(1500);
            AppHarness.idle();
            System.out.println("== after " + step);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is printed only if it is new and still showing, so one that the step
            // dismissed is not printed again.
            if (dialog != null && dialog != before && dialog.isShowing()) {
                System.out.println("dialog: " + AppHarness.title(dialog) + " | " + AppHarness.message(dialog));
                ListView list = ((AlertDialog) dialog).getListView();
                // Only list dialogs have a ListView; the null check ends the loop at once for
                // message dialogs.
                for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                    System.out.println("  item " + i + ": " + list.getAdapter().getItem(i));
                }
            }
            // The latest toast stays set across steps, so the same text can print again after
            // later steps.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.print(harness.commands().substring(commands));
            // Each call consumes one started intent, so only the first activity a step starts is
            // followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next);
                // An intent without an explicit component is printed but not opened.
                if (next.getComponent() != null) {
                    // The new screen is built with the same intent and fully set up, and it
                    // becomes the target of the later steps.
                    screen = (AppCompatActivity) Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next)
                            .setup().get();
                    printTexts(screen.getWindow().getDecorView());
                }
            }
        }
        System.out.println("== site requests: " + harness.site.requests);
        harness.stop();
    }

    /**
     * The positive, negative and item steps need a dialog shown before the step; with none, the
     * dialog is null and the step throws.
     */
    private static void perform(AppCompatActivity activity, String step, AlertDialog dialog) {
        if (step.startsWith("menu:")) {
            shadowOf(activity).clickMenuItem(id(activity, step.substring(5)));
        } else if (step.equals("positive") || step.equals("negative")) {
            dialog.getButton(step.equals("positive") ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
        } else if (step.startsWith("item:")) {
            int item = Integer.parseInt(step.substring(5));
            // Position and id are both n, and no row view is passed.
            dialog.getListView().performItemClick(null, item, item);
        } else {
            activity.findViewById(id(activity, step)).performClick();
        }
    }

    /**
     * Looks the name up as an id in the app's own package; an unknown name yields 0.
     */
    private static int id(AppCompatActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Walks the tree depth-first and prints shown TextViews in layout order; buttons are
     * TextViews, so their labels print too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
