/*
 * Keeps the user's order of news sections in the news_mode table of NoticeDatabase, and also
 * supplies a fixed default list. On reads, each row becomes a JSON object with the keys ID and
 * NAME, and Gson maps the array onto NewsMode, which is the same path the built-in JSON takes. A
 * save replaces the whole table in one transaction and numbers the rows by list index, so a read
 * in position order returns the list as it was saved.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;

import java.util.List;

/**
 * 资讯版块: the sections in the order the user saved (table news_mode of NoticeDatabase), and the
 * built-in ones.
 */
public class NewsModeDao {
	/** 默认版块 */
	private static final String DEFAULT_MODES = "[{\"ID\":\"1\",\"NAME\":\"要闻\"},{\"ID\":\"2\",\"NAME\":\"市场动态\"},"
			+ "{\"ID\":\"3\",\"NAME\":\"行业资讯\"}]";
	private static NewsModeDao instance;
	private final Context context;

	private NewsModeDao(Context context) {
		this.context = context;
	}

	public static synchronized NewsModeDao getInstance(Context context) {
		// The held context is always an application context, so the identity check compares like
		// with like, and a different application object gets a new DAO.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NewsModeDao(context.getApplicationContext());
		}
		return instance;
	}

	/** The saved sections in their order; empty when none were saved. */
	public List<NewsMode> getNewsModes() {
		JsonArray rows = new JsonArray();
		try (Cursor cursor = NoticeDatabase.getInstance(context).getReadableDatabase().query("news_mode",
				new String[] {"id", "name"}, null, null, null, null, "position")) {
			while (cursor.moveToNext()) {
				JsonObject row = new JsonObject();
				row.addProperty("ID", cursor.getString(0));
				row.addProperty("NAME", cursor.getString(1));
				rows.add(row);
			}
		}
		return parse(rows.toString());
	}

	public List<NewsMode> getDefaultNewsModes() {
		return parse(DEFAULT_MODES);
	}

	/** Saves the sections in the given order. */
	public void saveNewsModes(List<NewsMode> modes) {
		SQLiteDatabase db = NoticeDatabase.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			// Clearing first removes sections dropped from the list. A failure before
			// setTransactionSuccessful also rolls back this delete, so the old order survives.
			db.delete("news_mode", null, null);
			for (int i = 0; i < modes.size(); i++) {
				ContentValues values = new ContentValues();
				// position is the table's primary key, so index i keeps each row unique and fixes
				// its place in the order.
				values.put("position", i);
				values.put("id", modes.get(i).getId());
				values.put("name", modes.get(i).getName());
				db.insert("news_mode", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static List<NewsMode> parse(String json) {
		return new Gson().fromJson(json, new TypeToken<List<NewsMode>>() {
		}.getType());
	}
}
