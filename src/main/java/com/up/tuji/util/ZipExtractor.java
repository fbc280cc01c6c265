/*
 * Extracts every entry of a zip archive into a target directory, creating parent directories as
 * needed. Entry paths are re-decoded from ISO-8859-1 bytes as GB2312 and then canonicalised. Any
 * entry that resolves outside the target directory stops extraction with an IOException, and files
 * already written stay in place.
 */
package com.up.tuji.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
	public static void unzip(File archive, String targetDir) throws IOException {
		File targetDirFile = new File(targetDir);

		if (!targetDirFile.exists()) {
			targetDirFile.mkdirs();
		}

		// The base path goes through the same re-decoding as the entry paths, so both sides of the
		// containment check are in the same form.
		String baseName = new String((targetDir + File.separator).getBytes("8859_1"), "GB2312");
		String basePath = new File(baseName).getCanonicalPath();
		// The trailing separator stops a sibling such as /data/outX from matching the base
		// /data/out.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}

		ZipFile zipFile = new ZipFile(archive);
		try {
			Enumeration<? extends ZipEntry> files = zipFile.entries();

			while (files.hasMoreElements()) {
				ZipEntry entry = files.nextElement();
				InputStream is = zipFile.getInputStream(entry);
				try {
					String path = targetDir + File.separator + entry.getName();
					// Zip entry names end in '/' for directories, so the trailing slash marks a
					// directory entry.
					boolean isDir = (path.endsWith("/"));
					String name = new String(path.getBytes("8859_1"), "GB2312");

					File f = new File(name);
					// Canonical paths resolve '..' segments, so an entry such as ../x fails this
					// check.
					if (!isInside(f, basePath)) {
						is.close();
						throw new IOException("Entry is outside of the target dir: " + entry.getName());
					}

					if (!f.exists()) {
						File parent = f.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						if (isDir) {
							f.mkdir();
						} else {
							f.createNewFile();
						}
					}

					if (!isDir) {
						OutputStream os = new FileOutputStream(f);
						try {
							// Each file is copied through a 1 MiB buffer.
							byte[] buffer = new byte[1048576];
							int read = 0;

							while ((read = is.read(buffer)) > 0) {
								os.write(buffer, 0, read);
							}
						} finally {
							os.close();
						}
					}
				} finally {
					is.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	private static boolean isInside(File f, String basePath) throws IOException {
		String path = f.getCanonicalPath();
		// The second test accepts the base directory itself, whose canonical form has no trailing
		// separator.
		return path.startsWith(basePath) || (path + File.separator).equals(basePath);
	}
}
