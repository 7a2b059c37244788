package com.ixnevex.assembly.util;

import java.io.File;

public class FileUtil {
	/** Deletes the file at path; false when there was none. */
	public static boolean delFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
