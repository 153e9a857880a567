package app.overlay;

/**
 * Stateless task that MainActivity posts to the UI thread; it holds no activity, so it has nothing
 * to do.
 */
public final class UiTaskRunnable
  implements Runnable
{
  public static final UiTaskRunnable INSTANCE;

  static
  {
    UiTaskRunnable runnable = new UiTaskRunnable();
    INSTANCE = runnable;
  }

  @Override
  public final void run() {}
}
