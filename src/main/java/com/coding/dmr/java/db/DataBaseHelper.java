/*
 * Places a prebuilt database shipped in the app assets into the app's database directory and opens
 * it for read-write use. On construction it checks whether the target file exists and, if not,
 * lets SQLiteOpenHelper create the file and directory before overwriting the file with a byte copy
 * of the asset. openDatabase then opens that file directly, and getSQLiteDatabase hands the handle
 * to DataBase. onUpgrade removes the file when the stored version is lower than the helper's.
 */
package com.coding.dmr.java.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DataBaseHelper";

	/**
	 * Directory of the app's databases with a trailing slash, so the file name can be appended
	 * directly.
	 */
	public final String DATABASE_PATH;

	public static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "database5.db";

	private static final String DATABASE = "database.db";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.i(TAG, "DataBaseHelper");
		this.myContext = context;
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		// A failed copy is only printed here, so the later openDatabase is what surfaces the
		// missing file.
		try {
			createDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void createDatabase() throws IOException {
		// Only the file's presence is tested, so any existing file, even an unrelated one, counts
		// as installed.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.v("DB Exists", "db exists");
			Log.i(TAG, "DATA BASE EXITS");
		}

		if (!dbExist) {
			// Creating the database through the helper makes the directory and an empty file, and
			// that file is then closed and overwritten by the asset copy.
			this.getReadableDatabase();
			try {
				this.close();
				copyDataBase();
			} catch (IOException e) {
				// A partial or empty file would be taken as the database from then on.
				db_delete();
				throw new IOException("Error copying database");
			}
		}
	}

	private boolean checkDataBase() {
		try {
			String myPath = DATABASE_PATH + DATABASE_NAME;
			File file = new File(myPath);
			if (file.exists()) {
				return true;
			}
		} catch (SQLiteException e) {
			return false;
		}
		return false;
	}

	private void copyDataBase() throws IOException {
		String outFileName = DATABASE_PATH + DATABASE_NAME;
		// Both streams are closed on every path, a failed read or write included.
		try (InputStream myInput = myContext.getAssets().open(DATABASE);
				OutputStream myOutput = new FileOutputStream(outFileName)) {
			// The loop ends when read returns -1 at the end of the asset.
			byte[] buffer = new byte[2024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
	}

	public void db_delete() {
		File file = new File(DATABASE_PATH + DATABASE_NAME);
		if (file.exists()) {
			file.delete();
			System.out.println("delete database file.");
		}
	}

	/**
	 * Opens the file directly instead of through getWritableDatabase, so the helper's version
	 * check is not run on this handle.
	 */
	public void openDatabase() throws SQLException {
		String myPath = DATABASE_PATH + DATABASE_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Closes the directly opened handle and then any connection the helper itself holds.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade");
		// Deleting the file makes the next construction copy a fresh asset; only a change in
		// DATABASE_VERSION can bring this about.
		if (newVersion > oldVersion) {
			Log.v("Database Upgrade", "Database version higher than old.");
			Log.i(TAG, "onUpgrade Database");
			db_delete();
		}

	}

	public SQLiteDatabase getSQLiteDatabase() {
		return myDataBase;
	}

}
