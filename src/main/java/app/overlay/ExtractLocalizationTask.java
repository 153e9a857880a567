/*
 * Background task that installs localization overlays. It unpacks the archive at the zip path into
 * the overlay staging directory, skipping entries that would land outside it. It then deletes
 * entries listed under the zip path whose names don't match packagesList. Next it makes the
 * relevant partition writable, copies the staged APKs into the system overlay directory with root
 * and sets them to mode 644, restores read-only mounts, and removes the staged APKs. The result
 * goes to the StatusListener: false when the archive is missing or a copy step throws, true
 * otherwise.
 */
package app.overlay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.briratra.flyrus.MainActivity;
import com.rollbar.android.Rollbar;
import com.rollbar.api.payload.data.Level;
import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;
import com.stericson.RootTools.RootTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.text.StringsKt;

public final class ExtractLocalizationTask
  extends AsyncTask<String, Void, Boolean>
{
  public final List<String> packagesList;

  public final StatusListener listener;

  public final String tag;

  /**
   * The context must implement StatusListener, or the cast throws. packagesList is kept as given
   * and is consulted when stale overlay files are pruned.
   */
  public ExtractLocalizationTask(Context context, List<String> packagesList)
  {
    this.packagesList = packagesList;
    listener = ((StatusListener)context);
    tag = "Flyrus";
  }

  // Unpacks the localization archive and copies the contained overlay APKs into the overlay directory.
  @Override
  public Boolean doInBackground(String... params)
  {
    try {
      int sdk = Build.VERSION.SDK_INT;
      RootCommands rootCommands = new RootCommands();
      // A missing archive skips all work; a warning is logged and false is returned.
      boolean archiveExists = new File(MainActivity.getZipPath()).isFile();
      boolean result = false;
      if (archiveExists) {
        String archivePath = MainActivity.getZipPath();
        String extractPath = MainActivity.getOverlayPath();
        // try-with-resources closes the zip stream even when an entry fails to extract.
        try (ZipInputStream zipStream = new ZipInputStream(new FileInputStream(archivePath))) {
          for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
            // The entry name is appended unchecked, so a name containing ".." could point
            // elsewhere; the check below skips such entries.
            String target = extractPath + File.separator + entry.getName();
            // Example: with extractPath "/data/o", an entry "../x.apk" resolves to "/data/x.apk",
            // which is not under "/data/o/", so it is skipped.
            if (!isInsideDir(new File(extractPath + File.separator), new File(target))) {
              zipStream.closeEntry();
              continue;
            }
            if (!entry.isDirectory()) {
              try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(target))) {
                byte[] buffer = new byte[1024];
                while (true) {
                  // read returns -1 at the end of the current entry, not of the whole archive, so
                  // each file gets only its own bytes.
                  int read = zipStream.read(buffer);
                  if (read == -1) {
                    break;
                  }
                  outputStream.write(buffer, 0, read);
                }
              }
            } else {
              // mkdir creates a single level, so nested directories depend on their parent's entry
              // coming earlier in the archive.
              new File(target).mkdir();
            }
            zipStream.closeEntry();
          }
        }
        File[] files = new File(MainActivity.getZipPath()).listFiles();
        if (files != null && files.length != 0) {
          for (File file : files) {
            String name = file.getName();
            // The ".overlay" suffix is removed case-insensitively before the lookup; for example,
            // "com.app.overlay" is kept only if "com.app" is in packagesList.
            if (!packagesList.contains(StringsKt.replace(name, ".overlay", "", true))) {
              try {
                file.delete();
              } catch (Exception e) {
                Rollbar.instance().error(e, "Error deleting overlay file");
                Log.e(tag, "Error deleting overlay file", e);
                e.printStackTrace();
              }
            }
          }
        }
        try {
          // Above API level 25, /vendor is remounted. Older releases remount /system, plus / when
          // magiskInstalled is set. The same branches revert the mounts below, also when a step
          // throws.
          if (sdk > Build.VERSION_CODES.N_MR1) {
            RootTools.remount("/vendor", "RW");
          } else if (MainActivity.magiskInstalled) {
            RootTools.remount("/", "RW");
            RootTools.remount("/system", "RW");
          } else {
            RootTools.remount("/system", "RW");
          }
          try {
            if (new File(MainActivity.getOverlayPath()).exists()) {
              File overlayDir = new File(MainActivity.getSystemOverlayPath());
              if (!overlayDir.exists()) {
                // The system overlay directory is created with mode 755 when it is missing.
                Command mkdirCommand = new Command(0,
                        new String[]{"mkdir -m u=rwx,g=rx,o=rx " + overlayDir.getAbsolutePath()});
                RootShell.getShell(true).add(mkdirCommand);
              }
              // Only the staged *.apk files are copied, with a 20000 ms timeout; -p keeps their
              // attributes.
              Command copyCommand = new Command(0, 20000,
                      new String[]{"cp -frp " + MainActivity.getOverlayPath() + "/*.apk " + overlayDir.getAbsolutePath()});
              RootShell.getShell(true).add(copyCommand);
              Shell copyShell = Shell.startRootShell();
              rootCommands.commandWait(copyShell, copyCommand);
              Command chmodCommand = new Command(0,
                      new String[]{"find " + overlayDir.getAbsolutePath() + " -type f -exec chmod 644 {} +"});
              RootShell.getShell(true).add(chmodCommand);
              Shell chmodShell = Shell.startRootShell();
              rootCommands.commandWait(chmodShell, chmodCommand);
            }
          } finally {
            if (sdk > Build.VERSION_CODES.N_MR1) {
              RootTools.remount("/vendor", "RO");
            } else if (MainActivity.magiskInstalled) {
              RootTools.remount("/", "RO");
              RootTools.remount("/system", "RO");
            } else {
              RootTools.remount("/system", "RO");
            }
          }
          // Runs after the mounts are back to read-only and removes the staged APKs, with a 10000
          // ms timeout.
          Command removeCommand = new Command(0, 10000,
                  new String[]{"rm -r " + MainActivity.getOverlayPath() + "/*.apk"});
          Shell.startRootShell().add(removeCommand);
          Shell removeShell = Shell.startRootShell();
          rootCommands.commandWait(removeShell, removeCommand);
          // The result becomes true only when every step in this try succeeded; an exception
          // leaves it false after reporting.
          result = true;
        } catch (Exception e) {
          Rollbar.instance().error(e, "Error copying overlays");
          Log.e(tag, "Error copying overlays", e);
          e.printStackTrace();
        }
      } else {
        Rollbar.instance().log("No archive with localization", Level.WARNING);
        Log.e(tag, "No archive with localization");
      }
      return result;
    } catch (Throwable thrown) {
      // Anything unexpected escapes doInBackground unchanged instead of being wrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void onPostExecute(Boolean result)
  {
    super.onPostExecute(result);
    // Reports under task code 1 with an empty message, on the main thread.
    this.listener.onTaskResult(1, "", result);
  }

  @Override
  public void onPreExecute() {}

  // Tells whether the target resolves to a location within the base directory.
  private static boolean isInsideDir(File base, File target) throws IOException {
    // Canonical paths resolve ".." segments and symlinks, so the comparison works on the real
    // locations.
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // The trailing separator stops a sibling from matching: "/data/overlay2/a" does not start with
    // "/data/overlay/".
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return targetPath.equals(basePath) || targetPath.startsWith(prefix);
  }

  // Rethrows checked exceptions unchanged without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked under erasure, so a checked exception passes through without
    // being declared. The RuntimeException return type lets callers write "throw rethrow(...)" so
    // the compiler sees the method end.
    throw (T) thrown;
  }
}
