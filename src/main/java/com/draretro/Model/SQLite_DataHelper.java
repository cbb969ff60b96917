/*
 * Keeps the app's offline data in one SQLite database: the site list, the service and question
 * catalogs with their answers and languages, per-site visit submissions, and two tables of pending
 * API calls. getInstance creates one shared helper whose constructor opens the database through
 * the nested OpenHelper, which builds nine tables on first open and adds missing columns and
 * tables on upgrade. Every public method then reads or writes through the single writable
 * connection held in db. Bulk loaders wrap their inserts in a transaction, so an exception rolls
 * the whole batch back. Readers copy cursor rows into model objects, most of them catching errors
 * and returning whatever they had collected. The two sync tables are filled by insert...Data, read
 * by is...Needed and get...RecordToSync, and trimmed by a delete call that removes the row with
 * the smallest ROW_ID.
 */
package com.draretro.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.draretro.Presenter.FilterModel.CircleModel;
import com.draretro.Presenter.FilterModel.ClusterModel;
import com.draretro.Presenter.FilterModel.CustomerNameModel;
import com.draretro.Presenter.FilterModel.ZoneModel;

import java.util.ArrayList;

public class SQLite_DataHelper
{
	/**
	 * Log tag used by the query and count logging below.
	 */
	private static final String TAG = SQLite_DataHelper.class.getSimpleName();
	/**
	 * Holds whatever context the private constructor received; getInstance always passes the
	 * application context, so this static reference outlives no single screen.
	 */
	private static Context context;
	/**
	 * The one instance handed out by getInstance; it stays null until the first call and is never
	 * reset, not even by close().
	 */
	private static SQLite_DataHelper sOMDataHelper = null;

