/*
 * Copies a stream, from a URL or from the owner's cache, into a file and reports percent progress
 * to the owner's dialog. execute takes the source as params[0] and the expected size in bytes as a
 * decimal string in params[1]. downloadFile runs on a background thread. Its result goes to
 * finishDownload on the UI thread, which closes both streams, cancels the dialog and calls the
 * listener.
 */
package com.draneza.boceasypay.saf.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 在新线程中执行下载任务
 * 
  */
class DownloadTask extends AsyncTask<String, Integer, Integer> {
	InputStream input;
	FileOutputStream output = null;
	final FileDownloader owner;

	DownloadTask(FileDownloader owner) {
		this.owner = owner;
	}

	protected void finishDownload(Integer result) {
		owner.progressDialog.cancel();
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (output != null) {
			try {
				output.flush();
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (-1 == result) {
			owner.listener.onFailure();
		} else {
			owner.listener.onSuccess();
		}
	}

	protected void updateProgress(Integer... values) {
		owner.progressDialog.setProgress(values[0]);
	}

	protected Integer downloadFile(String... params) {
		// data structure init
		File saveFolder = new File(owner.savePath);
		// savePath and fileName are joined with no separator added, so savePath must end with one
		// for the file to land inside saveFolder.
		File f = new File(owner.savePath + owner.fileName);
		if (!saveFolder.exists()) {
			saveFolder.mkdirs();
		}
		// create the file if it does not exist
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;// create file failed
			}
		}
		try {
			output = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;// failed to get outputstream
		}
		int totalBytes = 0;
		int bytesRead = 0;
		try {
			totalBytes = Integer.valueOf(params[1]);
		} catch (NumberFormatException e) {
			return -1;
		}
		if (totalBytes <= 0) {
			return -1;
		}
		// For 250000 bytes the buffer holds 2501 bytes, so about 100 reads and progress updates.
		byte[] buffer = new byte[totalBytes / 100 + 1];// about one percent of the file per read
		// sourceType 1 opens params[0] as a URL, and 2 asks the cache for it; any other value
		// fails.
		if (1 == owner.sourceType) {
			input = owner.openStream(params[0]);
		} else if (2 == owner.sourceType) {
			input = owner.cache.getStream(params[0]);
		} else {
			return -1;
		}
		if (input != null) {
			// The loop stops once bytesRead reaches totalBytes. The last read can go past it by up
			// to buffer.length bytes, and those bytes are written too.
			while (bytesRead < totalBytes) {
				int n;
				try {
					n = input.read(buffer, 0, buffer.length);
					if (n < 0) {
						// stream ended before the expected size
						return -1;
					}
					output.write(buffer, 0, n);
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}
				bytesRead += n;
				// report progress in percent
				publishProgress((int) ((float) bytesRead / totalBytes * 100.0f));
			}
		} else {
			return -1;
		}
		return bytesRead;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return downloadFile(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		finishDownload(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

}
