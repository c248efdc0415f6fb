/*
 * Reads and updates the news-source rows kept in the local database. open must be called before
 * any query or update, because every method uses the database it fetches. close releases the
 * helper afterwards. A blocked source is stored as a 1 in its checked column.
 */
package com.taldera.talisman;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and marks the news sources of the BlockedSources table.
 */
public class SourcesDAO {
	private DBHelper helper;
	private SQLiteDatabase database;

	public SourcesDAO(Context context) {
		// Building the helper opens nothing; the database is first opened in open.
		helper = new DBHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/** Every source, in the table's order. */
	public ArrayList<NewsSource> getSources() {
		return query(null, null);
	}

	/** The sources whose news is left out. */
	public ArrayList<NewsSource> getBlockedSources() {
		// Matches the 1 that setBlocked writes, so only blocked rows return.
		return query(DBColumn.IS_CHECKED + " = ?", new String[] { "1" });
	}

	public void setBlocked(int id, boolean blocked) {
		ContentValues cv = new ContentValues();
		cv.put(DBColumn.IS_CHECKED, blocked ? 1 : 0);
		// Rows are matched by source id. An id with no row changes nothing.
		database.update(DBColumn.BLOCKED_SOURCES, cv, DBColumn.SOURCE_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	private ArrayList<NewsSource> query(String selection, String[] selectionArgs) {
		ArrayList<NewsSource> sources = new ArrayList<NewsSource>();
		// Every column is read and rows are ordered by source id. A null selection returns all
		// rows.
		Cursor cursor = database.query(DBColumn.BLOCKED_SOURCES, null, selection,
				selectionArgs, null, null, DBColumn.SOURCE_ID);
		while (cursor.moveToNext()) {
			NewsSource source = new NewsSource();
			source.setId(cursor.getInt(cursor.getColumnIndex(DBColumn.SOURCE_ID)));
			source.setName(cursor.getString(cursor.getColumnIndex(DBColumn.SOURCE_NAME)));
			// Any stored value other than 1 reads as not blocked.
			source.setChecked(cursor.getInt(cursor.getColumnIndex(DBColumn.IS_CHECKED)) == 1);
			sources.add(source);
		}
		// The cursor is closed before returning, so the list is fully built and holds no database
		// handle.
		cursor.close();
		return sources;
	}
}
