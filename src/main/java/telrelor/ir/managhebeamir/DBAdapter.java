/*
 * Wraps an SQLite database for the app: a nested SQLiteOpenHelper creates four tables and, on any
 * version change, drops and recreates them, while the outer methods run queries on the handle set
 * by open(). Callers construct it, call open() before any query method (db stays null until then),
 * and call close() when done. parent and keyword rows are tied by matching title to key, and
 * relatekey pairs a keyword id with a hadith id; MainSubjects builds its joins on these links.
 */
package telrelor.ir.managhebeamir;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	final Context context;
	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);		
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Name and version come from the constants at the bottom; raising DATABASE_VERSION
			// makes the next open run onUpgrade.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {	
			try {
				// A failing statement throws out of the try, so the tables after it are not
				// created.
				db.execSQL(
	                    "CREATE TABLE parent  (id INTEGER PRIMARY KEY  " +
	                    		",type INTEGER " +
	                    				" , title  TEXT);");
				db.execSQL(
	                    "CREATE TABLE hadith (id INTEGER PRIMARY KEY  " +
	                    ",title TEXT " +
	                    		",text TEXT  " +
	                    		" " +
	                    		",type NUMERIC   " +
	                    		");");
				db.execSQL(
						"CREATE TABLE relatekey  (id INTEGER PRIMARY KEY  " +
                	    ",key NUMERIC  " +
                        ",text NUMERIC  " +
                        ");");
				db.execSQL(
						"CREATE TABLE keyword  (id INTEGER PRIMARY KEY  " +
                	    ",key TEXT  " +
                        ", ord  NUMERIC" +
                        ");");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
			// Dropping every table empties the database, and MainActivity reseeds it from its raw
			// resource when it finds no hadith rows.
			db.execSQL("DROP TABLE IF EXISTS parent;");
			db.execSQL("DROP TABLE IF EXISTS hadith ;");
			db.execSQL("DROP TABLE IF EXISTS relatekey;");
			db.execSQL("DROP TABLE IF EXISTS keyword ;");
			onCreate(db);
		}
	}

	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}
	public boolean isOpen(){
		return (db.isOpen());
	}

	public int getRecordCount(String table, String columns ,String selection,String[] selectionArgs,String groupBy,String having,String orderBy){
		// The single column name is wrapped in an array, and only the row count is used.
		Cursor c =db.query(table, new String[] {columns}, selection, selectionArgs, groupBy, having, orderBy);
		if(c.isClosed()){
			return 0;
		}
		else
		{
			int count = c.getCount();
			c.close();
			return count;
		}
	}
	public String getOneRecord(String table, String columns,String selection,String[] selectionArgs,String groupBy,String having,String orderBy){
		Cursor c =db.query(table, new String[] {columns}, selection, selectionArgs, groupBy, having, orderBy);
	 	// Returns the first column of the first row, or an empty string when the query matches
	 	// nothing.
	 	if(c.getCount() > 0)
        {
        c.moveToNext();
        String record = c.getString(0);
        c.close();
        return record;
        }
		else{
			c.close();
			return "";
		}

	}
	/**
	 * The returned cursor belongs to the caller, who must close it.
	 */
	public Cursor rawQuery(String Query,String[] arg){
		return db.rawQuery(Query,arg);
	}
	public String insertQuery(String query)
    {
		try {
           db.execSQL(query);
            // MainActivity treats any result other than "ok" as an error and logs the returned
            // exception text.
            return "ok";
        } catch (SQLException e) {
        return e.toString();
        }
   
    }

	static final String DATABASE_NAME = "nos";
	static final int DATABASE_VERSION = 8;
	static final String TAG = "DBAdapter";


}
