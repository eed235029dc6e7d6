/*
 * Loads icon bitmaps from URLs into ImageViews through three layers: an in-memory map, files in a
 * cache directory named by the URL's hash code, and a download done by one background thread.
 * DisplayImage serves the first two layers directly; otherwise it shows a placeholder and pushes a
 * request onto a shared stack. IconLoaderThread pops requests, fetches and caches each bitmap, and
 * posts an ImageDisplayTask to the view's Activity. imageViews links each view to its latest URL
 * so that a stale result is dropped.
 */
package com.jaltavia.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.jaltavia.android.R;
import com.jaltavia.android.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class DashboardIconLoader {
	public Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The latest URL asked for each view, so a finished fetch for an older URL leaves it alone.
	public Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	public File cacheDir;
	/**
	 * Placeholder drawable shown while a download is pending or after it fails.
	 */
	public int stub_id = R.drawable.blank;

	public PhotoQueue queue = new PhotoQueue();
	public IconLoaderThread photoLoaderThread;

	public DashboardIconLoader(Context context) {
		photoLoaderThread = new IconLoaderThread();
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		File dir;
		// External storage is used when mounted, otherwise the app's own cache directory; the
		// dashboard cacheDir below follows the same choice.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			dir = new File(Environment.getExternalStorageDirectory(), "CekTagihanPLN");
		else
			dir = new File(context.getCacheDir().getAbsolutePath(), "CekTagihanPLN");
		if (!dir.exists())
			dir.mkdirs();

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory() + "/CekTagihanPLN", "dashboard");
		} else {
			cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/CekTagihanPLN", "dashboard");
		}

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	// task for the queue
	public class PhotoToLoad {
		public String url;
		public ImageView imageView;

		public PhotoToLoad(String u, ImageView i) {
			url = u;
			imageView = i;
		}
	}

	public static Bitmap fetchBitmap(DashboardIconLoader photoLoader, String url) {
		// The file name is the URL's hash code, the same rule DisplayImage uses, so both find the
		// same cached file.
		String filename = String.valueOf(url.hashCode());
		File f = new File(photoLoader.cacheDir, filename);

		// from SD cache
		Bitmap b = photoLoader.decodeFile(f);
		if (b != null) {
			return b;
		}

		// from web
		try {
			// The response is written to the cache file first and then decoded from it, so the
			// next lookup finds it on disk.
			try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(f)) {
				Utils.CopyStream(is, os);
			}
			return photoLoader.decodeFile(f);
		} catch (Exception ex) {
			ex.printStackTrace();

			// Returning null makes the display task show the stub image.
			return null;
		}
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		// Recorded first, so any earlier queued or running request for this view no longer counts
		// as current.
		imageViews.put(imageView, url);
		if (cache.containsKey(url))
			imageView.setImageBitmap(cache.get(url));
		else {
			String filename = String.valueOf(url.hashCode());
			File f = new File(cacheDir, filename);

			Bitmap b = null;
			if (f.exists()) {
				b = decodeFile(f);
			}

			if (b != null) {
				cache.put(url, b);
				imageView.setImageBitmap(b);
			} else {
				queuePhoto(url, imageView);
				imageView.setImageResource(stub_id);
			}
		}
	}

	public final Bitmap decodeFile(File f) {
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// The first pass only reads the image size, without allocating pixels.
			option.inJustDecodeBounds = true;
			try (InputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, option);
			}

			int scale = 1;
			int size = 70;
			int width_temp = option.outWidth;
			int height_temp = option.outHeight;
			// Halves both sides while each half stays at least 70, adding 1 to scale per halving;
			// e.g. 300x300 becomes 150 and then 75, giving scale 3.
			while (true) {
				if (width_temp / 2 < size || height_temp / 2 < size)
					break;

				width_temp /= 2;
				height_temp /= 2;
				scale++;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try (InputStream in = new FileInputStream(f)) {
				return BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (IOException ignored) {
		}

		return null;
	}

	public final void queuePhoto(String url, ImageView imageView) {
		synchronized (queue.stack) {
			for (int i = 0; i < queue.stack.size(); i++) {
				// Drops pending requests for the same view so only its newest URL is fetched; i--
				// keeps the index on the element that moved into the removed slot.
				if (queue.stack.get(i).imageView == imageView) {
					queue.stack.remove(i);
					i--;
				}
			}
		}

		PhotoToLoad p = new PhotoToLoad(url, imageView);
		synchronized (queue.stack) {
			queue.stack.push(p);
			// Wakes the worker if it is waiting on an empty stack.
			queue.stack.notifyAll();
		}

		// The worker starts with the first queued request, since a Thread can be started only
		// once.
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	public void clearCache() {
		cache.clear();

		File[] files = cacheDir.listFiles();
		for (File f : files) {
			f.delete();
		}
	}

	public void stopThread() {
		// The interrupt ends a wait by throwing InterruptedException, or it is seen by the
		// interrupted() check after the current item.
		photoLoaderThread.interrupt();
	}

	public class PhotoQueue {
		/**
		 * A Stack is last-in first-out, so the most recent request is served first.
		 */
		public Stack<PhotoToLoad> stack = new Stack<>();
	}

	public class IconLoaderThread extends Thread {

		@Override
		public void run() {
			try {
				while (true) {
					synchronized (queue.stack) {
						if (queue.stack.size() == 0)
							queue.stack.wait();
					}

					if (queue.stack.size() != 0) {
						PhotoToLoad photoToLoad;

						synchronized (queue.stack) {
							photoToLoad = queue.stack.pop();
						}

						Bitmap bmp = fetchBitmap(DashboardIconLoader.this, photoToLoad.url);
						// A failed download is not cached, so a later call tries it again.
						if (bmp != null)
							cache.put(photoToLoad.url, bmp);

						ImageDisplayTask bitmapDisplayer = new ImageDisplayTask(bmp, photoToLoad.imageView, photoToLoad.url);
						// The view's context must be an Activity for this cast, and the result is
						// applied on that Activity's UI thread.
						Activity activity = (Activity) photoToLoad.imageView.getContext();
						activity.runOnUiThread(bitmapDisplayer);
					}

					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException ignored) {
			}
		}
	}

	public class ImageDisplayTask implements Runnable {
		public Bitmap bitmap;
		public ImageView imageView;
		public String url;

		public ImageDisplayTask(Bitmap bmp, ImageView imgView, String u) {
			bitmap = bmp;
			imageView = imgView;
			url = u;
		}

		public void run() {
			// Skips the result when the view has since been asked for another URL, e.g. after
			// being recycled in a list.
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(stub_id);
			}
		}
	}
}
