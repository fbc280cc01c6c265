/*
 * Filename filter whose accept check passes every name, since any string starts with an empty
 * prefix.
 */
package com.up.tuji.util.cache;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 任意文件过滤器
 * 
 * 
 */
final class AnyFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("");
	}
}
