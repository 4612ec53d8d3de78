/*
 * Opens one SQLite database, version 1, with two tables. The notice table is keyed by notice id
 * together with market id, so the same id may appear under several markets. The news_mode table is
 * read and written by NewsModeDao. saveNotices upserts server records for a market. getNotices
 * builds a parameterised filter on the market and optional types, then maps rows back to
 * NoticeInfo through Gson. One instance is shared through getInstance until close clears it.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯公告模块的数据库: the notices loaded from the server, per market, and the order of the news
 * sections (NewsModeDao).
 */
public class NoticeDatabase extends SQLiteOpenHelper {
	private static NoticeDatabase instance;

	private NoticeDatabase(Context context) {
		super(context, "news_prodamation.db", null, 1);
	}

	public static synchronized NoticeDatabase getInstance(Context context) {
		// The first caller's application context is kept for the life of the instance, and later
		// contexts are ignored.
		if (instance == null) {
			instance = new NoticeDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/** Closes the database; the next getInstance opens it anew. */
	@Override
	public synchronized void close() {
		super.close();
		// close locks the instance, but getInstance guards the static field with the class lock,
		// so the reset takes that lock as well.
		synchronized (NoticeDatabase.class) {
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notice (id INTEGER, market_id INTEGER, title TEXT, time TEXT, type INTEGER,"
				+ " content TEXT, PRIMARY KEY (id, market_id))");
		db.execSQL("CREATE TABLE news_mode (position INTEGER PRIMARY KEY, id INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Keeps the notices of a market, replacing the ones kept before under the same id. */
	public void saveNotices(int marketID, List<NoticeInfo> notices) {
		SQLiteDatabase db = getWritableDatabase();
		for (NoticeInfo notice : notices) {
			ContentValues values = new ContentValues();
			values.put("id", notice.getId());
			values.put("market_id", marketID);
			values.put("title", notice.getTitle());
			values.put("time", notice.getTime());
			values.put("type", notice.getType());
			values.put("content", notice.getContent());
			// The (id, market_id) key means a notice already kept for this market is replaced with
			// its latest title, time, type and content. Rows are written one at a time, outside
			// any transaction.
			db.insertWithOnConflict("notice", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** The kept notices of a market, newest first; only those of the given types, all when none. */
	public List<NoticeInfo> getNotices(int marketID, List<Integer> types) {
		// Example: market 2 with types [1, 3] gives "market_id = ? AND type IN (?, ?)" with args
		// "2", "1", "3". An empty type list leaves only the market filter.
		StringBuilder selection = new StringBuilder("market_id = ?");
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(marketID));
		if (!types.isEmpty()) {
			selection.append(" AND type IN (");
			for (int i = 0; i < types.size(); i++) {
				selection.append(i == 0 ? "?" : ", ?");
				args.add(String.valueOf(types.get(i)));
			}
			selection.append(")");
		}
		List<NoticeInfo> notices = new ArrayList<NoticeInfo>();
		Gson gson = new Gson();
		// "time DESC" sorts the stored text, so newest-first holds only as far as the time strings
		// sort in that order.
		try (Cursor cursor = getReadableDatabase().query("notice", new String[] {"id", "title", "time", "type", "content"},
				selection.toString(), args.toArray(new String[0]), null, null, "time DESC")) {
			while (cursor.moveToNext()) {
				JsonObject row = new JsonObject();
				// Each row is rebuilt as a JSON object with upper-case keys for Gson to map onto
				// NoticeInfo. market_id is not read back.
				row.addProperty("ID", cursor.getString(0));
				row.addProperty("TITLE", cursor.getString(1));
				row.addProperty("TIME", cursor.getString(2));
				row.addProperty("TYPE", cursor.getString(3));
				row.addProperty("CONTENT", cursor.getString(4));
				notices.add(gson.fromJson(row, NoticeInfo.class));
			}
		}
		return notices;
	}
}
