/*
 * Root shell helpers used by the tasks and listeners. Most methods queue a Command on RootShell's
 * root shell and block in commandWait until the command's finished flag is set; reboot only
 * queues. Failures are reported to Rollbar and printed, never thrown. setSystemLocale tries the
 * settings-based switch, then grants CHANGE_CONFIGURATION and tries the reflective LocaleHelper
 * path.
 */
package app.overlay;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.rollbar.android.Rollbar;
import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;
import com.stericson.RootTools.RootTools;

import java.util.Locale;

public final class RootCommands {
  public final String tag = "Flyrus";

  // Blocks until the command has finished, logging progress and complaining when the shell is stuck.
  public final void commandWait(Shell shell, Command command) {
    // command.finished is rechecked after every pass, and the loop does not end until it is set.
    // Interrupts are only printed and do not stop the wait.
    while (!command.finished) {
      // The queue position and the processed/total output counts are logged on each pass, so a
      // stalled command can be followed in the RootTools log.
      String position = shell.getCommandQueuePositionString(command);
      RootTools.log("RootTools v5.0", position);
      RootTools.log("RootTools v5.0", "Processed " + command.totalOutputProcessed + " of " + command.totalOutput + " output from command.");
      try {
        // Waiting on the command's monitor caps each pass at 2 s. The finished check inside the
        // lock avoids sleeping when the command completed just before.
        synchronized (command) {
          if (!command.finished)
            command.wait(2000L);
        } 
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      } 
      // Nothing is logged while command.executing or command.finished is set. The branches below only log a stack
      // trace and keep waiting.
      if (command.executing || command.finished)
        continue; 
      // The remaining checks sort the stall by the shell's state; this first case covers a shell
      // that is neither executing nor reading.
      if (!shell.isExecuting && !shell.isReading) {
        String message = "Waiting for a command to be executed in a shell that is not executing and not reading! \n\n Command: "
                + command.getCommand();
        Log.e("RootTools v5.0", message);
        Exception exception = new Exception();
        Thread thread = Thread.currentThread();
        exception.setStackTrace(thread.getStackTrace());
        exception.printStackTrace();
        continue;
      }
      if (shell.isExecuting && !shell.isReading) {
        String message = "Waiting for a command to be executed in a shell that is executing but not reading! \n\n Command: "
                + command.getCommand();
        Log.e("RootTools v5.", message);
        Exception exception = new Exception();
        Thread thread = Thread.currentThread();
        exception.setStackTrace(thread.getStackTrace());
        exception.printStackTrace();
        continue;
      }
      // Reached when shell.isReading is set; a stack trace is printed and the wait continues.
      String message = "Waiting for a command to be executed in a shell that is not reading! \n\n Command: "
              + command.getCommand();
      Log.e("RootTools v5.0", message);
      Exception exception = new Exception();
      Thread thread = Thread.currentThread();
      exception.setStackTrace(thread.getStackTrace());
      exception.printStackTrace();
    } 
  }

  public final void deleteFile(String path) {
    // rm -r has a 10000 ms timeout, and the path is placed on the shell line unquoted.
    Command command = new Command(0, 10000, new String[]{"rm -r " + path});
    try {
      RootShell.getShell(true).add(command);
      Shell shell = Shell.startRootShell();
      commandWait(shell, command);
    } catch (Exception exception) {
      Rollbar.instance().error(exception, "Error deleting a file or directory");
      exception.printStackTrace();
    } 
  }

  public final boolean isLocaleSupported(String language, String country) {
    // Applies the locale through LocaleHelper rather than only checking it. It returns true when
    // the change went through or the locale was already current.
    return (new LocaleHelper()).applySystemLocale(new Locale(language, country));
  }

  public final void reboot() {
    // The reboot command is only queued and not waited on, since the device goes down if it
    // succeeds.
    Command command = new Command(0, false, new String[]{"reboot"});
    try {
      RootShell.getShell(true).add(command);
    } catch (Exception exception) {
      Rollbar.instance().error(exception, "Error trying to reboot device");
      exception.printStackTrace();
    }
  }

  public final boolean setSystemLocale(Context context, String language, String country) {
    // For example, "en" and "GB" give the command "settings put system system_locales en-GB".
    String str = language + "-" + country;
    str = "settings put system system_locales " + str;
    Command localeCommand = new Command(0, false, new String[]{str});
    boolean localeChanged;
    try {
      RootShell.getShell(true).add(localeCommand);
      Shell shell = Shell.startRootShell();
      commandWait(shell, localeCommand);
      // localeChanged is true only when localeCommand.exitCode is 0.
      localeChanged = localeCommand.exitCode == 0;
    } catch (Exception exception) {
      Rollbar.instance().error(exception, "Locale change error (no ROOT)");
      exception.printStackTrace();
      localeChanged = false;
    }
    // This builds "pm grant <package> android.permission.CHANGE_CONFIGURATION"; the reflective
    // update below runs only if this exits with 0.
    String grant = String.format("pm grant %s %s", context.getPackageName(), Manifest.permission.CHANGE_CONFIGURATION);
    Command grantCommand = new Command(0, 10000, new String[]{grant});
    boolean permissionGranted = false;
    try {
      RootShell.getShell(true).add(grantCommand);
      Shell shell = Shell.startRootShell();
      commandWait(shell, grantCommand);
      if (grantCommand.exitCode == 0) {
        permissionGranted = true;
      }
    } catch (Exception e) {
      Rollbar.instance().error(e, "Error on getting ROOT permissions");
      e.printStackTrace();
    } 
    // A successful reflective update returns true; otherwise the result of the settings command
    // decides.
    if (permissionGranted) {
      boolean applied = (new LocaleHelper()).applySystemLocale(new Locale(language, country));
      if (applied)
        return true;
    } 
    return localeChanged;
  }
}
