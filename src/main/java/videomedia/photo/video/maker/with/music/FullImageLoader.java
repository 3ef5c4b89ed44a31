/*
 * Decodes an image file to a Bitmap, either at full size or, when full is false, subsampled by the
 * shorter side divided by size with a minimum of 1, so a 1200x800 image with size 200 uses sample
 * 4.
 */
package videomedia.photo.video.maker.with.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FullImageLoader {

	private int size;

	public FullImageLoader(Context context, int size) {
		this.size = size;
	}

	public Bitmap getBitmap(String path, boolean full) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (!full) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}
