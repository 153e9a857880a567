/*
 * Callback through which background tasks report a task code, a message and whether they
 * succeeded.
 */
package app.overlay;

public interface StatusListener {
  void onTaskResult(int task, String message, boolean success);
}
