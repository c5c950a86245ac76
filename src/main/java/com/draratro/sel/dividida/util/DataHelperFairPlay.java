/*
 * Writes fair-play entries from the server into a single-table SQLite database, one row per id,
 * with every value kept as text. OpenHelper creates or opens the file lazily, and each insert
 * overwrites any earlier row that has the same id.
 */
package com.draratro.sel.dividida.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

/**
 * Local copy of the fair-play rows listed by the server, one row per fair-play id. It keeps its
 * own database file, apart from the shirts database listShirtZ that ShirtDataSource copies from
 * the assets, so creating it early never leaves an empty listShirtZ behind.
 */
public class DataHelperFairPlay {

	private static final String DATABASE_NAME = "fairPlay.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "fairplay";

	/** Keys of a fair-play entry of dividida/fairplay/listar, stored as given (id is the key). */
	private static final String[] COLUMNS = { "id", "camisa", "sobrenome", "status", "nome", "foto",
			"pontuacao", "divididaCamisa_id", "data_pedido", "type" };

	private final OpenHelper openHelper;

	/** The file is opened on the first insert. */
	public DataHelperFairPlay(Context context) {
		openHelper = new OpenHelper(context);
	}

	/**
	 * Stores the entry, replacing the stored row with the same id. Missing keys are stored as "".
	 */
	public void insert(JSONObject entry) {
		ContentValues values = new ContentValues();
		for (String column : COLUMNS) {
			// Every value is taken in its string form, so a numeric pontuacao of 12 is stored as
			// "12". COLUMNS must match the column names in onCreate, or the row is not stored.
			values.put(column, entry.optString(column, ""));
		}
		// An entry without an id is stored with id "", so all such entries share one row and each
		// one replaces the last.
		openHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once, on the first getWritableDatabase call, when the file does not yet exist.
			db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, camisa TEXT, sobrenome TEXT, status TEXT, "
					+ "nome TEXT, foto TEXT, pontuacao TEXT, divididaCamisa_id TEXT, data_pedido TEXT, type TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
