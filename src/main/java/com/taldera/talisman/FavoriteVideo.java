package com.taldera.talisman;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FavoriteVideo 
{
	//Instance And Helper For Favorite Video
	private DBHelper helper;
	private SQLiteDatabase database;

	// Constructor For Creating Database Object
	public FavoriteVideo(Context context)
	{
		helper = new DBHelper(context);
	}

	// Open The Database
	public void open() throws SQLException
	{
		//Open Database To Write
		database = helper.getWritableDatabase();
	}

	// Close The Database
	public void close()
	{
		// This closes the database opened by open(). A later query needs open() called again.
		helper.close();
	}

	// Insert Items Into The Database
	public void insertIntoDB(VideoItem videoItem)
	{
		try 
		{
			ContentValues cv = new ContentValues();

			cv.put(DBColumn.TITLE, videoItem.getTitle());

			cv.put(DBColumn.VIDEO_ID, videoItem.getVideoID());

			cv.put(DBColumn.PUB_DATE, videoItem.getPubDate());

			cv.put(DBColumn.IMAGE_URL, videoItem.getImageURL());

			cv.put(DBColumn.DURATION, videoItem.getDuration());

			cv.put(DBColumn.VIEW_COUNT, videoItem.getViewCount());

			cv.put(DBColumn.CATEGORY, videoItem.getCategory());


			// A failed insert returns -1 instead of throwing, so that failure does not reach the
			// catch.
			database.insert(DBColumn.FAVORITE, null, cv);
			// The database is closed after every insert, so the next call on this object needs
			// open() first.
			database.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	// To Check If Entry Already Exists In Database
	public boolean Exists(String videoID)
	{
		// Callers can use this to avoid duplicates; insertIntoDB itself adds a row even when the
		// videoID is already present.
		String query="select 1 from favorite where videoID = ?;";

		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(videoID)});

		boolean exists = false;
		
		// Any matching row counts; duplicates still give true.
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();

			exists=true;
		}

		cursor.close();

		
		return exists;
	}

	//Fetching video from the database
	public ArrayList<VideoItem> getFavorite()
	{
		//To Fetch Data From Database
		Cursor cursor = database.rawQuery("SELECT * from favorite", null);
		// ArrayList Instance For Storing Fetched Data
		ArrayList<VideoItem> arrayListVideoItem = new ArrayList<VideoItem>();
		// Condition To Check If There Is Data In Cursor
		if(cursor.moveToFirst())
		{
			// Returns an empty list when the table has no rows. The category column is stored but
			// not read back into items.
			do
			{
				VideoItem videoItem = new VideoItem();

				videoItem.setTitle(cursor.getString(cursor.getColumnIndex(DBColumn.TITLE)));

				videoItem.setVideoID(cursor.getString(cursor.getColumnIndex(DBColumn.VIDEO_ID)));

				videoItem.setPubDate(cursor.getString(cursor.getColumnIndex(DBColumn.PUB_DATE)));

				videoItem.setImageURL(cursor.getString(cursor.getColumnIndex(DBColumn.IMAGE_URL)));

				videoItem.setDuration(cursor.getString(cursor.getColumnIndex(DBColumn.DURATION)));

				videoItem.setViewCount(cursor.getString(cursor.getColumnIndex(DBColumn.VIEW_COUNT)));

				
				arrayListVideoItem.add(videoItem);

			}
			while(cursor.moveToNext());
		}
		cursor.close();
		return arrayListVideoItem;

	}

	// Delete Item From The Database
	public void deleteFavorite(String videoID)
	{
		// Where Clause To Delete Item From The Table
		String whereClause = "videoID = ?";
		// Delete Item From The Database
		database.delete(DBColumn.FAVORITE, whereClause, new String[]{String.valueOf(videoID)});
	}
}
