/*
 * Part of the Robolectric host (not the app): makes photo files for the gallery stand-in, each a
 * 400x300 JPEG of one solid colour (the import skips photos under 300 px a side) with the EXIF date
 * taken and GPS place a camera would write.
 */
package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoMaker {

	/** Writes dir/name (a JPEG) taken at date ("yyyy:MM:dd HH:mm:ss", local time) at lat/lon. */
	public static File make(File dir, String name, String date, double lat, double lon) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		int hash = name.hashCode();
		bitmap.eraseColor(Color.rgb(hash & 0xff, (hash >> 8) & 0xff, (hash >> 16) & 0xff));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, date);
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, dms(lat));
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat < 0 ? "S" : "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, dms(lon));
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lon < 0 ? "W" : "E");
		exif.saveAttributes();
		return file;
	}

	private static String dms(double value) {
		value = Math.abs(value);
		int d = (int) value;
		int m = (int) ((value - d) * 60);
		long s = Math.round(((value - d) * 60 - m) * 60 * 1000);
		return d + "/1," + m + "/1," + s + "/1000";
	}
}
