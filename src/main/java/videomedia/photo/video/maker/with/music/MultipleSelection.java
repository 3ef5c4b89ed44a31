/*
 * Queries the device's external image store for file paths, shows them in a grid, and lets each
 * tap toggle a path in or out of the selection. Tap order is kept because selecting appends a path
 * and deselecting removes it, and the grid is redrawn after every tap to refresh the highlight.
 * Done returns the selection as the list extra with RESULT_OK, or RESULT_CANCELED when nothing is
 * selected.
 */
package videomedia.photo.video.maker.with.music;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Lists the device's images; the ones tapped are returned as "list", in the order tapped.
 */
public class MultipleSelection extends BaseActivity {

	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_selection);
		// The image loader is initialised with default settings only when no earlier
		// initialisation has happened.
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext())
				paths.add(cursor.getString(0));
			cursor.close();
		}

		adapter = new ArrayAdapter<String>(this, 0, paths) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(MultipleSelection.this) : (ImageView) convertView;
				iv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setPadding(8, 8, 8, 8);
				// Selected tiles get a blue background, which shows through the 8-pixel padding as
				// a frame.
				iv.setBackgroundColor(selected.contains(paths.get(position)) ? Color.BLUE : Color.TRANSPARENT);
				imageLoader.displayImage("file://" + paths.get(position), iv);
				return iv;
			}
		};
		GridView grid = (GridView) findViewById(R.id.gridGallery);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// remove returns false when the path was not selected, so a single tap toggles it;
				// re-selecting appends the path at the end.
				if (!selected.remove(path))
					selected.add(path);
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selected.isEmpty())
					setResult(RESULT_CANCELED);
				else
					setResult(RESULT_OK, new Intent().putExtra("list", selected));
				finish();
			}
		});
	}
}
