/*
 * One media album from queryBuckets: name, id and cover image path.
 */
package com.up.tuji.travelcreate;

public class ImageBucket {
	public String bucketName;
	public String bucketId;
	public String coverPath;
}
