/*
 * Wraps one SQLite table of trip entries, where each row holds a date, start and stop odometer
 * readings, the distance and a location text. Callers build an instance, call open, run queries,
 * then close. open stores the database in a static field, so the static query methods use
 * whichever handle was opened last and work only between open and close. Several static queries
 * take their filters from static fields of Main and History instead of parameters, and those
 * fields must be set first.
 */
package com.velvanor.driversloggerlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KilometerSQL {



	public static final String KEY_ROWID = "_id";
	public static final String KEY_DAY = "day";
	public static final String KEY_MONTH = "month";
	public static final String KEY_YEAR = "year";
	public static final String KEY_STARTKILOMETER = "startkilometer";
	public static final String KEY_SLUTKILOMETER = "slutkilometer";
	public static final String KEY_KILOMETER = "kilometer";
	public static final String KEY_LOCATIONS = "locations";

	private static final String DATABASE_NAME = "Kilometerdb";
	private static final String DATABASE_TABLE = "kilometertable";
	private static final int DATABASE_VERSION = 1;

	private DbHelper ourHelper;
	private final Context ourContext;
	/**
	 * Static, so it is shared by every instance and overwritten by each call to open.
	 */
	private static SQLiteDatabase ourDatabase;

	private static class DbHelper extends SQLiteOpenHelper{



		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}



		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " ("+
					KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_DAY + " INTEGER, " +
					KEY_MONTH + " INTEGER, " +
					KEY_YEAR + " INTEGER, " +
					KEY_STARTKILOMETER + " INTEGER, " +
					KEY_SLUTKILOMETER + " INTEGER, " +
					KEY_KILOMETER + " INTEGER, " +
					KEY_LOCATIONS + " TEXT NOT NULL);"

					);			
		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs when DATABASE_VERSION exceeds the stored version. The table and all its rows
			// are dropped, then rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

	}

	public KilometerSQL(Context c){
		ourContext = c;
	}

	public KilometerSQL open(){
		ourHelper = new DbHelper(ourContext);
		// On first use this creates the database file and the table through DbHelper.onCreate.
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}

	public void close(){
		ourHelper.close();
	}

	public long createEntry(int day, int month, int year, int startkilometer, int slutkilometer, int kortekm, String locations) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_DAY, day);
		cv.put(KEY_MONTH, month);
		cv.put(KEY_YEAR, year);
		cv.put(KEY_STARTKILOMETER, startkilometer);
		cv.put(KEY_SLUTKILOMETER, slutkilometer);
		cv.put(KEY_KILOMETER, kortekm);
		cv.put(KEY_LOCATIONS, locations);
		// kortekm fills the kilometer column. insert returns the new row id, or -1 if the row
		// could not be stored, for instance when locations is null against the NOT NULL column.
		return ourDatabase.insert(DATABASE_TABLE, null, cv);
	}



	public String getData(){
		String[] columns = new String[] {KEY_DAY, KEY_MONTH, KEY_YEAR, KEY_STARTKILOMETER, KEY_SLUTKILOMETER, KEY_KILOMETER, KEY_LOCATIONS};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		String result = "";

		int iDay = c.getColumnIndex(KEY_DAY);
		int iMonth = c.getColumnIndex(KEY_MONTH);
		int iYear = c.getColumnIndex(KEY_YEAR);
		int iStartKilometer = c.getColumnIndex(KEY_STARTKILOMETER);
		int iSlutKilometer = c.getColumnIndex(KEY_SLUTKILOMETER);
		int iKilometer = c.getColumnIndex(KEY_KILOMETER);
		int iLocations = c.getColumnIndex(KEY_LOCATIONS);

		// Adds one line per row. For example, readings 1200 and 1250 with distance 50 and location
		// Home end as "1200 km 1250 km 50 km Home" after the date part. An empty table returns an
		// empty string.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			result = result + c.getString(iDay) + "-"
					+c.getString(iMonth) + "-"
					+c.getString(iYear) + " " 
					+c.getString(iStartKilometer) + " km " 
					+c.getString(iSlutKilometer) + " km " 
					+c.getString(iKilometer) + " km " 
					+c.getString(iLocations) + "\n";
		}
		c.close();
		return result;

	}

	public static Cursor getMonths(){



		String aar = Main.years;
		// Grouping by month gives one row per distinct month of year Main.years, with _id taken
		// from one of that month's rows for the adapter. The spinner reads the month from column
		// 1.
		return ourDatabase.query(DATABASE_TABLE, new String [] {KEY_ROWID, KEY_MONTH}, KEY_YEAR + "=?", new String[]{aar}, KEY_MONTH, null, null);



	}


	public static String getMonthData(){



		String[] columns = new String[] {KEY_ROWID, KEY_DAY, KEY_MONTH, KEY_YEAR, KEY_STARTKILOMETER, KEY_SLUTKILOMETER, KEY_KILOMETER, KEY_LOCATIONS};
		String aar = Main.years;
		String maaneder = Main.months;
		// The text arguments still match the INTEGER columns, because SQLite applies the column's
		// numeric affinity to them before comparing.
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_YEAR + "=? and " + KEY_MONTH + "=?", new String[]{aar, maaneder}, null, null, null);
		String result = "";

		int iDay = c.getColumnIndex(KEY_DAY);
		int iMonth = c.getColumnIndex(KEY_MONTH);
		int iYear = c.getColumnIndex(KEY_YEAR);
		int iStartKilometer = c.getColumnIndex(KEY_STARTKILOMETER);
		int iSlutKilometer = c.getColumnIndex(KEY_SLUTKILOMETER);
		int iKilometer = c.getColumnIndex(KEY_KILOMETER);
		int iLocations = c.getColumnIndex(KEY_LOCATIONS);

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			result = result + c.getString(iDay) + "-"
					+c.getString(iMonth) + "-"
					+c.getString(iYear) + " " 
					+c.getString(iStartKilometer) + " km " 
					+c.getString(iSlutKilometer) + " km " 
					+c.getString(iKilometer) + " km " 
					+c.getString(iLocations) + "\n";
		}
		c.close();
		return result;


	}
	public static Cursor getYears(){

		return ourDatabase.query(DATABASE_TABLE, new String [] {KEY_ROWID, KEY_YEAR}, null, null, KEY_YEAR, null, null);

	}


	public static String getYearData(){



		String[] columns = new String[] {KEY_ROWID, KEY_DAY, KEY_MONTH, KEY_YEAR, KEY_STARTKILOMETER, KEY_SLUTKILOMETER, KEY_KILOMETER, KEY_LOCATIONS};
		// Read from History, whose spinner listener sets it just before this call.
		String aars = History.sSelYear;

		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_YEAR + "=?", new String[]{aars}, null, null, null);
		String result = "";

		int iDay = c.getColumnIndex(KEY_DAY);
		int iMonth = c.getColumnIndex(KEY_MONTH);
		int iYear = c.getColumnIndex(KEY_YEAR);
		int iStartKilometer = c.getColumnIndex(KEY_STARTKILOMETER);
		int iSlutKilometer = c.getColumnIndex(KEY_SLUTKILOMETER);
		int iKilometer = c.getColumnIndex(KEY_KILOMETER);
		int iLocations = c.getColumnIndex(KEY_LOCATIONS);

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			// Same layout as getData but with labels, for example "1200 Start km 1250 Stop km 50
			// Driven km Home" after the date.
			result = result + c.getString(iDay) + "-"
					+c.getString(iMonth) + "-"
					+c.getString(iYear) + " " 
					+c.getString(iStartKilometer) + " Start km " 
					+c.getString(iSlutKilometer) + " Stop km " 
					+c.getString(iKilometer) + " Driven km " 
					+c.getString(iLocations) + "\n";
		}
		c.close();
		return result;


	}
	public static Cursor getMonthEntries(){

		String aar = Main.years;
		String maaneder = Main.months;
		// The caller owns the returned cursor and must close it. Main.list closes the previous one
		// when it replaces it.
		return ourDatabase.query(DATABASE_TABLE, new String [] {KEY_ROWID, KEY_DAY,KEY_MONTH, KEY_YEAR, KEY_STARTKILOMETER, KEY_SLUTKILOMETER, KEY_KILOMETER, KEY_LOCATIONS}, KEY_YEAR + "=? and " + KEY_MONTH + "=?", new String[]{aar, maaneder}, null, null, null);

	}

	public void deleteEntry(long id){
		
		// The id is a long, so the concatenated clause holds only a number. An id with no matching
		// row deletes nothing.
		ourDatabase.delete(DATABASE_TABLE, KEY_ROWID + "=" + id, null);
		
	}

}