	/**
	 * Runs any SQL string as-is and logs it first. An SQLException is printed and swallowed, so
	 * the caller cannot tell whether the statement ran.
	 */
	public void executeQuery(String query)
	{
		try
		{
			Log.d(TAG, query);
			db.execSQL(query);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Single writable connection opened in the constructor and shared by every method; close() is
	 * the only place it is closed.
	 */
	private SQLiteDatabase db;

	private static final String DATABASE_NAME = "RoamingPatrol.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * oldVersion on the next open.
	 */
	private static final int DATABASE_VERSION = 35;

	/**
	 * Private so instances come only from getInstance. getWritableDatabase runs onCreate or
	 * onUpgrade as needed before returning, so the schema exists by the time any method uses db.
	 */
	private SQLite_DataHelper(Context context)
	{
		SQLite_DataHelper.context = context;
		OpenHelper openHelper = new OpenHelper(SQLite_DataHelper.context);
		this.db = openHelper.getWritableDatabase();
	}

	/**
	 * Lazily creates the shared helper on the first call and returns the same object afterwards.
	 * The check-then-assign is not synchronized, so the first call is expected to come from one
	 * thread.
	 */
	public static SQLite_DataHelper getInstance(Context context)
	{
		if (sOMDataHelper == null)
		{
			sOMDataHelper = new SQLite_DataHelper(context.getApplicationContext());
		}
		return sOMDataHelper;
	}

	/**
	 * Owns the table and column names and the schema. The outer class refers to these private
	 * constants as OpenHelper.X, which Java allows because the class is nested.
	 */
	private static class OpenHelper extends SQLiteOpenHelper
	{
		//Site Table
		private static final String SITE_TABLE = "SITE_TABLE";
		/**
		 * Primary key of SITE_TABLE; the site upsert, the single-column updates and deleteSite all
		 * match rows on this column.
		 */
		private static final String SITEID = "siteid";
		private static final String SITENAME = "sitename";
		private static final String LOCATION = "location";
		/**
		 * Shared column name: SITE_TABLE, SERVICE_TABLE, CUSTOMER_SERVICE_TABLE, QUESTION_TABLE
		 * and ANSWER_TABLE all have a customer_id column.
		 */
		private static final String CUSTOMER_ID = "customer_id";
		private static final String SITE_LATITUDE = "site_latitude";
		private static final String SITE_LONGITUDE = "site_longitude";
		private static final String OWNER_NAME = "owner_name";
		private static final String CONTACT_NO = "contact_no";
		private static final String IMAGE = "image";
		private static final String IMAGE2 = "image2";
		private static final String RADIUS = "radius";
		private static final String NEAR_BY_DISTANCE = "near_by_distance";
		private static final String TT_COUNT = "tt_count";
		private static final String CUSTOMER_NAME = "customer_name";
		private static final String ZONE_NAME = "zone_name";
		private static final String ZONE_ID = "zone_id";
		private static final String CIRCLE_NAME = "circle_name";
		private static final String CIRCLE_ID = "circle_id";
		private static final String CLUSTER_NAME = "cluster_name";
		private static final String CLUSTER_ID = "cluster_id";
		/**
		 * One of only two INTEGER columns in SITE_TABLE; the other is CUSTOMER_INTERVAL. The rest
		 * are TEXT, including coordinates and distances, which readers parse themselves.
		 */
		private static final String SITE_VISIT_COUNT = "site_visit_count";
		/**
		 * Added to SITE_TABLE both by onCreate and by the ALTER in onUpgrade, so installs at any
		 * version end up with the column.
		 */
		private static final String CUSTOMER_INTERVAL = "customer_interval";
		/**
		 * Stored as TEXT and ordered as text by getSiteVisitCountList, so the sort is character by
		 * character.
		 */
		private static final String VISIT_DATE = "visit_date";

		//Services Table
		private static final String SERVICE_TABLE = "SERVICE_TABLE";
		/**
		 * Autoincrement primary key reused by SERVICE_TABLE, QUESTION_TABLE and ANSWER_TABLE; the
		 * downloaded id goes in SERVICE_ID instead.
		 */
		private static final String SYNC_SERVICE_ID = "sync_service_id";
		/**
		 * The column is named "id". It holds the downloaded id in SERVICE_TABLE and QUESTION_TABLE
		 * and is the primary key of LANGUAGE_TYPE.
		 */
		private static final String SERVICE_ID = "id";
		private static final String SERVICE_TYPE = "service_type";

		//Customer Services Table
		private static final String CUSTOMER_SERVICE_TABLE = "CUSTOMER_SERVICE_TABLE";
		private static final String SYNC_CUSTOMER_SERVICE_ID = "sync_customer_service_id";
		/**
		 * Column "service_id", used by CUSTOMER_SERVICE_TABLE and QUESTION_TABLE to point at a
		 * service's id.
		 */
		private static final String LINKED_SERVICE_ID = "service_id";
		private static final String TEMPID = "tempid";

		//Sync Table
		private static final String SYNC_TABLE = "SYNC_TABLE";
		/**
		 * AUTOINCREMENT key of both sync tables, so values only grow and the smallest ROW_ID is
		 * always the oldest row still present.
		 */
		private static final String ROW_ID = "ROW_ID";
		private static final String API_NAME = "API_NAME";
		private static final String PARAMS = "PARAMS";
		private static final String IMAGE_PARAMS = "IMAGE_PARAMS";
		/**
		 * Stored as TEXT; getRecordToSync and getQuestionRecordToSync parse it back with
		 * Integer.parseInt.
		 */
		private static final String NO_OF_TRY = "NO_OF_TRY";

		//Question Table
		private static final String QUESTION_TABLE = "QUESTION_TABLE";
		private static final String QUESTION_ID = "question_id";
		private static final String LANGUAGE_ID = "language_id";
		private static final String QUESTION = "question";
		private static final String ANSWER_TYPE_STATUS = "answer_type_status";
		private static final String VALIDATION_SIZE = "validation_size";
		private static final String VALIDATION_SPECIAL_CHAR = "validation_special_char";
		private static final String TOOL_TYPE = "tool_type";
		private static final String IMAGE_FLAG = "image_flag";
		private static final String ANSWER = "answer";

		//Answer Table
		private static final String ANSWER_TABLE = "ANSWER_TABLE";
		/**
		 * Same column name as IMAGE_FLAG, so ANSWER_TABLE's reason flag is stored in a column
		 * called image_flag. setAnswerData writes it through IMAGE_FLAG and getAnswerList reads it
		 * through REASON_FLAG, and both resolve to that one column.
		 */
		private static final String REASON_FLAG = "image_flag";
		private static final String DEFAULT_SELECT = "default_select";

		//Language Table
		private static final String LANGUAGE_TYPE = "LANGUAGE_TYPE";
		private static final String NAME = "name";

		//Question Sync  Table
		private static final String QUESTION_SYNC_TABLE = "QUESTION_SYNC_TABLE";
		//SiteVisitSubmission Table
		private static final String SITE_VISIT_SUBMISSION_TABLE = "SITE_VISIT_SUBMISSION_TABLE";
		/**
		 * Primary key of SITE_VISIT_SUBMISSION_TABLE, so each site code has at most one submission
		 * row holding its latest record date.
		 */
		private static final String SITE_CODE = "site_code";
		private static final String RECORD_DATE = "record_date";

		/**
		 * Passes a null CursorFactory, so the default cursors are used.
		 */
		OpenHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs on first open and again at the end of every onUpgrade. Each statement uses CREATE
		 * TABLE IF NOT EXISTS, so rerunning it adds only the tables that are missing and never
		 * alters or empties an existing one.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// SITEID is the TEXT primary key, so inserting a second row with the same site id
			// fails. setSiteSyncTableData checks first and updates instead.
			StringBuilder _sb = new StringBuilder();
			_sb.append("CREATE TABLE IF NOT EXISTS ")
					.append(SITE_TABLE)
					.append(" (")
					.append(SITEID).append(" TEXT PRIMARY KEY , ")
					.append(SITENAME).append("  TEXT, ")
					.append(LOCATION).append(" TEXT, ")
					.append(CUSTOMER_ID).append(" TEXT, ")
					.append(SITE_LATITUDE).append(" TEXT, ")
					.append(SITE_LONGITUDE).append(" TEXT, ")
					.append(OWNER_NAME).append(" TEXT, ")
					.append(CONTACT_NO).append(" TEXT, ")
					.append(IMAGE).append(" TEXT, ")
					.append(IMAGE2).append(" TEXT, ")
					.append(RADIUS).append(" TEXT, ")
					.append(NEAR_BY_DISTANCE).append(" TEXT, ")
					.append(TT_COUNT).append(" TEXT, ")
					.append(CUSTOMER_NAME).append(" TEXT, ")
					.append(ZONE_NAME).append(" TEXT, ")
					.append(ZONE_ID).append(" TEXT, ")
					.append(CIRCLE_NAME).append(" TEXT, ")
					.append(CIRCLE_ID).append(" TEXT, ")
					.append(CLUSTER_NAME).append(" TEXT, ")
					.append(CLUSTER_ID).append(" TEXT, ")
					.append(SITE_VISIT_COUNT).append(" INTEGER, ")
					.append(CUSTOMER_INTERVAL).append(" INTEGER, ")
					.append(VISIT_DATE).append(" TEXT)");
			db.execSQL(_sb.toString());

			StringBuilder _serviceTable = new StringBuilder();
			// Rows are only appended by setServiceTableList; nothing here prevents the same
			// service id from being stored twice.
			_serviceTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(SERVICE_TABLE).append(" (")
					.append(SYNC_SERVICE_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT , ")
					.append(SERVICE_ID).append(" TEXT , ")
					.append(SERVICE_TYPE).append(" TEXT , ")
					.append(CUSTOMER_ID).append(" TEXT)");
			db.execSQL(_serviceTable.toString());

			StringBuilder _customerServiceTable = new StringBuilder();
			_customerServiceTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(CUSTOMER_SERVICE_TABLE).append(" (")
					.append(SYNC_CUSTOMER_SERVICE_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT , ")
					.append(LINKED_SERVICE_ID).append(" TEXT , ")
					.append(TEMPID).append(" TEXT , ")
					.append(CUSTOMER_ID).append(" TEXT)");
			db.execSQL(_customerServiceTable.toString());

			StringBuilder _syncTable = new StringBuilder();
			// Pending API calls, oldest first by ROW_ID. API_NAME is declared INTEGER, but the
			// insert methods pass Java strings, which SQLite stores according to its type-affinity
			// rules.
			_syncTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(SYNC_TABLE).append(" (")
					.append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT , ")
					.append(API_NAME).append(" INTEGER , ")
					.append(PARAMS).append(" TEXT , ")
					.append(IMAGE_PARAMS).append(" TEXT, ")
					.append(NO_OF_TRY).append(" TEXT)");
			db.execSQL(_syncTable.toString());

			StringBuilder _questionTable = new StringBuilder();
			// One row per downloaded question. getQuestionList and getEnglishQuestionName filter
			// on language_id and the linked service_id column, not on the autoincrement key.
			_questionTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(QUESTION_TABLE).append(" (")
					.append(SYNC_SERVICE_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT , ")
					.append(SERVICE_ID).append(" TEXT , ")
					.append(QUESTION_ID).append(" TEXT , ")
					.append(CUSTOMER_ID).append(" TEXT , ")
					.append(LANGUAGE_ID).append(" TEXT , ")
					.append(TOOL_TYPE).append(" TEXT , ")
					.append(LINKED_SERVICE_ID).append(" TEXT , ")
					.append(QUESTION).append(" TEXT , ")
					.append(ANSWER_TYPE_STATUS).append(" TEXT , ")
					.append(VALIDATION_SIZE).append(" TEXT , ")
					.append(VALIDATION_SPECIAL_CHAR).append(" TEXT , ")
					.append(IMAGE_FLAG).append(" TEXT , ")
					.append(ANSWER).append(" TEXT)");
			db.execSQL(_questionTable.toString());

			StringBuilder _answerTable = new StringBuilder();
			// Answer options keyed by question and language; the REASON_FLAG entry writes a column
			// named image_flag, as noted at its constant.
			_answerTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(ANSWER_TABLE).append(" (")
					.append(SYNC_SERVICE_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT , ")
					.append(QUESTION_ID).append(" TEXT , ")
					.append(LANGUAGE_ID).append(" TEXT , ")
					.append(CUSTOMER_ID).append(" TEXT , ")
					.append(ANSWER).append(" TEXT , ")
					.append(REASON_FLAG).append(" TEXT , ")
					.append(DEFAULT_SELECT).append(" TEXT)");
			db.execSQL(_answerTable.toString());

			StringBuilder _languageTable = new StringBuilder();
			// The id column is the primary key here, so setLanguageTypeArrayList cannot store two
			// languages with the same id.
			_languageTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(LANGUAGE_TYPE).append(" (")
					.append(SERVICE_ID).append(" TEXT PRIMARY KEY , ")
					.append(NAME).append(" TEXT)");
			db.execSQL(_languageTable.toString());

			StringBuilder _questionSyncTable = new StringBuilder();
			// Same layout as SYNC_TABLE but kept separate, so question submissions and the other
			// API calls are queued and drained on their own.
			_questionSyncTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(QUESTION_SYNC_TABLE).append(" (")
					.append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT , ")
					.append(API_NAME).append(" INTEGER , ")
					.append(PARAMS).append(" TEXT , ")
					.append(IMAGE_PARAMS).append(" TEXT, ")
					.append(NO_OF_TRY).append(" TEXT)");
			db.execSQL(_questionSyncTable.toString());

			StringBuilder _siteVisitSubmissionTable = new StringBuilder();
			// Keyed by site code, so insertSiteVisitSubmission replaces an existing site's record
			// date instead of adding a row.
			_siteVisitSubmissionTable.append("CREATE TABLE IF NOT EXISTS ")
					.append(SITE_VISIT_SUBMISSION_TABLE).append(" (")
					.append(SITE_CODE).append(" TEXT PRIMARY KEY , ")
					.append(RECORD_DATE).append(" TEXT )");
			db.execSQL(_siteVisitSubmissionTable.toString());
		}

		/**
		 * Keeps existing data instead of dropping tables. It first adds any columns that a CREATE
		 * IF NOT EXISTS cannot add to a table that already exists, then calls onCreate to build
		 * any missing tables. For example, opening a version 34 file at version 35 adds
		 * customer_interval to SITE_TABLE, and onCreate then creates nothing new if all nine
		 * tables already exist.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.w("Example", "Upgrading database: adds missing columns and tables, keeps the data.");
			// Applies to any stored version up to 34. A later column change would need its own
			// version check and ALTER here, because onCreate will not touch a table that already
			// exists.
			if (oldVersion <= 34)
			{
				try
				{
					// ALTER fails if the column is already there. The catch logs that failure and
					// continues, so onCreate still runs.
					db.execSQL("ALTER TABLE " + SITE_TABLE + " ADD COLUMN " + CUSTOMER_INTERVAL + " INTEGER");
				}
				catch (Exception e)
				{
					//column may already exist
					Log.w("sitetable", "" + e);
				}
			}
			// Creates every table missing from the old file, with the current column lists.
			onCreate(db);
		}
	}

	/**
	 * Upserts downloaded sites inside one transaction: each site id is checked with
	 * doesSiteIDExist, then inserted or updated in place. An exception skips
	 * setTransactionSuccessful, so endTransaction rolls back every row of the batch. A site absent
	 * from the list is left untouched; deleteSite or deleteSiteTable removes rows.
	 */
	public void setSiteSyncTableData(ArrayList<SiteModel> siteModelArrayList)
	{
		db.beginTransaction();
		try
		{
			// One ContentValues is reused for every site. Each pass puts every key again, so a
			// later site never keeps a value from an earlier one.
			ContentValues _values = new ContentValues();
			for (SiteModel siteModel : siteModelArrayList)
			{
				_values.put(OpenHelper.SITEID, siteModel.getSiteid());
				_values.put(OpenHelper.SITENAME, siteModel.getSitename());
				_values.put(OpenHelper.LOCATION, siteModel.getLocation());
				_values.put(OpenHelper.CUSTOMER_ID, siteModel.getCustomer_id());
				_values.put(OpenHelper.SITE_LATITUDE, siteModel.getSite_latitude());
				_values.put(OpenHelper.SITE_LONGITUDE, siteModel.getSite_longitude());
				_values.put(OpenHelper.OWNER_NAME, siteModel.getOwner_name());
				_values.put(OpenHelper.CONTACT_NO, siteModel.getContact_no());
				_values.put(OpenHelper.IMAGE, siteModel.getImage());
				_values.put(OpenHelper.IMAGE2, siteModel.getImage2());
				_values.put(OpenHelper.IMAGE, siteModel.getImage());
				_values.put(OpenHelper.RADIUS, siteModel.getRadius());
				_values.put(OpenHelper.NEAR_BY_DISTANCE, siteModel.getNearByDistance());
				_values.put(OpenHelper.TT_COUNT, siteModel.getTt_count());
				_values.put(OpenHelper.CUSTOMER_NAME, siteModel.getCustomer_name());
				_values.put(OpenHelper.CUSTOMER_INTERVAL, siteModel.getCustomer_interval());
				_values.put(OpenHelper.ZONE_NAME, siteModel.getZone_name());
				_values.put(OpenHelper.ZONE_ID, siteModel.getZone_id());
				_values.put(OpenHelper.CIRCLE_NAME, siteModel.getCircle_name());
				_values.put(OpenHelper.CIRCLE_ID, siteModel.getCircle_id());
				_values.put(OpenHelper.CLUSTER_NAME, siteModel.getCluster_name());
				_values.put(OpenHelper.CLUSTER_ID, siteModel.getCluster_id());
				_values.put(OpenHelper.SITE_VISIT_COUNT, siteModel.getSite_visit_count());
				_values.put(OpenHelper.VISIT_DATE, siteModel.getVisit_date());
				// doesSiteIDExist returns false for an empty id, so a site with an empty id always
				// goes down the insert path.
				if (!doesSiteIDExist(siteModel.getSiteid())) {
					db.insert(OpenHelper.SITE_TABLE, null, _values);
				} else {
					// An update leaves in place any column that is not in _values.
					db.update(OpenHelper.SITE_TABLE, _values, OpenHelper.SITEID + " = ?", new String[]{siteModel.getSiteid()});
				}
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Returns true only when a SITE_TABLE row with this id exists and the id is not empty. A query
	 * failure is printed and counts as "not found". The empty-string check runs after the query,
	 * so for "" the query still executes and its answer is discarded.
	 */
	public boolean doesSiteIDExist(String siteID) {
		boolean _exist = false;
		try {
			String query = "SELECT * FROM SITE_TABLE WHERE siteid = ?";
			Cursor cs = db.rawQuery(query, new String[]{siteID});
			if (cs.moveToNext()) {
				_exist = true;
			}
			cs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if(! siteID.isEmpty()) {
			return _exist;
		}
		return false;
	}

	/**
	 * Inserts one site from separate strings with bound parameters. The 21 values in the array
	 * must stay in the same order as the 21 column names listed. site_visit_count and visit_date
	 * are not listed, so they start as NULL. There is no existence check, and execSQL throws an
	 * SQLException if the site id is already stored.
	 */
	public void insertSingleData(String siteid, String sitename, String location, String site_latitude, String site_longitude
			, String owner_name, String contact_no, String image, String image2, String radius, String near_by_distance
			, String tt_count, String customer_id, String customer_name, String zone_name, String zone_id, String circle_name
			, String circle_id, String cluster_name, String cluster_id, String customer_interval)
	{
		//Insert Site table data
		db.execSQL("insert into " + OpenHelper.SITE_TABLE + "(" + OpenHelper.SITEID + "," + OpenHelper.SITENAME + "," + OpenHelper.LOCATION + ","
				+ OpenHelper.SITE_LATITUDE + "," + OpenHelper.SITE_LONGITUDE + "," + OpenHelper.OWNER_NAME + ","
				+ OpenHelper.CONTACT_NO + "," + OpenHelper.IMAGE + "," + OpenHelper.IMAGE2 + "," + OpenHelper.RADIUS + ","
				+ OpenHelper.NEAR_BY_DISTANCE + "," + OpenHelper.TT_COUNT + "," + OpenHelper.CUSTOMER_ID + ","
				+ OpenHelper.CUSTOMER_NAME + "," + OpenHelper.ZONE_NAME + "," + OpenHelper.ZONE_ID + ","
				+ OpenHelper.CIRCLE_NAME + "," + OpenHelper.CIRCLE_ID + "," + OpenHelper.CLUSTER_NAME + ","
				+ OpenHelper.CLUSTER_ID + "," + OpenHelper.CUSTOMER_INTERVAL + ")" + " values("
				+ "?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?)",
				new Object[]{siteid, sitename, location, site_latitude, site_longitude, owner_name, contact_no,
						image, image2, radius, near_by_distance, tt_count, customer_id, customer_name,
						zone_name, zone_id, circle_name, circle_id, cluster_name, cluster_id, customer_interval});
	}

	/**
	 * queryNumEntries returns a long row count; the cast to int holds for any count below about
	 * 2.1 billion.
	 */
	public int getSiteTableCount()
	{
		int siteTableCount;
		siteTableCount = (int) DatabaseUtils.queryNumEntries(db, OpenHelper.SITE_TABLE);
		Log.e(TAG, "Site table data count==>" + siteTableCount);
		return siteTableCount;
	}

	/**
	 * Counts SITE_VISIT_SUBMISSION_TABLE rows, which is one per site code that has a stored
	 * submission.
	 */
	public int getHrVistSitesCount()
	{
		// Number of submitted site visits
		int siteTableCount;
		siteTableCount = (int) DatabaseUtils.queryNumEntries(db, OpenHelper.SITE_VISIT_SUBMISSION_TABLE);
		Log.e(TAG, "Site table data count==>" + siteTableCount);
		return siteTableCount;
	}

	/**
	 * Deleting an id that is not stored matches no row and raises no error.
	 */
	public void deleteSite(String siteID)
	{
		db.execSQL("DELETE FROM " + OpenHelper.SITE_TABLE + " WHERE " + OpenHelper.SITEID + "=?", new Object[]{siteID});
	}

	/**
	 * Overwrites only the image column of one site. An unknown site id updates no row and reports
	 * nothing.
	 */
	public void updateSiteTableData(String siteid, String image)
	{
		String query1 = "UPDATE " + OpenHelper.SITE_TABLE
				+ " SET " + OpenHelper.IMAGE + " = ? WHERE "
				+ OpenHelper.SITEID + " = ?";
		db.execSQL(query1, new Object[]{image, siteid});
	}

	/**
	 * Sets the visit count to the given value rather than adding to it. A caller that increments
	 * reads getSiteVisitCount first and passes the new total.
	 */
	public void updateSiteVisitCount(String siteid, int count)
	{
		String query1 = "UPDATE " + OpenHelper.SITE_TABLE
				+ " SET " + OpenHelper.SITE_VISIT_COUNT + " = ? WHERE "
				+ OpenHelper.SITEID + " = ?";
		db.execSQL(query1, new Object[]{count, siteid});
	}
	/**
	 * Overwrites visit_date as given. getSiteVisitCountList sorts this column as text, so date
	 * strings must be written in one fixed format for that order to follow time.
	 */
	public void updateSiteVisitDate(String siteid,String visit_date)
	{
		String query1 = "UPDATE " + OpenHelper.SITE_TABLE
				+ " SET " + OpenHelper.VISIT_DATE + " = ? WHERE "
				+ OpenHelper.SITEID + " = ?";
		db.execSQL(query1, new Object[]{visit_date, siteid});
	}

	/**
	 * Same pattern as updateSiteTableData, but for the image2 column.
	 */
	public void updateSiteTableDataImage2(String siteid, String image2)
	{
		String query1 = "UPDATE " + OpenHelper.SITE_TABLE
				+ " SET " + OpenHelper.IMAGE2 + " = ? WHERE "
				+ OpenHelper.SITEID + " = ?";
		db.execSQL(query1, new Object[]{image2, siteid});
	}

	/**
	 * Returns the stored visit count, or 0 when no row matches. siteid is the primary key, so the
	 * loop runs at most once.
	 */
	public int getSiteVisitCount(String siteID) {
		int visit_count = 0;

		String selectQuery = "SELECT * FROM " +  OpenHelper.SITE_TABLE
				+ "  WHERE " + OpenHelper.SITEID + " = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(siteID)});

		while (cursor.moveToNext()) {
			visit_count = cursor.getInt(cursor.getColumnIndex(OpenHelper.SITE_VISIT_COUNT));
		}
		cursor.close();
		return visit_count;
	}

	/**
	 * Maps every SITE_TABLE row to a SiteModel in the order SQLite returns them. Any exception
	 * inside the loop is caught outside it. Reading stops at the failing row, and the sites read
	 * before it are still returned.
	 */
	public ArrayList<SiteModel> getSiteList()
	{
		ArrayList<SiteModel> siteModels = new ArrayList<>();
		try
		{
			String selectQuery = "SELECT  * FROM " + OpenHelper.SITE_TABLE;
			Cursor cursor = db.rawQuery(selectQuery, null);
			//looping through all rows and adding to list
			while (cursor.moveToNext())
			{
				SiteModel siteModel = new SiteModel();
				siteModel.setSiteid(cursor.getString(cursor.getColumnIndex(OpenHelper.SITEID)));
				siteModel.setSitename(cursor.getString(cursor.getColumnIndex(OpenHelper.SITENAME)));
				siteModel.setLocation(cursor.getString(cursor.getColumnIndex(OpenHelper.LOCATION)));
				siteModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				siteModel.setSite_latitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LATITUDE)));
				siteModel.setSite_longitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LONGITUDE)));
				siteModel.setOwner_name(cursor.getString(cursor.getColumnIndex(OpenHelper.OWNER_NAME)));
				siteModel.setContact_no(cursor.getString(cursor.getColumnIndex(OpenHelper.CONTACT_NO)));
				siteModel.setImage(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE)));
				siteModel.setImage2(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE2)));
				siteModel.setRadius(cursor.getString(cursor.getColumnIndex(OpenHelper.RADIUS)));
				// near_by_distance is TEXT. A NULL or non-numeric value makes Double.parseDouble
				// throw, which ends the read through the catch below, leaving out this row and
				// every later one.
				siteModel.setNearByDistance(Double.parseDouble(cursor.getString(cursor.getColumnIndex(OpenHelper.NEAR_BY_DISTANCE))));
				siteModel.setTt_count(cursor.getString(cursor.getColumnIndex(OpenHelper.TT_COUNT)));
				siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_NAME)));
				siteModel.setZone_name(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_NAME)));
				siteModel.setZone_id(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_ID)));
				siteModel.setCircle_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_NAME)));
				siteModel.setCircle_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_ID)));
				siteModel.setCluster_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_NAME)));
				siteModel.setCluster_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_ID)));
				siteModel.setSite_visit_count(cursor.getInt(cursor.getColumnIndex(OpenHelper.SITE_VISIT_COUNT)));
				siteModel.setVisit_date(cursor.getString(cursor.getColumnIndex(OpenHelper.VISIT_DATE)));
				// getInt reads the INTEGER interval, and the model stores it back as a string, so
				// an interval of 30 becomes "30".
				siteModel.setCustomer_interval(String.valueOf(cursor.getInt(cursor.getColumnIndex(OpenHelper.CUSTOMER_INTERVAL))));
				siteModels.add(siteModel);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return siteModels;
	}


	/**
	 * Chooses the query from a mode string. "1" keeps sites visited at least once, highest count
	 * first. "2" and "3" keep sites with a visit_date, oldest or newest text first. A null mode
	 * throws in the switch, and the catch then returns an empty list.
	 */
	public ArrayList<SiteModel> getSiteVisitCountList(String sites_visit) {
		ArrayList<SiteModel> siteModels = new ArrayList<>();
		try
		{
			String selectQuery="";
			switch(sites_visit)
			{
				case "1":
					selectQuery = "SELECT * FROM " +  OpenHelper.SITE_TABLE
							+ " WHERE " + OpenHelper.SITE_VISIT_COUNT + " > 0 ORDER BY " + OpenHelper.SITE_VISIT_COUNT + " DESC";
					break;

				case "2":
					selectQuery = "SELECT * FROM " +  OpenHelper.SITE_TABLE
							+ " WHERE " + OpenHelper.VISIT_DATE + " != '' ORDER BY " + OpenHelper.VISIT_DATE + " ASC";
					break;
				case "3":
					selectQuery = "SELECT * FROM " +  OpenHelper.SITE_TABLE
							+ " WHERE " + OpenHelper.VISIT_DATE + " != '' ORDER BY " + OpenHelper.VISIT_DATE + " DESC";
					break;
			}

			Cursor cursor = db.rawQuery(selectQuery, null);

			//looping through all rows and adding to list
			while (cursor.moveToNext())
			{
				SiteModel siteModel = new SiteModel();
				siteModel.setSiteid(cursor.getString(cursor.getColumnIndex(OpenHelper.SITEID)));
				siteModel.setSitename(cursor.getString(cursor.getColumnIndex(OpenHelper.SITENAME)));
				siteModel.setLocation(cursor.getString(cursor.getColumnIndex(OpenHelper.LOCATION)));
				siteModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				siteModel.setSite_latitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LATITUDE)));
				siteModel.setSite_longitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LONGITUDE)));
				siteModel.setOwner_name(cursor.getString(cursor.getColumnIndex(OpenHelper.OWNER_NAME)));
				siteModel.setContact_no(cursor.getString(cursor.getColumnIndex(OpenHelper.CONTACT_NO)));
				siteModel.setImage(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE)));
				siteModel.setImage2(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE2)));
				siteModel.setRadius(cursor.getString(cursor.getColumnIndex(OpenHelper.RADIUS)));
				// Same parse as in getSiteList: a bad distance ends the read here, and the earlier
				// rows are kept.
				siteModel.setNearByDistance(Double.parseDouble(cursor.getString(cursor.getColumnIndex(OpenHelper.NEAR_BY_DISTANCE))));
				siteModel.setTt_count(cursor.getString(cursor.getColumnIndex(OpenHelper.TT_COUNT)));
				siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_NAME)));
				siteModel.setZone_name(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_NAME)));
				siteModel.setZone_id(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_ID)));
				siteModel.setCircle_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_NAME)));
				siteModel.setCircle_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_ID)));
				siteModel.setCluster_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_NAME)));
				siteModel.setCluster_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_ID)));
				siteModel.setSite_visit_count(cursor.getInt(cursor.getColumnIndex(OpenHelper.SITE_VISIT_COUNT)));
				siteModel.setVisit_date(cursor.getString(cursor.getColumnIndex(OpenHelper.VISIT_DATE)));

				siteModels.add(siteModel);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return siteModels;
	}


	/**
	 * Reads every site like getSiteList, with no filter or ORDER BY, and does not fill
	 * customer_interval.
	 */
	public ArrayList<SiteModel> getSiteRecentVisitList()
	{
		ArrayList<SiteModel> siteModels = new ArrayList<>();
		try
		{
			String selectQuery = "SELECT  * FROM " + OpenHelper.SITE_TABLE;
			Cursor cursor = db.rawQuery(selectQuery, null);
			//looping through all rows and adding to list
			while (cursor.moveToNext())
			{
				SiteModel siteModel = new SiteModel();
				siteModel.setSiteid(cursor.getString(cursor.getColumnIndex(OpenHelper.SITEID)));
				siteModel.setSitename(cursor.getString(cursor.getColumnIndex(OpenHelper.SITENAME)));
				siteModel.setLocation(cursor.getString(cursor.getColumnIndex(OpenHelper.LOCATION)));
				siteModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				siteModel.setSite_latitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LATITUDE)));
				siteModel.setSite_longitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LONGITUDE)));
				siteModel.setOwner_name(cursor.getString(cursor.getColumnIndex(OpenHelper.OWNER_NAME)));
				siteModel.setContact_no(cursor.getString(cursor.getColumnIndex(OpenHelper.CONTACT_NO)));
				siteModel.setImage(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE)));
				siteModel.setImage2(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE2)));
				siteModel.setRadius(cursor.getString(cursor.getColumnIndex(OpenHelper.RADIUS)));
				siteModel.setNearByDistance(Double.parseDouble(cursor.getString(cursor.getColumnIndex(OpenHelper.NEAR_BY_DISTANCE))));
				siteModel.setTt_count(cursor.getString(cursor.getColumnIndex(OpenHelper.TT_COUNT)));
				siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_NAME)));
				siteModel.setZone_name(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_NAME)));
				siteModel.setZone_id(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_ID)));
				siteModel.setCircle_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_NAME)));
				siteModel.setCircle_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_ID)));
				siteModel.setCluster_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_NAME)));
				siteModel.setCluster_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_ID)));
				siteModel.setSite_visit_count(cursor.getInt(cursor.getColumnIndex(OpenHelper.SITE_VISIT_COUNT)));
				siteModel.setVisit_date(cursor.getString(cursor.getColumnIndex(OpenHelper.VISIT_DATE)));
				siteModels.add(siteModel);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return siteModels;
	}

	/**
	 * Appends the downloaded questions in one transaction. Nothing checks for rows already stored,
	 * so loading twice doubles them unless deleteQuestionTable runs first. SERVICE_ID receives the
	 * question's own id, and LINKED_SERVICE_ID receives its service.
	 */
	public void setQuestionsData(ArrayList<QuestionModel> cedarQuestionsModels)
	{
		db.beginTransaction();
		try
		{
			ContentValues _values = new ContentValues();
			for (QuestionModel questionsMapping : cedarQuestionsModels)
			{
				_values.put(OpenHelper.SERVICE_ID, questionsMapping.getId());
				_values.put(OpenHelper.QUESTION_ID, questionsMapping.getQuestion_id());
				_values.put(OpenHelper.CUSTOMER_ID, questionsMapping.getCustomer_id());
				_values.put(OpenHelper.LANGUAGE_ID, questionsMapping.getLanguage_id());
				_values.put(OpenHelper.TOOL_TYPE, questionsMapping.getTool_type());
				_values.put(OpenHelper.LINKED_SERVICE_ID, questionsMapping.getService_id());
				_values.put(OpenHelper.ANSWER_TYPE_STATUS, questionsMapping.getAnswer_type_status());
				_values.put(OpenHelper.QUESTION, questionsMapping.getQuestion());
				_values.put(OpenHelper.VALIDATION_SIZE, questionsMapping.getValidation_size());
				_values.put(OpenHelper.VALIDATION_SPECIAL_CHAR, questionsMapping.getValidation_special_char());
				_values.put(OpenHelper.IMAGE_FLAG, questionsMapping.getImage_flag());
				_values.put(OpenHelper.ANSWER, questionsMapping.getAnswer());
				db.insert(OpenHelper.QUESTION_TABLE, null, _values);
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Appends answer options in one transaction, with no duplicate check. deleteAnswerTable clears
	 * them first when a fresh set replaces an old one.
	 */
	public void setAnswerData(ArrayList<AnswerModel> cedarAnswerMappingArrayList)
	{
		db.beginTransaction();
		try
		{
			ContentValues _values = new ContentValues();
			for (AnswerModel answerMapping : cedarAnswerMappingArrayList)
			{
				_values.put(OpenHelper.QUESTION_ID, answerMapping.getQuestion_id());
				_values.put(OpenHelper.LANGUAGE_ID, answerMapping.getLanguage_id());
				_values.put(OpenHelper.CUSTOMER_ID, answerMapping.getCustomer_id());
				_values.put(OpenHelper.ANSWER, answerMapping.getAnswer());
				// The reason flag is written under IMAGE_FLAG, which is the same "image_flag"
				// column that getAnswerList reads through REASON_FLAG.
				_values.put(OpenHelper.IMAGE_FLAG, answerMapping.getReason_flag());
				_values.put(OpenHelper.DEFAULT_SELECT, answerMapping.getDefault_select());
				db.insert(OpenHelper.ANSWER_TABLE, null, _values);
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Removes every question row but keeps the table. AUTOINCREMENT does not reuse the old
	 * sync_service_id values.
	 */
	public void deleteQuestionTable()
	{
		db.execSQL("DELETE FROM " + OpenHelper.QUESTION_TABLE);
	}

	public void deleteAnswerTable()
	{
		db.execSQL("DELETE FROM " + OpenHelper.ANSWER_TABLE);
	}

	/**
	 * Row count for QUESTION_TABLE, cast from long as in getSiteTableCount.
	 */
	public int getQuestionTableCount()
	{
		int questionTableCount = (int) DatabaseUtils.queryNumEntries(db, OpenHelper.QUESTION_TABLE);
		Log.e(TAG, "Question table data count==>" + questionTableCount);
		return questionTableCount;
	}

	/**
	 * Returns the questions stored for one language and one linked service id, in storage order.
	 * Both values are bound as parameters, so quotes in them do not change the query.
	 */
	public ArrayList<QuestionModel> getQuestionList(String customer_id, String language_id, String service_id)
	{
		ArrayList<QuestionModel> questionsModelArrayList = new ArrayList<>();
		try
		{
			// Only language_id and the linked service_id column take part in the WHERE clause.
			String selectQuery = "SELECT  * FROM " + OpenHelper.QUESTION_TABLE+" WHERE "+OpenHelper.LANGUAGE_ID+" = ? AND "+OpenHelper.LINKED_SERVICE_ID+" = ?";
			Log.e(TAG," Question Query==> "+selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, new String[]{language_id, service_id});
			while (cursor.moveToNext())
			{
				QuestionModel questionsModel = new QuestionModel();
				questionsModel.setId(cursor.getString(cursor.getColumnIndex(OpenHelper.SERVICE_ID)));
				questionsModel.setQuestion_id(cursor.getString(cursor.getColumnIndex(OpenHelper.QUESTION_ID)));
				questionsModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				questionsModel.setLanguage_id(cursor.getString(cursor.getColumnIndex(OpenHelper.LANGUAGE_ID)));
				questionsModel.setTool_type(cursor.getString(cursor.getColumnIndex(OpenHelper.TOOL_TYPE)));
				questionsModel.setService_id(cursor.getString(cursor.getColumnIndex(OpenHelper.LINKED_SERVICE_ID)));
				questionsModel.setQuestion(cursor.getString(cursor.getColumnIndex(OpenHelper.QUESTION)));
				questionsModel.setAnswer_type_status(cursor.getString(cursor.getColumnIndex(OpenHelper.ANSWER_TYPE_STATUS)));
				questionsModel.setValidation_size(cursor.getString(cursor.getColumnIndex(OpenHelper.VALIDATION_SIZE)));
				questionsModel.setValidation_special_char(cursor.getString(cursor.getColumnIndex(OpenHelper.VALIDATION_SPECIAL_CHAR)));
				questionsModel.setImage_flag(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE_FLAG)));
				questionsModel.setAnswer(cursor.getString(cursor.getColumnIndex(OpenHelper.ANSWER)));
				questionsModelArrayList.add(questionsModel);
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return questionsModelArrayList;
	}

	/**
	 * Builds an IN list from `question` as-is, so it must already be a valid SQL list such as 4,7
	 * or '4','7'. The language is fixed at '1' and the service id is bound. Returns the question
	 * text of the last matching row, or "" when nothing matches or the query fails.
	 */
	public String getEnglishQuestionName(String question_id, String question, String service_id )
	{
		String question_name = "";
		try
		{
			String selectQuery = "SELECT  * FROM " + OpenHelper.QUESTION_TABLE+" WHERE "+OpenHelper.QUESTION_ID+" IN ( "+question+" ) AND "+OpenHelper.LANGUAGE_ID+" = '1' AND "+OpenHelper.LINKED_SERVICE_ID+" = ?";
			Log.e(TAG," Question Query==> "+selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, new String[]{service_id});
			while (cursor.moveToNext())
			{
				question_name = cursor.getString(cursor.getColumnIndex(OpenHelper.QUESTION));
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return question_name;
	}

	/**
	 * Returns the answer options for one question id in one language, both bound as parameters;
	 * the customer_id argument does not enter the query.
	 */
	public ArrayList<AnswerModel> getAnswerList(String question_id, String language_id, String customer_id)
	{
		ArrayList<AnswerModel> answerModelArrayList = new ArrayList<>();
		try
		{
			String selectQuery = "SELECT  * FROM " + OpenHelper.ANSWER_TABLE+" WHERE "+OpenHelper.QUESTION_ID+" = ? AND "+OpenHelper.LANGUAGE_ID+" = ?";
			Log.e(TAG," Answer Query==> "+selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, new String[]{question_id, language_id});
			while (cursor.moveToNext())
			{
				AnswerModel answerModel = new AnswerModel();
				answerModel.setQuestion_id(cursor.getString(cursor.getColumnIndex(OpenHelper.QUESTION_ID)));
				answerModel.setLanguage_id(cursor.getString(cursor.getColumnIndex(OpenHelper.LANGUAGE_ID)));
				answerModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				answerModel.setAnswer(cursor.getString(cursor.getColumnIndex(OpenHelper.ANSWER)));
				answerModel.setReason_flag(cursor.getString(cursor.getColumnIndex(OpenHelper.REASON_FLAG)));
				// default_select is copied only when it is not empty. A NULL here makes isEmpty
				// throw, the catch ends the loop, and the answers read so far are returned.
				String default_select = cursor.getString(cursor.getColumnIndex(OpenHelper.DEFAULT_SELECT));
				if(!default_select.isEmpty())
				{
					answerModel.setDefault_select(default_select);
				}
				answerModelArrayList.add(answerModel);
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return answerModelArrayList;
	}

	/**
	 * Inserts languages in one transaction. id is this table's primary key, and
	 * SQLiteDatabase.insert returns -1 on a conflict instead of throwing, so a repeated id is
	 * skipped while the rest still commit.
	 */
	public void setLanguageTypeArrayList(ArrayList<LanguageTypeModel> languageTypeModelArrayList)
	{
		db.beginTransaction();
		try
		{
			ContentValues _values = new ContentValues();
			for (LanguageTypeModel languageTypeModel : languageTypeModelArrayList)
			{
				_values.put(OpenHelper.SERVICE_ID, languageTypeModel.getId());
				_values.put(OpenHelper.NAME, languageTypeModel.getName());
				db.insert(OpenHelper.LANGUAGE_TYPE, null, _values);
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}

	//Get All Language Types
	public ArrayList<LanguageTypeModel> getLanguageTypeList()
	{
		// Every stored language in storage order; an error ends the read and returns what was
		// collected.
		ArrayList<LanguageTypeModel> languageTypeModelArrayList = new ArrayList<>();
		try
		{
			String selectQuery = "SELECT  * FROM " + OpenHelper.LANGUAGE_TYPE;
			Cursor cursor = db.rawQuery(selectQuery, null);
			while (cursor.moveToNext())
			{
				LanguageTypeModel languageTypeModel = new LanguageTypeModel();
				languageTypeModel.setId(cursor.getString(cursor.getColumnIndex(OpenHelper.SERVICE_ID)));
				languageTypeModel.setName(cursor.getString(cursor.getColumnIndex(OpenHelper.NAME)));
				languageTypeModelArrayList.add(languageTypeModel);
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return languageTypeModelArrayList;
	}

	//Delete All Language Type Data
	public void deleteLanguageTypeArrayList()
	{
		// Empties LANGUAGE_TYPE, so the next setLanguageTypeArrayList can reload ids that were
		// stored before.
		db.execSQL("DELETE FROM " + OpenHelper.LANGUAGE_TYPE);
	}


	/**
	 * Row count of SERVICE_TABLE; the log text is the same one used for the customer service
	 * count.
	 */
	public int getServiceTableCount()
	{
		int serviceTableCount = (int) DatabaseUtils.queryNumEntries(db, OpenHelper.SERVICE_TABLE);
		Log.e(TAG, "Service table data count==>" + serviceTableCount);
		return serviceTableCount;
	}

	/**
	 * Appends services in one transaction. The autoincrement key means the same service id can be
	 * stored twice; deleteServiceTable empties the table before a reload.
	 */
	public void setServiceTableList(ArrayList<ServiceModel> serviceModelArrayList)
	{
		db.beginTransaction();
		try
		{
			ContentValues _values = new ContentValues();
			for (ServiceModel serviceModel : serviceModelArrayList)
			{
				_values.put(OpenHelper.SERVICE_ID, serviceModel.getId());
				_values.put(OpenHelper.SERVICE_TYPE, serviceModel.getService_type());
				_values.put(OpenHelper.CUSTOMER_ID, serviceModel.getCustomer_id());
				db.insert(OpenHelper.SERVICE_TABLE, null, _values);
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}

	//Get Services with the given ids
	public ArrayList<ServiceModel> getServiceList(String allSelectedServices)
	{
		// allSelectedServices is placed inside IN (...) unchanged, so the caller passes a ready
		// list such as 2,5,9. A malformed list makes rawQuery throw, and the catch returns an
		// empty list.
		ArrayList<ServiceModel> serviceModelArrayList = new ArrayList<>();
		try
		{
			String selectQuery = "SELECT  * FROM " + OpenHelper.SERVICE_TABLE + " WHERE "+OpenHelper.SERVICE_ID+" IN ("+allSelectedServices+")";
			Log.e(TAG, "Service Query==> " + selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, null);
			while (cursor.moveToNext())
			{
				ServiceModel serviceModel = new ServiceModel();
				serviceModel.setId(cursor.getString(cursor.getColumnIndex(OpenHelper.SERVICE_ID)));
				serviceModel.setService_type(cursor.getString(cursor.getColumnIndex(OpenHelper.SERVICE_TYPE)));
				serviceModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				serviceModelArrayList.add(serviceModel);
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return serviceModelArrayList;
	}

	//Customer Services Table

	public int getCustomerServiceTableCount()
	{
		// Row count of CUSTOMER_SERVICE_TABLE; the log label says "Service table".
		int customerServiceTableCount = (int) DatabaseUtils.queryNumEntries(db, OpenHelper.CUSTOMER_SERVICE_TABLE);
		Log.e(TAG, "Service table data count==>" + customerServiceTableCount);
		return customerServiceTableCount;
	}

	/**
	 * Appends service links for customers in one transaction, with no duplicate check.
	 * getCustomerServiceList reads them back by customer id.
	 */
	public void setCustomerServiceTableList(ArrayList<CustomerServiceModel> customerServiceModelArrayList)
	{
		db.beginTransaction();
		try
		{
			ContentValues _values = new ContentValues();
			for (CustomerServiceModel customerServicesModel : customerServiceModelArrayList)
			{
				_values.put(OpenHelper.LINKED_SERVICE_ID, customerServicesModel.getService_id());
				_values.put(OpenHelper.TEMPID, customerServicesModel.getTempid());
				_values.put(OpenHelper.CUSTOMER_ID, customerServicesModel.getCustomer_id());
				db.insert(OpenHelper.CUSTOMER_SERVICE_TABLE, null, _values);
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}

	// Insert or update site visit submissions
	public void insertSiteVisitSubmission( ArrayList<VisitSubmissionModel> visitSubmissionModels )
	{
		// Upsert by site code in one transaction. CONFLICT_IGNORE makes insert return -1 when the
		// code already has a row, and the update then replaces that row's record date. So
		// submitting site X twice leaves one row holding the second time.
		db.beginTransaction();
		try
		{
			ContentValues _values = new ContentValues();
			for( VisitSubmissionModel submissionModel : visitSubmissionModels )
			{
				_values.put(OpenHelper.SITE_CODE, submissionModel.getSiteCode());
				_values.put(OpenHelper.RECORD_DATE, submissionModel.getSubmitTime() );
				long result = db.insertWithOnConflict(OpenHelper.SITE_VISIT_SUBMISSION_TABLE, null, _values, SQLiteDatabase.CONFLICT_IGNORE);
				if (result == -1) {
					// The WHERE value comes from the model's siteCode field while the insert used
					// getSiteCode(). Both must hold the same code for the update to hit the row.
					db.update(OpenHelper.SITE_VISIT_SUBMISSION_TABLE, _values, OpenHelper.SITE_CODE + "= ?", new String[]{submissionModel.siteCode});
				}

			}

			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}


	/**
	 * Returns the stored record date for a site code, or "" when none is stored. Because site_code
	 * is the primary key, at most one row matches. The inner catch turns a read failure into "".
	 */
	public String getSubmittedSiteVisit( String site_code ){
		String selectQuery = "select "+OpenHelper.RECORD_DATE+" from " + OpenHelper.SITE_VISIT_SUBMISSION_TABLE+" WHERE "
						+OpenHelper.SITE_CODE+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(site_code)});
		String record_date="";
		while (cursor.moveToNext())
		{
			try {
				record_date = cursor.getString(cursor.getColumnIndex(OpenHelper.RECORD_DATE));
			}catch (Exception e){
				record_date = "";
			}
		}
		cursor.close();
		return record_date ;
	}

	/**
	 * Returns the site's customer_interval, or 0 when the site is missing or the read fails.
	 */
	public int getTimeIntervalForSite( String siteid ){
		int  timerInterval=0;

		String selectQuery = "select "+OpenHelper.CUSTOMER_INTERVAL+" from " + OpenHelper.SITE_TABLE+" WHERE "
				+OpenHelper.SITEID+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(siteid)});
		while (cursor.moveToNext())
		{
			try {
				timerInterval = cursor.getInt(cursor.getColumnIndex(OpenHelper.CUSTOMER_INTERVAL));
			}catch (Exception e){
				timerInterval = 0;
			}
		}
		cursor.close();
		return timerInterval ;
	}


	/**
	 * Bound lookup of every CUSTOMER_SERVICE_TABLE row whose customer_id equals userid.
	 */
	public ArrayList<CustomerServiceModel> getCustomerServiceList(String userid)
	{
		ArrayList<CustomerServiceModel> customerServiceModelArrayList = new ArrayList<>();
		try
		{
			String selectQuery = "SELECT  * FROM " + OpenHelper.CUSTOMER_SERVICE_TABLE + " WHERE "+OpenHelper.CUSTOMER_ID+" = ?";
			Log.e(TAG, "Customer Service Query==> " + selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});
			while (cursor.moveToNext())
			{
				CustomerServiceModel customerServiceModel = new CustomerServiceModel();
				customerServiceModel.setService_id(cursor.getString(cursor.getColumnIndex(OpenHelper.LINKED_SERVICE_ID)));
				customerServiceModel.setTempid(cursor.getString(cursor.getColumnIndex(OpenHelper.TEMPID)));
				customerServiceModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				customerServiceModelArrayList.add(customerServiceModel);
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return customerServiceModelArrayList;
	}

	/**
	 * Appends one pending API call to SYNC_TABLE with bound values, so ROW_ID grows with each
	 * call. A failed insert is printed and dropped, and the caller is not told.
	 */
	public void insertSyncData(String API_name, String params, String image_params, String no_of_try)
	{
		String query = "INSERT INTO " + OpenHelper.SYNC_TABLE + " (" + OpenHelper.API_NAME + "," + OpenHelper.PARAMS + ","
				+ OpenHelper.IMAGE_PARAMS + "," + OpenHelper.NO_OF_TRY + ")" + " VALUES (?,?,?,?)";
		try
		{
			Log.d(TAG, query);
			db.execSQL(query, new Object[]{API_name, params, image_params, no_of_try});
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True when SYNC_TABLE holds at least one row. A query error counts as nothing to sync.
	 */
	public boolean isSyncingNeeded()
	{
		boolean _rowExists = false;
		try
		{
			String Query = "SELECT * FROM " + OpenHelper.SYNC_TABLE;
			Log.d(TAG, Query);
			Cursor cursor = db.rawQuery(Query, null);
			if (cursor.moveToNext())
			{
				_rowExists = true;
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return _rowExists;
	}

	/**
	 * Copies the first row the SELECT returns into a new SyncingModel. The query has no ORDER BY.
	 * When the table is empty, every field stays at the SyncingModel defaults. The name, params
	 * and image params are set before the try count is parsed, so a non-numeric try count leaves
	 * those three filled and only the count unset.
	 */
	public SyncingModel getRecordToSync()
	{
		SyncingModel syncingModel = new SyncingModel();
		try
		{
			String Query = "SELECT " + OpenHelper.API_NAME + "," + OpenHelper.PARAMS + "," + OpenHelper.IMAGE_PARAMS + "," + OpenHelper.NO_OF_TRY + " FROM " + OpenHelper.SYNC_TABLE;
			Log.d(TAG, Query);
			Cursor cursor = db.rawQuery(Query, null);
			if (cursor.moveToNext())
			{
				try
				{
					syncingModel.setAPI_name((cursor.getString(0)));
					syncingModel.setParams((cursor.getString(1)));
					syncingModel.setImageParams((cursor.getString(2)));
					int no_of_try = Integer.parseInt(cursor.getString(3));
					syncingModel.setNo_of_tries(no_of_try);
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return syncingModel;
	}

	/**
	 * Same as insertSyncData, but for QUESTION_SYNC_TABLE.
	 */
	public void insertQuestionSyncData(String API_name, String params, String image_params, String no_of_try)
	{
		String query = "INSERT INTO " + OpenHelper.QUESTION_SYNC_TABLE + " (" + OpenHelper.API_NAME + "," + OpenHelper.PARAMS + ","
				+ OpenHelper.IMAGE_PARAMS + "," + OpenHelper.NO_OF_TRY + ")" + " VALUES (?,?,?,?)";
		try
		{
			Log.d(TAG, query);
			db.execSQL(query, new Object[]{API_name, params, image_params, no_of_try});
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True when QUESTION_SYNC_TABLE holds at least one row; errors count as false.
	 */
	public boolean isQuestionSyncingNeeded()
	{
		boolean _rowExists = false;
		try
		{
			String Query = "SELECT * FROM " + OpenHelper.QUESTION_SYNC_TABLE;
			Log.d(TAG, Query);
			Cursor cursor = db.rawQuery(Query, null);
			if (cursor.moveToNext())
			{
				_rowExists = true;
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return _rowExists;
	}

	/**
	 * Same read as getRecordToSync, against QUESTION_SYNC_TABLE.
	 */
	public SyncingModel getQuestionRecordToSync()
	{
		SyncingModel syncingModel = new SyncingModel();
		try
		{
			String Query = "SELECT " + OpenHelper.API_NAME + "," + OpenHelper.PARAMS + "," + OpenHelper.IMAGE_PARAMS + "," + OpenHelper.NO_OF_TRY + " FROM " + OpenHelper.QUESTION_SYNC_TABLE;
			Log.d(TAG, Query);
			Cursor cursor = db.rawQuery(Query, null);
			if (cursor.moveToNext())
			{
				try
				{
					syncingModel.setAPI_name((cursor.getString(0)));
					syncingModel.setParams((cursor.getString(1)));
					syncingModel.setImageParams((cursor.getString(2)));
					int no_of_try = Integer.parseInt(cursor.getString(3));
					syncingModel.setNo_of_tries(no_of_try);
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return syncingModel;
	}

	/**
	 * Counts the pending question calls; the log label reads "Sync table".
	 */
	public int getQuestionSyncDataTableCount()
	{
		int syncDataTableCount = (int) DatabaseUtils.queryNumEntries(db, OpenHelper.QUESTION_SYNC_TABLE);
		Log.e(TAG, "Sync table data count==>" + syncDataTableCount);
		return syncDataTableCount;
	}


	/**
	 * Removes the SYNC_TABLE row with the smallest ROW_ID. With AUTOINCREMENT that is the row
	 * inserted longest ago. MIN() returns one row even on an empty table, so moveToNext still
	 * succeeds there. Unlike most methods, this one does not catch exceptions.
	 */
	public void deleteFirstRow()
	{
		String Query = "SELECT MIN(" + OpenHelper.ROW_ID + ") FROM " + OpenHelper.SYNC_TABLE;
		Log.d(TAG, Query);
		Cursor cursor = db.rawQuery(Query, null);
		if (cursor.moveToNext())
		{
			int rowID = cursor.getInt(0);
			db.delete(OpenHelper.SYNC_TABLE, OpenHelper.ROW_ID + "=?", new String[]{String.valueOf(rowID)});
		}
		cursor.close();
	}

	/**
	 * Same as deleteFirstRow, but for QUESTION_SYNC_TABLE.
	 */
	public void deleteQuestionTableRow()
	{
		String Query = "SELECT MIN(" + OpenHelper.ROW_ID + ") FROM " + OpenHelper.QUESTION_SYNC_TABLE;
		Log.d(TAG, Query);
		Cursor cursor = db.rawQuery(Query, null);
		if (cursor.moveToNext())
		{
			int rowID = cursor.getInt(0);
			db.delete(OpenHelper.QUESTION_SYNC_TABLE, OpenHelper.ROW_ID + "=?", new String[]{String.valueOf(rowID)});
		}
		cursor.close();
	}

	//Get Customer Name List
	public ArrayList<CustomerNameModel> getCustomerNameList()
	{
		// GROUP BY returns one row per distinct customer name, so each name appears once; NULL
		// names form one group with a null name. The count(*) column is selected but not copied
		// into the model.
		ArrayList<CustomerNameModel> customerNameModelArrayList = new ArrayList<>();

		String selectQuery = "select "+OpenHelper.CUSTOMER_NAME+","+"count(*) from " + OpenHelper.SITE_TABLE+" group by "+OpenHelper.CUSTOMER_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		while (cursor.moveToNext())
		{
			CustomerNameModel customerNameModel = new CustomerNameModel();
			customerNameModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_NAME)));
			customerNameModelArrayList.add(customerNameModel);
		}
		cursor.close();
		return customerNameModelArrayList;
	}

	//Get Zone Wise List
	public ArrayList<ZoneModel> getZoneWiseList()
	{
		// One ZoneModel per distinct zone_name in SITE_TABLE, built the same way as
		// getCustomerNameList.
		ArrayList<ZoneModel> zoneModelArrayList = new ArrayList<>();

		String selectQuery = "select "+OpenHelper.ZONE_NAME+","+"count(*) from " + OpenHelper.SITE_TABLE+" group by "+OpenHelper.ZONE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		while (cursor.moveToNext())
		{
			ZoneModel zoneModel = new ZoneModel();
			zoneModel.setZone_name(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_NAME)));
			zoneModelArrayList.add(zoneModel);
		}
		cursor.close();
		return zoneModelArrayList;
	}

	//Get Circle Wise List
	public ArrayList<CircleModel> getCircleWiseList()
	{
		// One CircleModel per distinct circle_name in SITE_TABLE.
		ArrayList<CircleModel> circleModelArrayList = new ArrayList<>();

		String selectQuery = "select "+OpenHelper.CIRCLE_NAME+","+"count(*) from " + OpenHelper.SITE_TABLE+" group by "+OpenHelper.CIRCLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		while (cursor.moveToNext())
		{
			CircleModel circleModel = new CircleModel();
			circleModel.setCircle_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_NAME)));
			circleModelArrayList.add(circleModel);
		}
		cursor.close();
		return circleModelArrayList;
	}

	//Get Cluster Wise List
	public ArrayList<ClusterModel> getClusterWiseList()
	{
		// One CluserModel per distinct cluster_name in SITE_TABLE.
		ArrayList<ClusterModel> clusterModelArrayList = new ArrayList<>();

		String selectQuery = "select "+OpenHelper.CLUSTER_NAME+","+"count(*) from " + OpenHelper.SITE_TABLE+" group by "+OpenHelper.CLUSTER_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		while (cursor.moveToNext())
		{
			ClusterModel clusterModel = new ClusterModel();
			clusterModel.setCluster_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_NAME)));
			clusterModelArrayList.add(clusterModel);
		}
		cursor.close();
		return clusterModelArrayList;
	}

	//Get Complete Filter with other Select locations
	public ArrayList<SiteModel> getTTFilterList(String and_customer , String value_customername , String where_condition, String value_zone,
												String and_circle , String value_circle , String and_cluster,String value_cluster,
												String and_date , String value_date)
	{
		// Builds one SELECT over SITE_TABLE from pairs of a column name and a ready-made IN list.
		// Column names and values are inserted as text, so each value must already be quoted SQL,
		// for example 'A','B'. An empty value drops its clause. A null value throws at isEmpty,
		// and the catch returns an empty list.
		ArrayList<SiteModel> siteModels = new ArrayList<>();
		try
		{
			if(value_customername.isEmpty())
			{
				and_customer = "";
			}
			else
			{
				// For example, and_customer "customer_name" with value "'A','B'" becomes " AND
				// customer_name in('A','B')".
				and_customer = " AND "+and_customer+" in(" + value_customername + ")";
			}

			if(value_circle.isEmpty())
			{
				and_circle = "";
			}
			else
			{
				and_circle = " AND "+and_circle+" in(" + value_circle + ")";
			}

			if(value_cluster.isEmpty())
			{
				and_cluster = "";
			}
			else
			{
				and_cluster = " AND "+and_cluster+" in(" + value_cluster + ")";
			}
			if(value_date.isEmpty())
			{
				and_date = "";
			}
			else
			{
				// The date is wrapped in quotes here. For example, and_date "visit_date" with
				// value "x" gives " AND visit_date in('x')". A value that already starts with a
				// quote drops the date clause altogether.
				if(!value_date.startsWith("'"))
				{
					and_date = " AND "+and_date+" in('" + value_date + "')";
				}
				else
				{
					and_date = "";
				}
			}

			// The zone clause is always written first, behind WHERE, with where_condition as its
			// column. The other clauses each begin with " AND ", so they chain onto it.
			String selectQuery = "select * from " + OpenHelper.SITE_TABLE + " WHERE " + where_condition + " in(" + value_zone + ")" +
					and_customer + and_circle + and_cluster + and_date;

			// Without a zone filter, drop the empty zone clause; the first following AND becomes the
			// WHERE (no other filter: no WHERE, every site)
			if(value_zone.isEmpty())
			{
				// This literal matches only when where_condition is exactly "zone_name". Traced:
				// "select * from SITE_TABLE WHERE zone_name in() AND customer_name in('A')" loses
				// its zone clause, and replaceFirst then turns the remaining "AND" into "WHERE".
				// replaceFirst takes a regex and changes the first "AND" anywhere in the string.
				selectQuery = selectQuery.replace(" WHERE zone_name in()","");
				selectQuery = selectQuery.replaceFirst("AND","WHERE");
			}
			Log.e(TAG, "Site Table Query==> " + selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, null);
			while (cursor.moveToNext())
			{
				SiteModel siteModel = new SiteModel();
				siteModel.setSiteid(cursor.getString(cursor.getColumnIndex(OpenHelper.SITEID)));
				siteModel.setSitename(cursor.getString(cursor.getColumnIndex(OpenHelper.SITENAME)));
				siteModel.setLocation(cursor.getString(cursor.getColumnIndex(OpenHelper.LOCATION)));
				siteModel.setCustomer_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_ID)));
				siteModel.setSite_latitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LATITUDE)));
				siteModel.setSite_longitude(cursor.getString(cursor.getColumnIndex(OpenHelper.SITE_LONGITUDE)));
				siteModel.setOwner_name(cursor.getString(cursor.getColumnIndex(OpenHelper.OWNER_NAME)));
				siteModel.setContact_no(cursor.getString(cursor.getColumnIndex(OpenHelper.CONTACT_NO)));
				siteModel.setImage(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE)));
				siteModel.setImage2(cursor.getString(cursor.getColumnIndex(OpenHelper.IMAGE2)));
				siteModel.setRadius(cursor.getString(cursor.getColumnIndex(OpenHelper.RADIUS)));
				// Same parse as getSiteList. A bad distance ends the loop through the catch, and
				// the sites already read are returned.
				siteModel.setNearByDistance(Double.parseDouble(cursor.getString(cursor.getColumnIndex(OpenHelper.NEAR_BY_DISTANCE))));
				siteModel.setTt_count(cursor.getString(cursor.getColumnIndex(OpenHelper.TT_COUNT)));
				siteModel.setCustomer_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CUSTOMER_NAME)));
				siteModel.setZone_name(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_NAME)));
				siteModel.setZone_id(cursor.getString(cursor.getColumnIndex(OpenHelper.ZONE_ID)));
				siteModel.setCircle_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_NAME)));
				siteModel.setCircle_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CIRCLE_ID)));
				siteModel.setCluster_name(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_NAME)));
				siteModel.setCluster_id(cursor.getString(cursor.getColumnIndex(OpenHelper.CLUSTER_ID)));
				// Visit count and visit date are not copied here; customer_interval is.
				siteModel.setCustomer_interval(String.valueOf(cursor.getInt(cursor.getColumnIndex(OpenHelper.CUSTOMER_INTERVAL))));
				siteModels.add(siteModel);
			}
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return siteModels;
	}

	/**
	 * Empties all nine tables, including queued sync rows and visit submissions, but keeps the
	 * schema. The deletes are separate statements with no transaction, so an exception part way
	 * leaves the earlier tables empty and the later ones intact.
	 */
	public void deleteAllTables()
	{
		db.execSQL("DELETE FROM " + OpenHelper.SITE_TABLE);
		db.execSQL("DELETE FROM " + OpenHelper.SERVICE_TABLE);
		db.execSQL("DELETE FROM " + OpenHelper.CUSTOMER_SERVICE_TABLE);
		db.execSQL("DELETE FROM " + OpenHelper.SYNC_TABLE);
		db.execSQL("DELETE FROM " + OpenHelper.LANGUAGE_TYPE);
		db.execSQL("DELETE FROM " + OpenHelper.QUESTION_SYNC_TABLE);
		db.execSQL("DELETE FROM " + OpenHelper.QUESTION_TABLE);
		db.execSQL("DELETE FROM " + OpenHelper.ANSWER_TABLE);
		deleteVisitSubmissionTable();
	}

	/**
	 * Empties SERVICE_TABLE so setServiceTableList can reload without doubling rows.
	 */
	public void deleteServiceTable()
	{
		db.execSQL("DELETE FROM " + OpenHelper.SERVICE_TABLE);
	}

	/**
	 * Empties CUSTOMER_SERVICE_TABLE before a fresh setCustomerServiceTableList.
	 */
	public void deleteCustomerServiceTable()
	{
		db.execSQL("DELETE FROM " + OpenHelper.CUSTOMER_SERVICE_TABLE);
	}

	/**
	 * Removes every site; setSiteSyncTableData would otherwise keep sites missing from a new
	 * download.
	 */
	public void deleteSiteTable()
	{
		db.execSQL("DELETE FROM " + OpenHelper.SITE_TABLE);
	}

	/**
	 * Clears every stored submission, which makes getHrVistSitesCount return 0 and
	 * getSubmittedSiteVisit return "" for every code.
	 */
	public void deleteVisitSubmissionTable()
	{
		db.execSQL("DELETE FROM " + OpenHelper.SITE_VISIT_SUBMISSION_TABLE);
	}

	/**
	 * Closes the shared connection. getInstance still returns this same instance afterwards, now
	 * holding the closed db, because sOMDataHelper is not cleared.
	 */
	public void close()
	{
		db.close();
	}
}
