package com.telderia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telderia.util.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBhelper extends SQLiteOpenHelper {
	private static String DATABASE_NAME = "Tension.sqlitedb";
	private SQLiteDatabase myDataBase;
	private Context myContext;

	public DBhelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		// The check is only whether the file exists. A partial file left by a failed copy counts
		// as existing and is never copied again.
		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			// getReadableDatabase() above has already created the databases directory and an empty
			// file, so FileOutputStream can write to this path. An IOException is rethrown as an
			// Error, which ends the app rather than leaving a half-copied file in use.
			try {
				copyDataBase();

			} catch (IOException e) {
				throw new Error("Error copying database");
			}
			this.close();
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		File f = null;
		try {
			String myPath = myContext.getDatabasePath(DATABASE_NAME).getPath();
			f = new File(myPath);
			// Existence of the file is the only test; its contents are not opened or checked.
			if (f.exists()) {
				return true;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
		// Path to the just created empty db
		String outFileName = myContext.getDatabasePath(DATABASE_NAME).getPath();
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read() returns -1 at end of stream; any positive count is written exactly as read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Deletes the database file if it exists.
	 */
	public void db_delete() {
		File file = myContext.getDatabasePath(DATABASE_NAME);
		if (file.exists()) {
			file.delete();
			System.out.println("delete database file.");
		}
	}

	public void openDataBase() throws SQLException {
		// Open the database
		String myPath = myContext.getDatabasePath(DATABASE_NAME).getPath();
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Locking is turned off on this handle, so access from more than one thread must be
		// serialised by the callers.
		myDataBase.setLockingEnabled(false);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void update_delete_insertquery(String query) {
		myDataBase.execSQL(query);
	}

	public Cursor selectquery(String query) {
		return myDataBase.rawQuery(query, null);
	}

	/**
	 * Each public query method opens the database, runs its query and closes it again, so calls
	 * never share an open handle.
	 */
	public int getTotalQue(int local) {
		int quecount = 0;
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT Count(*) FROM Questions where local=" + local, null);
		// COUNT(*) always returns one row, so quecount is 0 only when no questions match this
		// local value.
		if (c != null && c.moveToFirst()) {
			quecount = c.getInt(0);
		}
		c.close();
		myDataBase.close();
		SQLiteDatabase.releaseMemory();
		return quecount;
	}

	public int getMaxQuestionID() {
		int temp = 0;
		openDataBase();
		Cursor c = myDataBase
				.rawQuery("select MAX(questionid) from Questions", null);
		if (c != null && c.moveToFirst()) {
			temp = c.getInt(0);
		}
		c.close();
		myDataBase.close();
		SQLiteDatabase.releaseMemory();
		return temp;
	}

	public void Insert_Data(Question Que) {
		// This is called before openDataBase() because getMaxQuestionID() opens and closes the
		// database itself. The new id is MAX(questionid) + 1. On an empty table MAX is NULL,
		// getInt returns 0, and the first row gets id 1.
		int id = getMaxQuestionID();
		// The database must be reopened here because getMaxQuestionID() closed it.
		openDataBase();
		ContentValues initialValues = new ContentValues();
		initialValues.put("questionid ", (id + 1));
		initialValues.put("questiontext", Que.questiontext);
		initialValues.put("bAsked", Que.isAsked);
		initialValues.put("option1", Que.opt1);
		initialValues.put("option2", Que.opt2);
		initialValues.put("option3", Que.opt3);
		initialValues.put("option4", Que.opt4);
		initialValues.put("option5", Que.opt5);
		initialValues.put("option6", Que.opt6);
		initialValues.put("option7", Que.opt7);
		initialValues.put("option8", Que.opt8);
		initialValues.put("option9", Que.opt9);
		initialValues.put("option10", Que.opt10);
		initialValues.put("local", Que.local);

		myDataBase.insert("Questions", null, initialValues);
		myDataBase.close();
		Log.i("QUESTIONID========", "" + id);

	}

	public Question GET_QUESTIONS(int local) {
		Question que = new Question();
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT * FROM Questions WHERE bAsked = 0 AND local=" + local
				+ " ORDER BY RANDOM() LIMIT 1", null);
		if (c != null) {
			if (c.moveToFirst()) {
				// Columns are read by position, so this relies on the table's column order:
				// option10 through option1 sit at indexes 0 to 10 (index 9 is skipped), questionid
				// at 11 and questiontext at 12. Reordering or adding columns in the bundled
				// database shifts every value here and in GET_QUESTION.
				que.questionid = c.getInt(11);
				que.questiontext = c.getString(12);
				que.opt1 = c.getString(10);
				que.opt2 = c.getString(8);
				que.opt3 = c.getString(7);
				que.opt4 = c.getString(6);
				que.opt5 = c.getString(5);
				que.opt6 = c.getString(4);
				que.opt7 = c.getString(3);
				que.opt8 = c.getString(2);
				que.opt9 = c.getString(1);
				que.opt10 = c.getString(0);
				// The pick is marked as asked before the next query, so that query counts only the
				// questions of this language still to come.
				updatequestion(que.questionid);
			}
		}
		c.close();

		c = myDataBase.rawQuery("SELECT Count(*) FROM Questions WHERE bAsked = 0 AND local = ?",
				new String[] { String.valueOf(local) });
		if (c != null && c.moveToFirst()) {
			int cont = c.getInt(0);
			if (cont < 1)
			{
				// every question of this language has been asked: reset their asked flags
				updatequestionasked(local);
			}
		}

		c.close();
		myDataBase.close();
		SQLiteDatabase.releaseMemory();
		return que;
	}

	/**
	 * Precondition: myDataBase must already be open. Neither this method nor updatequestion opens
	 * it, so they are only called from inside an open/close pair.
	 */
	public synchronized void updatequestionasked(int local) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("bAsked", 0);

		myDataBase.update("Questions", initialValues, "local = ?",
				new String[] { String.valueOf(local) });

	}

	public synchronized void updatequestion(int queinfo) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("bAsked", 1);
		myDataBase.update("Questions", initialValues, "questionid =" + queinfo,
				null);

	}

	public void deleteQuestion(int local)
	{
		openDataBase();
		// This removes every question with this local value, whether asked or not.
		myDataBase.delete("Questions", "local="+local, null);
		myDataBase.close();
		SQLiteDatabase.releaseMemory();
	}

	public Question GET_QUESTION(int queid, int local) {
		Question que = new Question();
		openDataBase();
		Cursor c = myDataBase.rawQuery("SELECT * FROM Questions WHERE questionid =" + queid + " AND local=" + local,
				null);
		// If no row matches, the returned Question keeps its default field values.
		if (c != null && c.moveToFirst()) {
			que.questiontext = c.getString(12);
			que.opt1 = c.getString(10);
			que.opt2 = c.getString(8);
			que.opt3 = c.getString(7);
			que.opt4 = c.getString(6);
			que.opt5 = c.getString(5);
			que.opt6 = c.getString(4);
			que.opt7 = c.getString(3);
			que.opt8 = c.getString(2);
			que.opt9 = c.getString(1);
			que.opt10 = c.getString(0);
		}
		c.close();
		myDataBase.close();
		SQLiteDatabase.releaseMemory();
		return que;
	}
}
