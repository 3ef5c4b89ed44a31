/*
 * Activity where the user builds a slideshow. Photos are picked through MultipleSelection and an
 * optional audio track through the system chooser. The photos can be reordered by dragging grid
 * tiles, then previewed through SlideShow or saved through DBHandler. The photos list and musicUrl
 * are the shared state: onActivityResult fills them, the rearrange listener keeps photos in grid
 * order, and Save and Preview read them. Ads are loaded in onCreate and shown after picking photos
 * or saving.
 */
package videomedia.photo.video.maker.with.music;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ChooseType extends Activity implements View.OnClickListener{

	DraggableGridView dgv;
	DBHandler dbAdapter;
	private Uri musicUrl;
	private TextView textViewMessagetitle;
	private ArrayList<String> photos;
	/**
	 * Decodes each picked path into the bitmap shown on its grid tile; it is created in onCreate
	 * before any result can arrive.
	 */
	private FullImageLoader mLoader=null; 
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_slide);
		
		Glob.loadGoogleBanner(ChooseType.this, (RelativeLayout) findViewById(R.id.adViewContainer_Banner));
		 Glob.LoadGoogleInterstitial(ChooseType.this, Glob.Interstitial1);
		 Glob.LoadFBInterstitial(ChooseType.this, Glob.fb_Interstitial1);
		 Glob.interstitial_fb.loadAd();

		dgv = (DraggableGridView) findViewById(R.id.vgv);
		dbAdapter=new DBHandler(this);
		textViewMessagetitle=(TextView) findViewById(R.id.textViewMessagetitle);
		
		mLoader=new FullImageLoader(getBaseContext(), 200);
		setListeners();
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Request code 0 is matched in onActivityResult, which appends the returned paths to
		// photos.
		case R.id.buttonChoosePictures:
			Intent addPhotosIntent = new Intent().setClass(ChooseType.this, MultipleSelection.class);
			startActivityForResult(addPhotosIntent,0);
			Glob.interstitial_fb.show();

			break;

		case R.id.buttonMusic:

			Intent intent = new Intent();
			intent.setType("audio/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 1 is matched in onActivityResult, where the returned Uri replaces
			// musicUrl.
			startActivityForResult(Intent.createChooser(intent,"Complete action using"), 1);
			break;


		case R.id.buttonSave:
			// Saving needs at least one photo pick; music is optional and is stored as an empty
			// string when none was chosen.
			if(photos!=null){
				String url="";
				if(musicUrl!=null)
					url=musicUrl.toString();
				dbAdapter.addSlideShow(url, photos);
				Toast.makeText(getBaseContext(),"Saved!", Toast.LENGTH_SHORT).show();
				// The activity finishes before the interstitial is shown, and the ad appears only
				// if it has already loaded.
				finish();
				
	              if (Glob.interstitial_google.isLoaded()) {
		        	 
		           Glob.interstitial_google.show();
		        	 
		                   }
			}else
				Toast.makeText(getBaseContext(),"Choose Photos From Gallery!", Toast.LENGTH_SHORT).show();

			break;

		case R.id.buttonPreview:
			// Preview hands over the current photo order as "list" and the music Uri as the intent
			// data, which is null when no track was picked.
			if(photos!=null){
				Intent i=new Intent();
				i.putExtra("list", photos);
				i.setData(musicUrl);
				i.putExtra("preview",true);
				i.putExtra("oldslide",true);
				i.setClass(ChooseType.this,SlideShow.class);
				startActivity(i);
			}else
				Toast.makeText(getBaseContext(),"Choose photos from gallery!", Toast.LENGTH_SHORT).show();

			break;
		}
	}

	public void onResume()
	{
		super.onResume();
	}

	public void onPause()
	{
		super.onPause();
	}

	private void setListeners(){
		dgv.setOnRearrangeListener(new Listener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data leave photos and musicUrl unchanged.
		if(resultCode==RESULT_OK && data!=null){

			if(requestCode==0){

				ArrayList<String> picked=(ArrayList<String>) data.getSerializableExtra("list");

				// The first pick keeps the returned list itself and later picks append to it, so
				// the order of photos follows the order the tiles are added.
				if(photos==null){
					photos=picked;
				}else
					photos.addAll(picked);

				// Tiles are added in the same order as the appended paths, so tile n and photos
				// index n refer to the same image.
				if(picked!=null){
					textViewMessagetitle.setVisibility(View.VISIBLE);
					dgv.setVisibility(View.VISIBLE);
					for(int i=0;i<picked.size();++i){
						ImageView iv=new ImageView(ChooseType.this);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// A bitmap failure still adds an empty ImageView, so grid positions keep
						// matching indexes in photos.
						try {

							iv.setImageBitmap(mLoader.getBitmap(picked.get(i), false));

						} catch (Throwable e1) {
							
							e1.printStackTrace();
						}

						dgv.addView(iv);
					}
				}
			}else if(requestCode==1){
				// Each new music pick replaces the previous one; only the latest track is kept.
				musicUrl=data.getData();
			}
		}
	}

	/**
	 * Registered on the grid in setListeners, so every drag reorders photos to match.
	 */
	class Listener implements OnRearrangeListener
	{
		public void onRearrange(int oldIndex, int newIndex)
		{
			// Moves one entry so photos follows the dragged grid order. For example, [a,b,c] moved
			// from 0 to 2 gives [b,c,a].
			String path = photos.remove(oldIndex);
			photos.add(newIndex, path);
		}
	}


	/**
	 * Releases the Facebook ad and closes the database; dbAdapter must not be used after this
	 * point.
	 */
	protected void onDestroy() {
		if (Glob.interstitial_fb != null) {
			Glob.interstitial_fb.destroy();
		}
		dbAdapter.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Broadcasts ACTION_CLOSE before finishing, so any receiver registered for that action can
		// react.
		sendBroadcast(new Intent("ACTION_CLOSE"));
		finish();

	}


}
