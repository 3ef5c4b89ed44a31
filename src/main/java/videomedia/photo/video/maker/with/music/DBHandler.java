/*
 * Wraps a SQLite database with two tables: slideshow rows holding music, the first photo url and a
 * creation time, and photo rows linked back through the slideshow's _id. The constructor opens the
 * database straight away. addSlideShow writes one slideshow row, then one photo row per url under
 * the new id. The cursor methods read these rows back already positioned on the first row. Callers
 * close() the handler when they are done with it.
 */
package videomedia.photo.video.maker.with.music;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class DBHandler {
	private static final String DATABASE_NAME = "vmd.db";
	private static final int DATABASE_VERSION = 1;
	private static final String PHOTOS = "photos";
	private static final String SLIDESHOW = "slideshow";
	// TABLES
	public static final String PHOTOS_TABLE_CREATE = "CREATE TABLE " + PHOTOS
			+ " (photoid INTEGER PRIMARY KEY AUTOINCREMENT,_id INTEGER, url TEXT );";
	public static final String SLIDE_SHOW_TABLE_CREATE = "CREATE TABLE "
			+ SLIDESHOW
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,music TEXT, front_url TEXT, date INTEGER NOT NULL  );";

	private DatabaseHelper mOpenHelper;
	private SQLiteDatabase db;
	private Context context;

	public DBHandler(Context context) {
		mOpenHelper = new DatabaseHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
		this.context = context;
		open();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * If opening for writing throws, a read-only handle is kept instead.
	 */
	public DBHandler open() throws SQLiteException {
		try {
			db = mOpenHelper.getWritableDatabase();
		} catch (SQLiteException e) {

			db = mOpenHelper.getReadableDatabase();
		}
		return this;
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		Log.d("dbadapter", "********* DB Adapter Close***************");

	}

	public boolean isOpen() {
		if (db != null) {
			return db.isOpen();
		} else {
			return false;
		}

	}

	public void dropTable(String tableName) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
	}

	public void createTables() {
		Log.e("dbadapter", "**********OnCreate***********************");
		mOpenHelper.createTables(db);

	}

	/**
	 * front_url is the first url, or null for an empty list, and date is in epoch milliseconds.
	 * For example, urls [a,b] give one slideshow row with front_url a and two photo rows, each
	 * carrying that row's id.
	 */
	public void addSlideShow(String music, ArrayList<String> urls) {
		ContentValues cv = new ContentValues();
		cv.put(SlideShow.music, music);
		String url = null;
		if (urls.size() > 0) {
			url = urls.get(0);
		}
		cv.put(SlideShow.front_url, url);
		cv.put(SlideShow.date, System.currentTimeMillis());
		long id = db.insertWithOnConflict(SLIDESHOW, null, cv,
				SQLiteDatabase.CONFLICT_IGNORE);
		// and for photos
		if (id != -1) {
			Iterator<String> it = urls.iterator();
			while (it.hasNext()) {
				String photoUrl = it.next();
				ContentValues photoValues = new ContentValues();
				photoValues.put(SlideShow._id, id);
				photoValues.put(Photos.url, photoUrl);
				db.insertWithOnConflict(PHOTOS, null, photoValues,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
	}

	public void deleteTable(String tableName) {

		db.execSQL("DELETE FROM " + tableName + ";");

	}

	/**
	 * Returns null if the query throws; otherwise the cursor is already moved to its first row, if
	 * there is one.
	 */
	public Cursor getAllSlideShowCursor() {

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT " + SLIDESHOW + "." + SlideShow._id
					+ "," + SlideShow.date + "," + SlideShow.music + ","
					+ SlideShow.front_url + " from " + SLIDESHOW + ";", null);
			cursor.moveToFirst();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * The slideshow id is bound as a query argument, and the matching photo rows come back
	 * positioned at the first row.
	 */
	public Cursor getShowCursor(String _id) {
		Cursor cursor = null;
		try {

			cursor = db.rawQuery("SELECT " + Photos._id + "," + Photos.url
					+ " from " + PHOTOS + " where _id=?;",
					new String[] { String.valueOf(_id) });
			cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}

	/**
	 * Column-name constants used both as ContentValues keys and in the raw queries.
	 */
	public interface Photos {

		public static final String photoid = "photoid", _id = "_id",
				url = "url";

	}

	public interface SlideShow {

		public static final String _id = "_id", music = "music",
				front_url = "front_url", date = "date";

	}

	// Inner class to create databaseHelper
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e("dbadapter",
					"***************OnUpgrade*********************");
			// An upgrade runs the same table creation as a first install.
			onCreate(db);
		}

		public void createTables(SQLiteDatabase db) {
			Log.e("dbadapter",
					"***********Database Created*****************");
			db.execSQL(DBHandler.SLIDE_SHOW_TABLE_CREATE);
			db.execSQL(DBHandler.PHOTOS_TABLE_CREATE);

		}
	}

}
