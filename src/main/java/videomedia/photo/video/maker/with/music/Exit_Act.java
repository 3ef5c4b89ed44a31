/*
 * Exit screen that shows a grid of app entries from Splash1.List_Exit, each a map of name, icon
 * url and link; tapping an entry opens its link. When the list is empty, a fallback panel is shown
 * instead of the grid. The yes button closes the whole task and broadcasts ACTION_CLOSE. The no
 * button and the back icon broadcast and finish only this screen, while the system back key does
 * nothing.
 */
package videomedia.photo.video.maker.with.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import videomedia.photo.video.maker.with.music.materialdesign.views.ButtonFlat;

public class Exit_Act extends Activity{

	GridView gv;
	ImageView exitIcon,back;
	lv_Adapter adapter;
	ButtonFlat btnyes, btnno;
	LinearLayout ll_exit;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exit_layout);

		 btnyes = (ButtonFlat) findViewById(R.id.set_exit);
		 btnno = (ButtonFlat) findViewById(R.id.set_cancel);
		 back = (ImageView) findViewById(R.id.back);
		 exitIcon = (ImageView) findViewById(R.id.iv_exit);
		 ll_exit = (LinearLayout) findViewById(R.id.ll_exit);

		gv = (GridView) findViewById(R.id.gridView1);
		 
		
		// The adapter keeps a reference to the same list, so the shuffle after setAdapter reorders
		// what the grid draws.
		try {
		if(Splash1.List_Exit.size()>=1){
		adapter = new lv_Adapter(Exit_Act.this,Splash1.List_Exit);			
		gv.setAdapter(adapter);
		ll_exit.setVisibility(View.GONE);
		Collections.shuffle(Splash1.List_Exit);
		}else {
			ll_exit.setVisibility(View.VISIBLE);
			gv.setVisibility(View.GONE);
			
		}}catch(Exception e){}
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
				
					// position indexes the same list the grid shows. A missing link or no handling app
					// is silently ignored.
					String link = Splash1.List_Exit.get(position).get(Splash1.TAG_LINK);
					Uri uri = Uri.parse(link);
					Intent browse = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(browse);
				} catch (Exception e) {

				}
			}
		});
		
		btnyes.setOnClickListener(new View.OnClickListener() {
			

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				
					try {
						// finishAffinity ends this activity and those below it in the same task;
						// the lint suppression covers its API level.
						finishAffinity();
						sendBroadcast(new Intent("ACTION_CLOSE"));
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				

			}
		});

		btnno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				try {
					sendBroadcast(new Intent("ACTION_CLOSE"));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					sendBroadcast(new Intent("ACTION_CLOSE"));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Left empty, so the back key cannot leave this screen; only the buttons and the back icon
	 * close it.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Returns true only when an active network is connected or connecting; returns false when
	 * there is no network or any call throws.
	 */
	public boolean isOnline() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Grid adapter over the exit list; each cell shows the entry's name and its icon loaded from
	 * the url.
	 */
	public class lv_Adapter extends BaseAdapter {

		// Declare Variables
		Context context;
		LayoutInflater inflater;
		HashMap<String, String> item = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> data;

		public lv_Adapter(Context context,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			data = arraylist;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Declare Variables
			TextView appName;
			ImageView imageView;
			// A new cell view is inflated on every call, and convertView is not reused.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemView = inflater.inflate(R.layout.splash_adview_listitem,
					parent, false);

			try {
				// item is a field, so it holds whichever entry was rendered last.
				item = data.get(position);

				String iconUrl = item.get(Splash1.TAG_IMAGES);


				appName = (TextView) itemView.findViewById(R.id.appname);
				imageView = (ImageView) itemView.findViewById(R.id.appicon);				
				appName.setText(item.get(Splash1.TAG_NAME));
				// Picasso fetches the icon asynchronously and fills the ImageView when it arrives.
				Picasso.with(Exit_Act.this.getApplicationContext()).load(iconUrl).into(imageView);

			} catch (Exception e) {
			

			}
			// If filling the cell fails, the inflated layout is still returned, with its default
			// contents.
			return itemView;
		}
	}
	
	
}
