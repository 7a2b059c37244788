package com.ixnevex.newsmodule.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.newsmodule.model.DownLoad;

import java.util.ArrayList;

/**
 * The download queue ("downloading") and the finished downloads ("downloadcomplete"), both with the
 * columns of DownLoad, in insert order. Each call closes the database again, as the screens keep
 * their own instances open.
 */
public class DownloadDB extends SQLiteOpenHelper {
	private static final String[] COLUMNS = {"id", "names", "xjName", "isXj", "xjID", "url", "types", "rate", "tagId"};

	public DownloadDB(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : new String[]{"downloading", "downloadcomplete"}) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, names TEXT,"
					+ " xjName TEXT, isXj TEXT, xjID TEXT, url TEXT, types TEXT, rate TEXT, tagId TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(DownLoad item, String table) {
		ContentValues values = new ContentValues();
		String[] data = {item.getId(), item.getNames(), item.getXjName(), item.getIsXj(), item.getXjID(),
				item.getUrl(), item.getTypes(), item.getRate(), item.getTagId()};
		for (int i = 0; i < COLUMNS.length; i++) {
			values.put(COLUMNS[i], data[i]);
		}
		getWritableDatabase().insert(table, null, values);
		close();
	}

	/**
	 * The rows of table. In "downloadcomplete" a group (isXj "1") comes as one row, its first, so
	 * the finished list shows each group once.
	 */
	public ArrayList<DownLoad> getDownLoadData(String table) {
		if ("downloadcomplete".equals(table)) {
			return query(table, "isXj != '1' OR _id IN (SELECT MIN(_id) FROM " + table
					+ " WHERE isXj = '1' GROUP BY xjName)", null);
		}
		return query(table, null, null);
	}

	/** The rows of the group xjName. */
	public ArrayList<DownLoad> getDownLoadGroupData(String table, String xjName) {
		return query(table, "isXj = '1' AND xjName = ?", new String[]{xjName});
	}

	public int getDownLoadGroupCount(String table, String xjName) {
		return getDownLoadGroupData(table, xjName).size();
	}

	public void deleteData(DownLoad item, String table) {
		getWritableDatabase().delete(table, "id = ?", new String[]{item.getId()});
		close();
	}

	/** Deletes every row of the item's group and their cached files. */
	public void deleteGroup(DownLoad item, String table) {
		for (DownLoad member : getDownLoadGroupData(table, item.getXjName())) delectSdData(member);
		getWritableDatabase().delete(table, "isXj = '1' AND xjName = ?", new String[]{item.getXjName()});
		close();
	}

	/** Deletes the item's cached file. */
	public void delectSdData(DownLoad item) {
		FileUtil.delFile(TransferTools.getCachePath(item.getUrl() + item.getNames() + item.getId()));
	}

	private ArrayList<DownLoad> query(String table, String where, String[] args) {
		ArrayList<DownLoad> list = new ArrayList<DownLoad>();
		Cursor cursor = getReadableDatabase().query(table, COLUMNS, where, args, null, null, "_id");
		while (cursor.moveToNext()) {
			DownLoad item = new DownLoad();
			item.setId(cursor.getString(0));
			item.setNames(cursor.getString(1));
			item.setXjName(cursor.getString(2));
			item.setIsXj(cursor.getString(3));
			item.setXjID(cursor.getString(4));
			item.setUrl(cursor.getString(5));
			item.setTypes(cursor.getString(6));
			item.setRate(cursor.getString(7));
			item.setTagId(cursor.getString(8));
			list.add(item);
		}
		cursor.close();
		close();
		return list;
	}
}
