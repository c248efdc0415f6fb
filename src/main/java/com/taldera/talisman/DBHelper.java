package com.taldera.talisman;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper
{
	// Used to create Database Path
	public static final String DATABASE_PATH = "/data/data/com.dalmettechnologies.talisman/databases/";
	/**
	 * This is both the asset file copied and the file name SQLiteOpenHelper opens; the two must be
	 * the same.
	 */
	public static final String DATABASE_NAME ="HealthTalismanDB.db";
	/**
	 * The copy runs only when no file exists, so raising this with an empty onUpgrade neither
	 * migrates nor replaces an installed database.
	 */
	private static final int DATABASE_VERSION = 1;
	
	
	private Context myContext;
	private SQLiteDatabase myDataBase;

	/**
	 * @param context
	 *            used to access the database and the assets
	 */
	public DBHelper(final Context context) 
	{
		// The schema comes from the asset file, which is why onCreate is empty.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {

	}

	/**
	 * Creates a empty database on the system and overwrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		// Check if the database already exists to avoid re-copying the file
		File dbFile = myContext.getDatabasePath(DATABASE_NAME);
		// getWritableDatabase creates the databases directory and an empty file first, so the
		// FileOutputStream below can open the path.
		if (!dbFile.exists()) {
			// By calling this method but this will create empty database. It
			// will automatically call onCreate method. Don't worry if empty
			// database is created it will overwrite again.
			this.getWritableDatabase().close();
			try {
				// Call this mthod to copy database from assets directory.
				copyDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an Error, which catch (Exception) blocks do not
				// catch.
				throw new Error("Error copying database" + e.toString());
			}
		}
	}

	private void copyDataBase() throws IOException {

		// Open local db as the input stream
		InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

		// Path to the just created empty db
		String outFileName = myContext.getDatabasePath(DATABASE_NAME).getPath();

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream; an empty asset produces an empty file.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	@Override
	public void onOpen(SQLiteDatabase db) {

	}

}
