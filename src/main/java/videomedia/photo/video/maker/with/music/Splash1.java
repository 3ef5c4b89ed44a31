/*
 * Shows the start screen and, on a background thread, downloads a JSON array of promoted apps from
 * the promo_feed_url string, copying each entry's name, link and icon fields into a map. The
 * finished list replaces the contents of the static List_Exit on the UI thread; any failure leaves
 * List_Exit unchanged. The start button opens ChooseType, and Back opens Exit_Act instead of
 * closing the screen.
 */
package videomedia.photo.video.maker.with.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class Splash1 extends Activity {

	public static final String TAG_NAME = "name", TAG_LINK = "link", TAG_IMAGES = "icon";
	public static ArrayList<HashMap<String, String>> List_Exit = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		final String feedUrl = getString(R.string.promo_feed_url);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					InputStream in = new URL(feedUrl).openStream();
					// The \A delimiter makes next() return the whole stream as one string.
					JSONArray apps = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
					final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < apps.length(); i++) {
						JSONObject app = apps.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						for (String tag : new String[] { TAG_NAME, TAG_LINK, TAG_IMAGES })
							map.put(tag, app.getString(tag));
						list.add(map);
					}
					// Replacing the list on the UI thread means code reading it there never sees
					// it half filled.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							List_Exit.clear();
							List_Exit.addAll(list);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		findViewById(R.id.buttonStart).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Splash1.this, ChooseType.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Exit_Act.class));
	}
}
