/*
 * Callbacks for a download task's lifecycle: start, progress, completion, cancellation and error.
 * Every call names the parent task id, the task and its data, and all but start also pass an info
 * object. The error call adds the IOException and whether the download was canceled.
 */
package unnamed;

import java.io.IOException;

/** A listener for download events. */
public interface DownloadEventListener {
  void onDownloadStarted(int parentTaskId, DownloadTask task, DownloadData data);

  void onDownloadCompleted(
      int parentTaskId,
      DownloadTask task,
      DownloadInfo info,
      DownloadData data);


  void onDownloadCanceled(
      int parentTaskId,
      DownloadTask task,
      DownloadInfo info,
      DownloadData data);

  void onDownloadError(
      int parentTaskId,
      DownloadTask task,
      DownloadInfo info,
      DownloadData data,
      IOException error,
      boolean wasCanceled);


  void onDownloadProgress(
      int parentTaskId,
      DownloadTask task,
      DownloadInfo info,
      DownloadData data);
}
