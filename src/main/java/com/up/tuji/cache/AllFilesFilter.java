/*
 * Filename filter that DiskLruCache passes to listFiles when scanning its cache directory for
 * expired files.
 */
package com.up.tuji.cache;

import java.io.File;
import java.io.FilenameFilter;

final class AllFilesFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("");
	}

}
