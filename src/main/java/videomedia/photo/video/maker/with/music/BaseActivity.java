/*
 * Abstract activity base that gives each subclass a shared image loader, taken from the library's
 * single instance.
 */
package videomedia.photo.video.maker.with.music;

import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends SherlockActivity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

}
