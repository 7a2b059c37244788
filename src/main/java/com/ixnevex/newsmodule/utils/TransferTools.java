package com.ixnevex.newsmodule.utils;

import android.os.Environment;
import android.widget.TextView;

import com.ixnevex.assembly.common.MD5Encoder;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes and speeds for the download screens. A video is cached at
 * /appfactory/videocach/MD5(url + names + id).mp4 on the external storage; key is that url + names + id.
 */
public class TransferTools {

	public static String getCachePath(String key) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/"
				+ MD5Encoder.encode(key) + ".mp4";
	}

	/** Bytes of the cached file of key, 0 when there is none. */
	public static long getFileSize(String key) {
		File file = new File(getCachePath(key));
		return file.isFile() ? file.length() : 0;
	}

	/** Shows the size of the cached file of key; leaves the text when there is no file. */
	public static void checkFileSize(TextView size, String key) {
		File file = new File(getCachePath(key));
		if (file.isFile()) {
			setTextSizes(size, file.length());
		}
	}

	/** Shows bytes as KB, M, G or T with two decimals, e.g. 1572864 as "1.50M". */
	public static void setTextSizes(TextView size, long bytes) {
		float sizes = bytes / 1024;
		String unit = "KB";
		String[] units = {"M", "G", "T"};
		for (int i = 0; i < units.length && sizes >= 1024; i++) {
			sizes = sizes / 1024;
			unit = units[i];
		}
		size.setText(new DecimalFormat(".00").format(sizes) + unit);
	}

	/** A speed in bytes per second as text, e.g. 1048576 as "1.00M/s", 512000 as "500.00k/s". */
	public static String getNetKib(float bytesPerSecond) {
		float kib = bytesPerSecond / 1024;
		DecimalFormat format = new DecimalFormat("0.00");
		if (kib < 1024) {
			return format.format(kib) + "k/s";
		}
		return format.format(kib / 1024) + "M/s";
	}
}
