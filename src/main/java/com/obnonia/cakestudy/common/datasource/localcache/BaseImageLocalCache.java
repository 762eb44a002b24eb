/*
 * Keeps bitmaps as PNG files in the per-user "image" subdirectory, one file per URL, named from
 * the URL's hash code. Saving, reading, checking and removing all reach the same path through
 * urlToFileName. clearImageCache trims the directory, oldest first, once its total size passes
 * MAX_SIZE, which the static block sets from whether an SD card is present.
 */
package com.obnonia.cakestudy.common.datasource.localcache;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obnonia.cakestudy.common.DeviceConfig;
import com.obnonia.cakestudy.util.FileUtils;
import com.obnonia.cakestudy.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class BaseImageLocalCache extends BaseLocalCache {

	/**
	 * Byte limit read by clearImageCache; only the static block assigns it.
	 */
	public static long MAX_SIZE = 0;
	public static final String SUB_DIR = "image";

	static {
		if (DeviceConfig.getInstance().hasSdCard()) {
			MAX_SIZE = 100 * 1024 * 1024;
		} else {
			// 无sd卡时默认为20M
			MAX_SIZE = 20 * 1024 * 1024;
		}
	}

	@Override
	protected String subDirName() {
		return SUB_DIR;
	}

	@Override
	protected boolean isUserRelated() {
		return true;
	}

	private File innerSaveImage(File dir, String url, Bitmap b)
			throws IOException {
		File imageFile = new File(dir, urlToFileName(url));

		// Removes an earlier image for the same URL so the new file is created fresh.
		imageFile.delete();

		FileUtils.createNewFile(imageFile);
		FileOutputStream os = new FileOutputStream(imageFile);
		try {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
		return imageFile;
	}

	/***
	 * 清理本地缓存
	 *
	 * 	按时间顺序，如果缓存大小超过MAX_SIZE
	 */
	public void clearImageCache() {
		File file = getSubDir();
		File[] fileList = file.listFiles();
		long allSize = 0;
		for (File f : fileList) {
			allSize += f.length();
		}
		// Example: with MAX_SIZE 20 MB and files of 3, 4 and 18 MB (oldest first), the 25 MB total
		// triggers trimming; deleting the 3 MB file leaves 22 MB, deleting the 4 MB file leaves 18
		// MB, and the loop stops.
		if (allSize > MAX_SIZE) {
			TreeSet<File> set = new TreeSet<File>(MODIFY_TIME_COMPARATOR);
			for (File f : fileList) {
				set.add(f);
			}
			// Each pass takes the set's first, least recently modified file, subtracts its length
			// and deletes it, until the total fits or no files remain.
			while (set.size() > 0 && allSize > MAX_SIZE) {
				Iterator<File> it = set.iterator();
				if (it.hasNext()) {
					File f = it.next();
					allSize -= f.length();
					it.remove();
					f.delete();
				}
			}
		}
	}

	/***
	 * 获取本地缓存图片bitmap
	 *
	 * @param url
	 * @param reqWidth
	 * @return
	 */
	public Bitmap getImage(String url, int reqWidth) {
		Bitmap bitmap = ImageUtils.getBitmapFromUri(Uri.fromFile(urlToFile(url)), reqWidth);
		return bitmap;
	}

	/***
	 * 某个url的图片是否存在
	 *
	 * @param url
	 * @return
	 */
	public boolean isImageExist(String url) {
		// Checks the user subdirectory, the same one getSubDir returns here because isUserRelated
		// is true.
		return isUserFileExist(urlToFileName(url));
	}

	/***
	 * 移除图片
	 *
	 * @param url
	 */
	public void removeImage(String url) {
		File file = getUserFile(urlToFileName(url));
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/***
	 * 保存图片
	 *
	 * @param url
	 * @param bitmap
	 * @return  File of this image
	 *
	 * @throws IOException
     */
	public File saveImage(String url, Bitmap bitmap) throws IOException {
		return innerSaveImage(getSubDir(), url, bitmap);
	}

	public File urlToFile(String url) {
		return new File(getSubDir(), urlToFileName(url));
	}

	/**
	 * The name depends only on url.hashCode(), so a given URL maps to the same file on every call;
	 * a hash of -42 gives "-42.png".
	 */
	private String urlToFileName(String url) {
		long value = url.hashCode();
		return String.valueOf(value) + ".png";
	}

	private static Comparator<File> MODIFY_TIME_COMPARATOR = new Comparator<File>(){
		@Override
		public int compare(File o1, File o2) {
			// Never returns 0, so the TreeSet keeps files that share a modification time instead
			// of dropping them as duplicates.
			return o1.lastModified() < o2.lastModified() ? -1 : 1;
		}
	};
}
