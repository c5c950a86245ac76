/*
 * Reads shirt styles and colour palettes from a SQLite database that SQLiteAssetHelper opens from
 * the app's assets under the name listShirtZ. Each lookup queries one table, moves to the first
 * row and copies its columns into a model object. A shirt's paleta_id can then be passed to
 * getPaletaByIdPaleta to load the five colours of that shirt.
 */
package com.draratro.sel.dividida.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.TypeShirt;

public class ShirtDataSource extends SQLiteAssetHelper{
    private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_SHIRT = "listShirtZ";
	private TypeShirt typeShirts;
	private Paleta paleta;
	

	
	public ShirtDataSource(Context context) {
		super(context, DATABASE_SHIRT, null, DATABASE_VERSION);
	}
	
	public TypeShirt getTypeShirtByIdCamisa(String idCamisa) {
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		// The constant 0 aliased as _id gives the cursor the _id column that Android's
		// CursorAdapter expects. It sits at index 0, so the real columns start at index 1.
		String[] sqlSelect = {"0 _id", "IDCamisa","tipoGola", "tipoManga", "tipoFaixa", "tipoBrasao", "paleta_id"};
		String sqlTables = "shirts";

		queryBuilder.setTables(sqlTables);
		 
		
		// An empty id is replaced by the fixed shirt id 2397 before the query runs.
		if(idCamisa.equals("")){
			idCamisa = "2397";
		}
		Cursor cursor = queryBuilder.query(db, sqlSelect, "IDCamisa=?", new String[]{idCamisa}, null, null, null);
		// An id with no row here (a shirt this database does not have) falls back to the same fixed
		// shirt as an empty id.
		if (cursor.getCount() == 0) {
			cursor.close();
			cursor = queryBuilder.query(db, sqlSelect, "IDCamisa=?", new String[]{"2397"}, null, null, null);
		}
		 
		cursor.moveToFirst();
		typeShirts = cursorToTypeShirt(cursor);
		cursor.close();
		return typeShirts;
	}
	
	private TypeShirt cursorToTypeShirt(Cursor cursor) {
		TypeShirt typeShirt = new TypeShirt();
		// These indexes follow the sqlSelect order in getTypeShirtByIdCamisa, skipping the _id
		// column at 0. Reordering that array means reordering these reads.
		typeShirt.setIdCamisa(cursor.getString(1));
		typeShirt.setTipoGola(cursor.getString(2));
		typeShirt.setTipoManga(cursor.getString(3));
		typeShirt.setTipoFaixa(cursor.getString(4));
		typeShirt.setTipoBrasao(cursor.getString(5));
		typeShirt.setPaleta_id(cursor.getString(6));

		return typeShirt;
	}
	
	public Paleta getPaletaByIdPaleta(String idPaleta) {
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		String[] sqlSelect = {"0 _id", "paleta_id","cor1", "cor2", "cor3", "cor4", "cor5"};
		String sqlTables = "paletes";

		queryBuilder.setTables(sqlTables);
		 
		// There is no fallback here as there is for shirts, so idPaleta must match a row in
		// paletes for the first row to be read.
		Cursor cursor = queryBuilder.query(db, sqlSelect, "paleta_id=?", new String[]{idPaleta}, null, null, null);
		 
		cursor.moveToFirst();
		paleta = cursorToPaleta(cursor);
		cursor.close();
		return paleta;
	}
	
	private Paleta cursorToPaleta(Cursor cursor) {
		Paleta paleta = new Paleta();
		paleta.setPaleta_id(cursor.getString(1));
		paleta.setCor1(cursor.getString(2));
		paleta.setCor2(cursor.getString(3));
		paleta.setCor3(cursor.getString(4));
		paleta.setCor4(cursor.getString(5));
		paleta.setCor5(cursor.getString(6));
		return paleta;
	}
	
	public Cursor getIdPalet(){
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		String[] sqlSelect = {"0 _id", "IDCamisa"};
		String sqlTables = "shirts";

		queryBuilder.setTables(sqlTables);
		 
		// Returns the IDCamisa of every shirt whose tipoGola is 4, already positioned on the first
		// row. The caller owns the cursor and must close it.
		Cursor c = queryBuilder.query(db, sqlSelect, "tipoGola="+4, null, null, null, null);

		c.moveToFirst();
		return c;
	}
	
}
