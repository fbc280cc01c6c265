package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose decoder is native code. It shows the
 * GIF's first frame, still.
 */
public class GifDrawable extends BitmapDrawable {

	/**
	 * Throws IOException when the file is missing or is no image.
	 */
	public GifDrawable(String filePath) throws IOException {
		super(firstFrame(filePath));
	}

	private static Bitmap firstFrame(String filePath) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			throw new IOException("cannot decode " + filePath);
		}
		return bitmap;
	}
}
