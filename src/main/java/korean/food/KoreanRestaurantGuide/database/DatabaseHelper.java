/*
 * Supplies the app's database by copying the bundled asset file into the app's database folder on
 * first use and then opening it through SQLiteOpenHelper at version 1. createDatabase has to run
 * before openDatabase: otherwise getWritableDatabase creates a new file and calls onCreate, which
 * does nothing, leaving an empty database.
 */
package korean.food.KoreanRestaurantGuide.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import korean.food.KoreanRestaurantGuide.comm.Share;

/**
 * Opens the bundled database: createDatabase copies assets/KRG.db into the app's database folder
 * once, and openDatabase opens that copy.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";

	private Context context;

	public DatabaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade, so opening never changes the copied tables.
		super(context, Share.DatabaseName, null, 1);
		this.context = context;
	}

	public void createDatabase() throws IOException {
		File file = context.getDatabasePath(Share.DatabaseName);
		// An existing copy is never replaced, so a changed asset only reaches installs that have
		// no copy yet.
		if (file.exists()) {
			return;
		}
		// Creates the database folder, which can be absent before any database has been opened.
		file.getParentFile().mkdirs();
		InputStream is = context.getAssets().open(Share.DatabaseName);
		OutputStream os = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int len;
		// Copies in 8 KB chunks until the stream reports its end.
		while ((len = is.read(buffer)) > 0) {
			os.write(buffer, 0, len);
		}
		os.close();
		is.close();
	}

	public SQLiteDatabase openDatabase() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
