package app.overlay;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

public final class RootCommands {
  public final String tag = "Flyrus";

  // Blocks until the command has finished, logging progress and complaining when the shell is stuck.
  public final void commandWait(d.e.a.g.b shell, d.e.a.g.a command) {
    // command.j is rechecked after every pass, and the loop does not end until it is set.
    // Interrupts are only printed and do not stop the wait.
    while (!command.j) {
      String position = shell.e(command);
      d.e.b.a.f("RootTools v5.0", position);
      d.e.b.a.f("RootTools v5.0", "Processed " + command.d_5 + " of " + command.c + " output from command.");
      try {
        // The flag is checked again under the lock. The 2000 ms timeout bounds each pass even if
        // no notify arrives.
        synchronized (command) {
          if (!command.j)
            command.wait(2000L);
        } 
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      } 
      // Nothing is logged while command.h or command.j is set. The branches below only log a stack
      // trace and keep waiting.
      if (command.h || command.j)
        continue; 
      if (!shell.l && !shell.m) {
        String message = "Waiting for a command to be executed in a shell that is not executing and not reading! \n\n Command: "
                + command.d();
        Log.e("RootTools v5.0", message);
        Exception exception = new Exception();
        Thread thread = Thread.currentThread();
        exception.setStackTrace(thread.getStackTrace());
        exception.printStackTrace();
        continue;
      }
      if (shell.l && !shell.m) {
        String message = "Waiting for a command to be executed in a shell that is executing but not reading! \n\n Command: "
                + command.d();
        Log.e("RootTools v5.", message);
        Exception exception = new Exception();
        Thread thread = Thread.currentThread();
        exception.setStackTrace(thread.getStackTrace());
        exception.printStackTrace();
        continue;
      }
      String message = "Waiting for a command to be executed in a shell that is not reading! \n\n Command: "
              + command.d();
      Log.e("RootTools v5.0", message);
      Exception exception = new Exception();
      Thread thread = Thread.currentThread();
      exception.setStackTrace(thread.getStackTrace());
      exception.printStackTrace();
    } 
  }

  public final void deleteFile(String path) {
    // The path goes into the shell line unquoted, so it must not contain spaces or shell
    // metacharacters.
    d.e.a.g.a command = new d.e.a.g.a(0, 10000, new String[]{"rm -r " + path});
    try {
      d.e.a.e_2.c(true).c(command);
      d.e.a.g.b shell = d.e.a.g.b.i();
      commandWait(shell, command);
    } catch (IOException ioException) {
      d.d.a.a.b().a(ioException, "Error deleting a file or directory");
      ioException.printStackTrace();
    } 
  }

  public final boolean isLocaleSupported(String language, String country) {
    boolean bool;
    // This applies the locale through LocaleHelper rather than only testing it. It returns true
    // when the default already matches.
    boolean applied = (new LocaleHelper()).applySystemLocale(new Locale(language, country));
    if (applied) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }

  public final void reboot() {
    // This is not waited on. Any exception is only logged.
    d.e.a.g.a command = new d.e.a.g.a(0, false, new String[]{"reboot"});
    try {
      d.e.a.e_2.c(true).c(command);
    } catch (Exception exception) {
      d.d.a.a.b().a(exception, "Error trying to reboot device");
      exception.printStackTrace();
    }
  }

  public final boolean setSystemLocale(Context context, String language, String country) {
    String str = language + "-" + country;
    str = "settings put system system_locales " + str;
    d.e.a.g.a localeCommand = new d.e.a.g.a(0, false, new String[]{str});
    boolean localeChanged;
    try {
      d.e.a.e_2.c(true).c(localeCommand);
      d.e.a.g.b shell = d.e.a.g.b.i();
      commandWait(shell, localeCommand);
      // localeChanged is true only when localeCommand.m is 0.
      localeChanged = localeCommand.m == 0;
    } catch (Exception exception) {
      d.d.a.a.b().a(exception, "Locale change error (no ROOT)");
      exception.printStackTrace();
      localeChanged = false;
    }
    // The grant runs even when the settings step failed. The reflective apply is tried only after
    // a successful grant.
    String grant = String.format("pm grant %s %s", context.getPackageName(), "android.permission.CHANGE_CONFIGURATION");
    d.e.a.g.a grantCommand = new d.e.a.g.a(0, 10000, new String[]{grant});
    boolean permissionGranted = false;
    try {
      d.e.a.e_2.c(true).c(grantCommand);
      d.e.a.g.b shell = d.e.a.g.b.i();
      commandWait(shell, grantCommand);
      if (grantCommand.m == 0) {
        permissionGranted = true;
      }
    } catch (Exception e2) {
      d.d.a.a.b().a(e2, "Error on getting ROOT permissions");
      e2.printStackTrace();
    } 
    if (permissionGranted) {
      boolean applied = (new LocaleHelper()).applySystemLocale(new Locale(language, country));
      if (applied)
        return true;
    } 
    // A successful reflective apply returns true. Otherwise the settings result decides.
    return localeChanged;
  }
}
