/*
 * Reports a download's completion with its file, its progress as two counts, or a failure code and
 * message.
 */
package calranex.business.update.force.presentation.view.callback;

import java.io.File;

public interface DownloadCallback {
	void onSuccess(String downloadUrl, File target);

	void onProgress(long count, long current);

	void onFailure(int code, String message);
}
