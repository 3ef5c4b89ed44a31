/*
 * Robolectric tests that drive the app's screens end to end on the main looper: the splash and its
 * feed, picking photos and music in ChooseType, saving through DBHandler, selecting images,
 * dragging tiles, playing the slide show and the exit screen. Helpers start activities, click
 * views and then idle the looper so posted work runs, and they supply activity results to the
 * requests a click started. launch empties the static List_Exit so each test starts without
 * promoted apps.
 */
package videomedia.photo.video.maker.with.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.sun.net.httpserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * A fixed media Uri used as the chosen song; tests register media info for it when it has to
	 * play.
	 */
	static final Uri SONG = Uri.parse("content://media/external/audio/media/7");

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main-looper tasks due within millis on Robolectric's clock, which is how delayed
	 * work such as slide changes gets run.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Clicks the view, lets posted work run, and returns the next activity the click started, or
	 * null when there is none.
	 */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Delivers result as a RESULT_OK reply to request, as if the started screen had finished with
	 * it.
	 */
	static void answer(Activity activity, Intent request, Intent result) {
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		idle(0);
	}

	/**
	 * Opens the picture chooser and answers it with paths as the list extra; returning choose lets
	 * calls chain, each adding more photos.
	 */
	static ChooseType pick(ChooseType choose, String... paths) {
		answer(choose, click(choose, R.id.buttonChoosePictures), new Intent().putExtra("list", new ArrayList<>(Arrays.asList(paths))));
		return choose;
	}

	static ChooseType choose() {
		return start(ChooseType.class, null);
	}

	static Splash1 launch() {
		Splash1.List_Exit.clear();
		// Checks that the package's launcher entry is Splash1 before starting it.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage("videomedia.photo.video.maker.with.music");
		assertEquals(Splash1.class.getName(), launch.getComponent().getClassName());
		return start(Splash1.class, launch);
	}

	// README's start command: the launcher with the stand-in feed of stubs/ served.
	@Test
	public void splashLoadsServedFeedAndLeadsOn() throws Exception {
		// The server listens on the port of promo_feed_url and serves each request path from a
		// local directory.
		int port = Uri.parse(app().getString(R.string.promo_feed_url)).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = Files.readAllBytes(Paths.get("stubs", exchange.getRequestURI().getPath()));
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		Splash1 splash = launch();
		// The download runs on its own thread, so the test polls up to 100 times 50 ms apart,
		// about 5 seconds, idling each time so the UI-thread copy into List_Exit can run.
		for (int i = 0; i < 100 && Splash1.List_Exit.isEmpty(); i++) {
			Thread.sleep(50);
			idle(0);
		}
		server.stop(0);
		assertEquals("Photo Collage", Splash1.List_Exit.get(0).get(Splash1.TAG_NAME));
		assertEquals("http://localhost:8089/icon2.png", Splash1.List_Exit.get(1).get(Splash1.TAG_IMAGES));
		assertEquals(ChooseType.class.getName(), click(splash, R.id.buttonStart).getComponent().getClassName());
		splash.onBackPressed();
		assertEquals(Exit_Act.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashWithoutFeedKeepsListEmpty() throws Exception {
		// With nothing listening on the feed port the download fails, so after the wait the list
		// is still empty and the splash is still open.
		Splash1 splash = launch();
		Thread.sleep(500);
		idle(0);
		assertTrue(Splash1.List_Exit.isEmpty());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void chooseTypePicksMusicAndSaves() {
		// Two picks add up rather than replace: a and b, then c, give three tiles.
		ChooseType choose = pick(pick(choose(), "a", "b"), "c");
		assertEquals(3, ((DraggableGridView) choose.findViewById(R.id.vgv)).getChildCount());
		assertEquals(View.VISIBLE, choose.findViewById(R.id.textViewMessagetitle).getVisibility());
		// Choosing music answers the music request with SONG as its data.
		answer(choose, click(choose, R.id.buttonMusic), new Intent().setData(SONG));
		click(choose, R.id.buttonSave);
		assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
		assertTrue(choose.isFinishing());

		// The saved slideshow row holds the song in column 2 and the first photo in column 3, and
		// its photos come back in pick order.
		DBHandler db = new DBHandler(choose);
		Cursor show = db.getAllSlideShowCursor();
		assertEquals(1, show.getCount());
		assertEquals("a", show.getString(3));
		assertEquals(SONG.toString(), show.getString(2));
		Cursor photos = db.getShowCursor(show.getString(0));
		assertEquals(3, photos.getCount());
		for (String url : new String[] { "a", "b", "c" }) {
			assertEquals(url, photos.getString(1));
			photos.moveToNext();
		}
		// Then exercises DBHandler's table upkeep: emptying, dropping, recreating, closing and
		// reopening.
		db.deleteTable("photos");
		assertEquals(0, db.getShowCursor(show.getString(0)).getCount());
		db.dropTable("slideshow");
		db.dropTable("photos");
		db.createTables();
		assertEquals(0, db.getAllSlideShowCursor().getCount());
		db.close();
		assertFalse(db.isOpen());
		assertTrue(db.open().isOpen());
	}

	@Test
	public void withoutPhotosOnlyToastsAndBackCloses() {
		// Without photos, save and preview only show toasts and start nothing; Back broadcasts
		// ACTION_CLOSE and finishes.
		ChooseType choose = choose();
		click(choose, R.id.buttonSave);
		assertEquals("Choose Photos From Gallery!", ShadowToast.getTextOfLatestToast());
		assertNull(click(choose, R.id.buttonPreview));
		assertEquals("Choose photos from gallery!", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());
		choose.onBackPressed();
		assertEquals("ACTION_CLOSE", shadowOf(choose.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(choose.isFinishing());
	}

	@Test
	public void multipleSelectionReturnsTappedInOrder() {
		// Inserts three image rows into Robolectric's media store so the selection grid has three
		// paths.
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		}
		MultipleSelection selection = start(MultipleSelection.class, click(choose(), R.id.buttonChoosePictures));
		GridView grid = (GridView) selection.findViewById(R.id.gridGallery);
		assertEquals(3, grid.getAdapter().getCount());
		// Taps item 2 and then item 0; the result must list them in that tap order, not grid
		// order.
		grid.performItemClick(null, 2, 2);
		grid.performItemClick(null, 0, 0);
		click(selection, R.id.buttonDone);
		assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
		assertEquals(Arrays.asList(grid.getAdapter().getItem(2), grid.getAdapter().getItem(0)),
				shadowOf(selection).getResultIntent().getSerializableExtra("list"));

		// Started without an intent and with nothing tapped, Done must cancel.
		selection = start(MultipleSelection.class, null);
		click(selection, R.id.buttonDone);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(selection).getResultCode());
	}

	/**
	 * Sends down, move and up at y = 10, so every touch falls in the first row.
	 */
	static void drag(View grid, float fromX, float toX) {
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
		idle(0);
	}

	@Test
	public void dragMovesTileAndListThenSavesWithoutMusic() {
		ChooseType choose = pick(choose(), "a", "b", "c");
		DraggableGridView grid = (DraggableGridView) choose.findViewById(R.id.vgv);
		View a = grid.getChildAt(0), b = grid.getChildAt(1), c = grid.getChildAt(2);
		float tile = grid.getWidth() / 3f;
		// A drag inside the first tile ends on the same cell, so nothing moves and preview still
		// sends a, b, c.
		drag(grid, 10, 20);
		assertEquals(Arrays.asList("a", "b", "c"), click(choose, R.id.buttonPreview).getSerializableExtra("list"));
		// Releasing in the third column moves a from index 0 to 2, giving b, c, a, and the save
		// then records b as the first photo with no song.
		drag(grid, 10, tile * 2.5f);
		assertEquals(Arrays.asList(b, c, a), Arrays.asList(grid.getChildAt(0), grid.getChildAt(1), grid.getChildAt(2)));
		click(choose, R.id.buttonSave);
		Cursor show = new DBHandler(choose).getAllSlideShowCursor();
		assertEquals("", show.getString(2));
		assertEquals("b", show.getString(3));
	}

	/**
	 * Returns the file path the shown bitmap was decoded from, so a test can tell which photo is
	 * on screen.
	 */
	static String shown(Activity show) {
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) show.findViewById(R.id.imageSlide)).getDrawable();
		return shadowOf(shown.getBitmap()).getCreatedFromPath();
	}

	@Test
	public void slideShowCyclesPhotosWhileMusicPlays() {
		// Registers a 60-second duration for SONG so Robolectric's MediaPlayer can create and
		// start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ChooseType choose = pick(choose(), "a", "b");
		answer(choose, click(choose, R.id.buttonMusic), new Intent().setData(SONG));
		ActivityController<SlideShow> controller = Robolectric.buildActivity(SlideShow.class, click(choose, R.id.buttonPreview)).setup();
		// The first photo appears at once on resume; each INTERVAL of idle time advances one
		// photo, wrapping from b back to a.
		assertEquals("a", shown(controller.get()));
		idle(SlideShow.INTERVAL);
		assertEquals("b", shown(controller.get()));
		idle(SlideShow.INTERVAL);
		assertEquals("a", shown(controller.get()));
		ShadowMediaPlayer player = shadowOf(controller.get().player);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Pausing releases the player, which leaves it in the END state.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void slideShowWithUnplayableMusicStillAdvances() {
		// SONG has no registered media info here, so the music cannot play, yet the slides must
		// still advance.
		SlideShow show = start(SlideShow.class, new Intent().setData(SONG).putExtra("list", new ArrayList<>(Arrays.asList("a", "b"))));
		idle(SlideShow.INTERVAL);
		assertEquals("b", shown(show));
	}

	/**
	 * Fills List_Exit with one app per name, each linking to a store page for that name, then
	 * follows Back from the splash into Exit_Act.
	 */
	static Exit_Act openExit(String... names) {
		Splash1 splash = launch();
		for (String name : names) {
			HashMap<String, String> app = new HashMap<>();
			app.put(Splash1.TAG_NAME, name);
			app.put(Splash1.TAG_LINK, "market://details?id=" + name);
			Splash1.List_Exit.add(app);
		}
		splash.onBackPressed();
		return start(Exit_Act.class, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void exitListsPromotedAppsAndOpensLink() {
		Exit_Act exit = openExit("one", "two");
		GridView grid = (GridView) exit.findViewById(R.id.gridView1);
		// Two promoted apps give two grid cells and hide the fallback layout; tapping one must
		// open a view intent for its link.
		assertEquals(2, grid.getChildCount());
		assertEquals(View.GONE, exit.findViewById(R.id.ll_exit).getVisibility());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent view = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=" + ((TextView) grid.getChildAt(1).findViewById(R.id.appname)).getText(), view.getDataString());
	}

	@Test
	public void exitWithoutAppsShowsFallbackAndCloses() {
		// With no promoted apps the fallback layout shows instead of the grid.
		Exit_Act exit = openExit();
		assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_exit).getVisibility());
		assertEquals(View.GONE, exit.findViewById(R.id.gridView1).getVisibility());
		// isOnline follows the active network, so clearing it makes the result false.
		assertTrue(exit.isOnline());
		shadowOf(exit.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(exit.isOnline());
		// Back keeps this screen open, while each of the three fallback buttons finishes it; three
		// broadcasts in all are expected after the three clicks.
		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		for (int id : new int[] { R.id.set_exit, R.id.set_cancel, R.id.back }) {
			exit = openExit();
			click(exit, id);
			assertTrue(exit.isFinishing());
		}
		assertEquals(3, shadowOf(exit.getApplication()).getBroadcastIntents().size());
	}
}
