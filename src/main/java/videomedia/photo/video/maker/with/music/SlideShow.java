/*
 * Shows the photo paths of the list extra one after another at full resolution, one every INTERVAL
 * milliseconds, and plays the intent's data Uri on a loop. onResume posts the image runnable and
 * creates a new player; onPause removes the runnable and releases the player, so both run only
 * while the screen is resumed.
 */
package videomedia.photo.video.maker.with.music;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the photos of "list" one after another, over and over, while the music of the data Uri
 * plays.
 */
public class SlideShow extends Activity {

	static final int INTERVAL = 3000;
	MediaPlayer player;
	private ArrayList<String> list;
	private ImageView imageView;
	private FullImageLoader loader;
	private int index;
	private Handler handler = new Handler();
	private Runnable next = new Runnable() {

		@Override
		public void run() {
			// index keeps growing and the modulo wraps it, so two photos are shown as 0, 1, 0, 1.
			imageView.setImageBitmap(loader.getBitmap(list.get(index++ % list.size()), true));
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_show);
		imageView = (ImageView) findViewById(R.id.imageSlide);
		list = (ArrayList<String>) getIntent().getSerializableExtra("list");
		loader = new FullImageLoader(this, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(next);
		if (getIntent().getData() != null) {
			player = MediaPlayer.create(this, getIntent().getData());
			// When the Uri cannot be played, create gives null and the photos keep advancing
			// without music.
			if (player != null) {
				player.setLooping(true);
				player.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(next);
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
