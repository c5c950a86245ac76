package com.draratro.sel.dividida.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.draratro.sel.dividida.model.BadgesModel;

import java.util.ArrayList;
import java.util.List;

/**
* 
* The Class DataHelperBadges.
* 
* 
* 
*/
public class DataHelperBadges {
	//Variavel do nome do Banco de dados
	/** The Constant DATABASE_SHIRT. */
	private static final String DATABASE_SHIRT = "listShirtZ";
	//Variavel de versÃ£o
	/** The Constant DATABASE_VERSION. */
	private static final int DATABASE_VERSION = 1;
	String TABLE = "badges";

	// Array columns
	/** The Constant BADGES_COLUMNS. */
	private static final String[] BADGES_COLUMNS = { "id", "titulo", "descricao", "imagem", "tipo" };
	private SQLiteDatabase db;
	private Context context;
	
	/**
	 * Instantiates a new data helper badges.
	 *
	 * @param context the context
	 */
	public DataHelperBadges(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		// Opening the database happens on the calling thread and creates the file on first use.
		// onCreate adds nothing, so the badges table must already exist in listShirtZ for the
		// queries below to work.
		db = openHelper.getWritableDatabase();
	}
	
	/**
	 * Returns null when no row matches; with several matches only the first is read. id and tipo
	 * are read as integers and stored as text, so 7 becomes "7".
	 */
	public BadgesModel getBadgeById(int id) {
		Cursor cs = db.query(TABLE, BADGES_COLUMNS, "id="+id, null, null, null,  null);
		BadgesModel model = null;
		if (cs.moveToNext()) {
			model = new BadgesModel();
			model.setId(""+cs.getInt(cs.getColumnIndex("id")));
			model.setTitulo(cs.getString(cs.getColumnIndex("titulo")));
			model.setDescricao(cs.getString(cs.getColumnIndex("descricao")));
			model.setImagem(cs.getString(cs.getColumnIndex("imagem")));
			model.setTipo(""+cs.getInt(cs.getColumnIndex("tipo")));
		}
		cs.close();
		return model;
	}


	/**
	 * Gets the badges list.
	 *
	 * @return the list of BadgesModel
	 */
	public List<BadgesModel> getBadgesList() {
		List<BadgesModel> List = new ArrayList<BadgesModel>();
		Cursor c = db.query(TABLE, BADGES_COLUMNS, null, null, null, null,null);
		// A failure mid-read is logged and the rows read so far are returned; the cursor is closed
		// either way. An empty table gives an empty list, never null.
		try {
			/** Percorre todos os registro do banco de dados */
			while (c.moveToNext()) {
				BadgesModel banco = new BadgesModel();
				banco.setId(""+c.getInt(c.getColumnIndex("id")));
				banco.setTitulo(c.getString(c.getColumnIndex("titulo")));
				banco.setDescricao(c.getString(c.getColumnIndex("descricao")));
				banco.setImagem(c.getString(c.getColumnIndex("imagem")));
				banco.setTipo(""+c.getInt(c.getColumnIndex("tipo")));
				List.add(banco);
			}
		} catch (Exception e) {
			Log.e(TABLE, e+"Erro ao carregar a lista");
		
		} finally {
			// Fechar conexÃ£o ao terminar.
			c.close();
		}
		/** Retorna a lista */
		return List;
	}

	// Classe interna auxiliar SQLiteOpenHelper, que abre o banco de dados
	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DATABASE_SHIRT, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Does nothing, so raising DATABASE_VERSION leaves the existing tables and rows unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
