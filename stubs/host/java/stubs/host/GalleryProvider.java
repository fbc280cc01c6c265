/*
 * Stand-in for the phone's gallery (Android's MediaStore provider, a device service): a ContentProvider
 * for the "media" authority that the Robolectric host registers. It scans a folder of image files
 * (each sub-folder an album) and serves MediaStore.Images rows read from the files themselves:
 * id, path, date taken and place from EXIF, size, orientation, album. Queries run as SQL on an
 * in-memory table, with the selection wrapped in parentheses the way MediaStore does.
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GalleryProvider extends ContentProvider {

	private static File folder;
	private SQLiteDatabase db;

	/** The folder whose images the gallery holds; set before the provider is created. */
	public static void setFolder(File photos) {
		folder = photos;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER, latitude TEXT,"
				+ " longitude TEXT, orientation INTEGER, width INTEGER, height INTEGER, bucket_id TEXT,"
				+ " bucket_display_name TEXT, date_modified INTEGER, _size INTEGER, mime_type TEXT)");
		scan();
		return true;
	}

	/** Adds the folder's images not yet in the table, and drops rows whose file is gone. */
	public void scan() {
		List<File> files = new ArrayList<File>();
		if (folder != null) {
			collect(folder, files);
		}
		for (File f : files) {
			Cursor c = db.rawQuery("SELECT _id FROM images WHERE _data = ?", new String[] { f.getAbsolutePath() });
			boolean known = c.moveToFirst();
			c.close();
			if (!known) {
				db.insert("images", null, read(f));
			}
		}
		Cursor c = db.rawQuery("SELECT _id, _data FROM images", null);
		while (c.moveToNext()) {
			if (!new File(c.getString(1)).exists()) {
				db.delete("images", "_id = ?", new String[] { c.getString(0) });
			}
		}
		c.close();
		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(Media.EXTERNAL_CONTENT_URI, null);
		}
	}

	private static void collect(File dir, List<File> out) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		Arrays.sort(list);
		for (File f : list) {
			String name = f.getName().toLowerCase(Locale.ROOT);
			if (f.isDirectory()) {
				collect(f, out);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				out.add(f);
			}
		}
	}

	private static ContentValues read(File f) {
		ContentValues v = new ContentValues();
		v.put(Media.DATA, f.getAbsolutePath());
		v.put(Media.DATE_MODIFIED, f.lastModified() / 1000);
		v.put(Media.SIZE, f.length());
		v.put(Media.MIME_TYPE, f.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
		String bucketPath = f.getParentFile().getAbsolutePath();
		v.put(Media.BUCKET_ID, String.valueOf(bucketPath.toLowerCase(Locale.ROOT).hashCode()));
		v.put(Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		v.put(Media.WIDTH, o.outWidth);
		v.put(Media.HEIGHT, o.outHeight);
		long taken = f.lastModified();
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
			if (date != null) {
				taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ROOT).parse(date).getTime();
			}
			float[] latLong = new float[2];
			if (exif.getLatLong(latLong)) {
				v.put(Media.LATITUDE, String.valueOf(latLong[0]));
				v.put(Media.LONGITUDE, String.valueOf(latLong[1]));
			}
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90: orientation = 90; break;
			case ExifInterface.ORIENTATION_ROTATE_180: orientation = 180; break;
			case ExifInterface.ORIENTATION_ROTATE_270: orientation = 270; break;
			default: break;
			}
		} catch (Exception e) {
			// no EXIF: the file's time and no place
		}
		v.put(Media.DATE_TAKEN, taken);
		v.put(Media.ORIENTATION, orientation);
		return v;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(projection == null ? "*" : String.join(", ", projection)).append(" FROM images");
		if (selection != null) {
			sql.append(" WHERE (").append(selection).append(")");
		}
		if (sortOrder != null) {
			sql.append(" ORDER BY ").append(sortOrder);
		}
		return db.rawQuery(sql.toString(), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/image";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
