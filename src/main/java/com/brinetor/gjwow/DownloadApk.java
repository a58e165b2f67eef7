/*
 * The constructor starts the work at once, so one object is one download. The worker thread and
 * the UI thread share only the volatile stop flag.
 */
package com.brinetor.gjwow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an apk on its own thread into the app's cache, then asks the package installer to
 * open it. A failed download shows a toast; onDestroy stops a running one.
 */
public class DownloadApk implements Runnable {
	private final Activity mActivity;
	private final String mUrl;
	/**
	 * volatile, so the download thread sees a stop that onDestroy sets from another thread.
	 */
	private volatile boolean mStopped = false;

	public DownloadApk(Activity activity, String url) {
		mActivity = activity;
		mUrl = url;
		new Thread(this).start();
	}

	@Override
	public void run() {
		// The file name is the url's last path segment, so ".../dir/game.apk" gives "game.apk"; a
		// url with no '/' uses the whole url.
		final File file = new File(mActivity.getExternalCacheDir(), mUrl.substring(mUrl.lastIndexOf('/') + 1));
		try (InputStream in = new URL(mUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				// Checked once per read of up to 8 KB; a stop returns with no toast and no
				// installer, and leaves the bytes written so far in the file.
				if (mStopped) {
					return;
				}
				out.write(buffer, 0, count);
			}
		} catch (Exception e) {
			// Any open, read or write failure shows the toast, posted to the UI thread because a
			// Toast must be shown from there.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		// Only a complete copy gets here, and try-with-resources has already closed both streams.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// A file uri with the package-archive type is what lets the package installer open
				// it.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
			}
		});
	}

	public void onDestroy() {
		mStopped = true;
	}
}
