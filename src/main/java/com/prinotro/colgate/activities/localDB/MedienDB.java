/*
 * Keeps the app's offline data in one SQLite file, medien.db: hospitals, departments, doctors, map
 * locations, provider lookups, search entries, symptom conditions and history, reminders, cart and
 * wishlist items, a language setting, and chat summaries and messages. The nested DatabaseHelper
 * builds these tables, all TEXT columns apart from two INTEGER primary keys, and rebuilds them
 * when the version changes. A caller constructs MedienDB and must call open() before anything
 * else, because every insert, query, update and delete goes through the db handle that open()
 * sets. Writers fill ContentValues by column name, while most readers copy cursor columns by
 * position into model objects, so the column order in onCreate is a contract with those readers.
 */
package com.prinotro.colgate.activities.localDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prinotro.colgate.activities.OfflineChat.chatview.ChatDataModel;
import com.prinotro.colgate.activities.OfflineChat.historylist.model.HistoryModel;
import com.prinotro.colgate.models.DoctorsModel;
import com.prinotro.colgate.models.HospitalLocationsModel;
import com.prinotro.colgate.models.HospitalModel;
import com.prinotro.colgate.models.InfermedicaModel;
import com.prinotro.colgate.models.OrderCartModel;
import com.prinotro.colgate.models.ProviderLookupModel;
import com.prinotro.colgate.models.ReminderModel;
import com.prinotro.colgate.models.SearchModel;
import com.prinotro.colgate.models.SpecialityModel;

import java.util.ArrayList;
import java.util.List;

public class MedienDB {
	/**
	 * Used only by the constructor to build the helper.
	 */
	private final Context context;

	/**
	 * Creates, upgrades and opens medien.db on demand; no disk work happens until open() asks it
	 * for a database.
	 */
	private DatabaseHelper DBHelper;
	/**
	 * Null until open() runs; every data method dereferences it, so calling any of them first
	 * throws a NullPointerException.
	 */
	private SQLiteDatabase db;

	/**
	 * Changing DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on the next open, and that
	 * drops and recreates every table, so cached lists, cart, reminders and chat all start empty
	 * again. Schema edits in onCreate reach an existing install only through such a bump, because
	 * onCreate does not run again on a file that already has a schema.
	 */
	private static final String DATABASE_NAME = "medien.db";
	private static final int DATABASE_VERSION =8;
	/**
	 * Table names as stored on disk, spellings included; changing a value makes queries target a
	 * table that an existing file does not have until the version is raised and onUpgrade rebuilds
	 * the schema.
	 */
	private static final String TABLE_HOSPTAL = "hospial";
	private static final String TABLE_DEPATMENT = "department";
	private static final String TABLE_LOCATION_HOSPTAL = "location";
	private static final String	TABLE_DOCTOR = "DoctorTable";
	private static final String TABLE_SEARCH = "search";
	private static final String TABLE_PROVIDERLOOKUP = "providerlookup";
	private static final String TABLE_CONDITION = "conditions";
	private static final String TABLE_HISTORY = "symptomhistory";
	/**
	 * Its value "doctor" is a different table from TABLE_DOCTOR's "DoctorTable"; it holds the
	 * time-slot columns created in onCreate.
	 */
	private static final String TABLE_DOCTORTIMESLOTE = "doctor";
	private static final String TABLE_REMAINDER="remainder";
	private static final String TABLE_CHAT_HISTORY = "chathistory";
	private static final String TABLE_CHAT_MESSAGES = "chatmessage";

	/*Table for Chat*/
	private static final String TABLE_FROM_USER_ID  = "fromuserid";
	/**
	 * These column names are shared by chathistory and chatmessage, so renaming one string changes
	 * both schemas at once, and both readers index by position, not by these names.
	 */
	private static final String TABLE_FROM_USERTYPE  = "fromusertype";
	private static final String TABLE_FROM_USER_NAME  = "fromusername";
	private static final String TABLE_TO_USER_ID  = "touserid";
	private static final String TABLE_TO_USERIMAGE  = "touserimage";
	/**
	 * Public, like the cart names below, so other classes can refer to the wishlist table name
	 * directly.
	 */
	public static final String TABLENAME_WISHLIST="wishlist";
	private static final String TABLE_TO_USERTYPE  = "tousertype";
	private static final String TABLE_TO_USERNAME  = "tousername";
	private static final String TABLE_FROM_USERIMAGE  = "FromUserImage";
	private static final String TABLE_CHAT_DIALOGUE_ID  = "dialogueid";
	private static final String TABLE_DATE  = "date";
	private static final String TABLE_INSTANT_STATUS_DATE  = "instantstatusdate";
	private static final String TABLE_LOG_ID  = "chatlogid";
	private static final String TABLE_TIME  = "time";
	private static final String TABLE_UNREAD_MESSAGE_COUNT  = "messagecount";
	private static final String TABLE_INSTATNTSTATUS  = "instatstatus";
	private static final String TABLE_MESSAGE  = "message";
	private static final String TABLE_LAST_MESSAGE  = "lastmessage";
	private static final String TABLE_MESSAGE_TYPE  = "messagetype";
	private static final String TABLE_MESSAGE_STATUS  = "messagestatus";
	private static final String TABLE_IS_READ  = "isread";
	private static final String TABLE_IS_DELETED  = "isdeleted";
	private static final String TABLE_ATTACHMENT  = "attachment";
	private static final String TABLE_ATTACHMENT_TYPE  = "atachmenttype";
	private static final String TABLE_ATTACHMENT_NAME  = "attachmentname";

	/**
	 * Cart columns, all TEXT, quantity and money amounts included; getAllCartItems is the one
	 * reader that looks them up by name.
	 */
	public static final String TABLENAME_CART = "orderCart";
	public static final String TABLE_CARTID = "itemId";
	public static final String TABLE_CARTNAME = "itemName";
	public static final String TABLE_CARTQTY = "itemQty";
	public static final String TABLE_CARTPRICE = "itemPrice";
	public static final String TABLE_CARTURL = "itemUrl";
	public static final String TABLE_CARTDISCOUNT = "itemDiscount";
	public static final String TABLE_CARTAMOUNT = "itemTotalAmount";

	/**
	 * The wishlist constants carry the same strings as the cart ones, so the two tables have
	 * identical column sets.
	 */
	public static final String TABLE_WISHID = "itemId";
	public static final String TABLE_WISHNAME = "itemName";
	public static final String TABLE_WISHQTY = "itemQty";
	public static final String TABLE_WISHPRICE = "itemPrice";
	public static final String TABLE_WISHURL = "itemUrl";
	public static final String TABLE_WISHDISCOUNT = "itemDiscount";
	public static final String TABLE_WISHAMOUNT = "itemTotalAmount";

	/**
	 * The language table has two columns; getLanguage reads only the first.
	 */
	private static final String TABLE_LANGUAGE="Language";
	private static final String TABLE_LANGUAGE_NAME="name";
	private static final String TABLE_TABLE_LANGUAGE_VALUE="value";
	/* Hosptal column Items*/
	private static final String TABLE_ID = "id";
	/**
	 * Several constants in this file share the value "id" (hospital, department, doctor, search,
	 * history, reminder); each names the first column of its own table, and any of them would
	 * address the same column in a query.
	 */
	private static final String TABLE_HOSPITALID_ID = "hospialid";
	private static final String TABLE_HOSPTALCOUNTRYID = "counrtyid";
	private static final String TABLE_NAME = "hospitalname";
	private static final String TABLE_HOSPITAL_DISCRIPTION = "hospitaldis";
	private static final String TABLE_HOSPTALPL_IMAGE = "image";
	private static final String TABLE_HOSPITAL_TYPE = "type";



	/*Department column Items*/
	private static final String TABLEDEPATMENT_ID = "departmentid";
	private static final String TABLEH_DEPATMENT_TYPE = "type";
	private static final String TABLEDEPATMENT_DISCRIPTION = "departmentdis";
	private static final String TABLE_DEPATMENT_IMAGE = "image";
	private static final String TABLE_DEPATMENTCOUNTRYID = "counrtyid";
	private static final String TABLE_DEPATMENT_NAME = "departmentName";
	private static final String TABLE_DEPATMENTHOPOTAL_ID = "hosptailid";
	private static final String TABLE_DEPATMENTHOPOTAL_NAME = "hospitalname";
	private static final String TABLE_DEPATMENTID = "id";

	/* Doctor Item Columns*/
	private static final String TABLE_DOCTORID = "doctorid";
	private static final String TABLE_DOCTOR_NAME = "DoctorName";
	private static final String TABLE_DOCTOR_ISPRACTIONER = "IsPractioner";
	private static final String TABLE_DOCTOR_HOSPTALID = "HospitalId";
	private static final String TABLE_DOCTOR_COUNTRYID = "CountryId";
	private static final String TABLEH_DOCTOR_IMAGE = "Image";
	private static final String TABLE_DOCTOR_DEPARTMENTNAME="DepartmentName";
	private static final String TABLE_DOCTOR_DEPARTMENTID="DepartmentId";
	private static final String TABLE_DOCTORPID="id";
	private static final String JSON_DOCTOR_APPTYPEID ="apptypeid";
	private static final String JSON_DOCTOR_SECONDOPINITION ="IsSecondOpinion";

	/* Search Column Items */
	private static final String TABLE_SEARCH_PID="id";
	private static final String TABLE_SEARCH_ID = "searchid";
	private static final String TABLE_SEARCH_NAME = "name";
	private static final String TABLE_SEARCH_TYPE = "type";

	/* ProviderLookup colums Item*/
	public static final String TABLE_HOSPITAL_WEB_URL="WebsiteUrl";
	public static final String TABLE_HOSPITAL_VIMEO="Vimeo";
	public static final String TABLE_HOSPITAL_EMAIL="Email";
	public static final String TABLE_HOSPITAL_TWITTER_URL="TwitterUrl";
	public static final String TABLE_HOSPITAL_GPLUS_URL="GooglePlus";
	public static final String TABLE__HOSPITAL_FB_URL="FacebookUrl";
	/**
	 * Same string "DepartmentName" as TABLE_DOCTOR_DEPARTMENTNAME, which is why
	 * getDoctorDepartment can filter the location table through the doctor constant.
	 */
	public static final String TABLE_HOSPITAL_DEPARTMENT="DepartmentName";
	private static final String TABLE_HOSPITAL_LOCATIONPHONE="phone";
	private static final String TABLE_HOSPITAL_LOCATION_TYPE="Type";
	private static final String TABLE_HOSPITAL_LOCATIONWAITINGTIME="WaitingTime";
	private static final String TABLE_HOSPITAL_LOCATION_HOSID="HospitalId";
	private static final String TABLE_HOSPITAL_LOCATION_ID="id";
	private static final String TABLE_HOSPITAL_LOCATION_NAME="LocationName";
	private static final String TABLE_HOSPITAL_LOCATION_ADDRESS="Address";
	private static final String TABLE_HOSPITAL_LOCATION_LONG="longitude";
	private static final String TABLE_HOSPITAL_LOCATION_LAT="latitude";
	private static final String TABLE_HOSPITAL_LOCATION_COUNTRYID="CountryId";
	private static final String TABLE_HOSPITAL_LOCATION_IMAGE="HospitalImage";
	private static final String TABLE_HOSPITAL_LOCATIONDESCRPTION="Description";
	public static final String TABLE_HOSPITAL_FEES="Fees";
	public static final String TABLE_HOSPITAL_DISTANCE="distance";
	private static final String TABLE_COUNTRYNAME="CountryName";
	private static final String TABLE_FEESSTRING="feesString";
	/**
	 * Holds the same "distance" string as TABLE_HOSPITAL_DISTANCE; the location table is built
	 * with that constant at position 20 and providerlookup with this one at position 9.
	 */
	private static final String TABLE_PROVIDERLOOKUP_DISTANCE = "distance";
	private static final String TABLE_DOCTORFEES="fees";
	/**
	 * strFees is a column of both the doctor table and the location table (position 23 there);
	 * location inserts never write it.
	 */
	private static final String TABLE_DOCTORFEESSTRING="strFees";
	private static final String TABLE_DOCTORLOCATION="loaction";
	/**
	 * docid ends both the providerlookup and the time-slot tables.
	 */
	private static final String TABLE_DOCID="docid";
	/**
	 * primaryid is the INTEGER PRIMARY KEY of conditions; insertconditions leaves it out, so
	 * SQLite fills it with the next rowid, and getConditions skips it by starting at index 1.
	 */
	private static final String TABLE_CONDITION_PRIMAARYID="primaryid";
	private static final String TABLE_CONDITIONID="id";
	private static final String TABLE_CONDITIONNAME="name";
	private static final String TABLE_CONDITION_PROBABILITY="probability";
	private static final String TABLE_HISTORYID="id";
	private static final String TABLE_HISTORYNNAME="name";
	private static final String TABLE_HISTORYPROBABILITY="probability";
	private static final String TABLE_HISTORYDATE="date";

	/*Doctor time slote*/
	private static final String TABLE_TIMEID = "timeid";
	private static final String TABLE_DAYID = "dayid";

	/*Remainder Colum Names*/
	private static final String TABLE_REMAINDERID="id";
	private static final String TABLE_REMAINDERSTARTDATE="startdate";
	private static final String TABLE_REMAINDERENDDATE="enddate";
	private static final String TABLE_MORNING="morning";
	private static final String TABLE_AFTERNOON="afternoon";
	private static final String TABLE_EVG="evg";
	private static final String TABLE_STATUS="status";
	private static final String TABLE_MEDICINE_NAME="name";
	/**
	 * Business type columns exist only in the location table, at positions 24 and 25, and are what
	 * getBusinessList filters and reads.
	 */
	private static final String JSON_BUSINESSID = "BusinessTypeId";
	private static final String JSON_BUSINESSNAME="BusinessType";




	/**
	 * SQLiteOpenHelper bound to medien.db and DATABASE_VERSION; it builds the schema on first open
	 * and rebuilds it when the stored version is lower than DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the file has no schema yet. The plain CREATE TABLE statements, without IF
		 * NOT EXISTS, rely on that and on onUpgrade dropping each table first. Column order here
		 * is what the positional readers depend on, so a new column belongs at the end of its
		 * table or every later index in the readers shifts by one.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Hospital positions: 0 id, 1 hospialid, 2 counrtyid, 3 hospitalname, 4 hospitaldis, 5
			// image, 6 type; column 0 is never written and the readers start at 1. The location
			// table below has the INTEGER PRIMARY KEY id at 0, then 1 lat, 2 long, 3 HospitalId
			// and on through 25 BusinessType, in exactly the order of its constants.
			db.execSQL("CREATE TABLE "+TABLE_HOSPTAL+
					"("+
					TABLE_ID+" TEXT, "+
					TABLE_HOSPITALID_ID+" TEXT, "+
					TABLE_HOSPTALCOUNTRYID+" TEXT, "+
					TABLE_NAME+" TEXT, "+
					TABLE_HOSPITAL_DISCRIPTION+" TEXT, "+
					TABLE_HOSPTALPL_IMAGE+" TEXT, "+
					TABLE_HOSPITAL_TYPE +" TEXT);"
			);

			/*Depatment create table*/
			db.execSQL("CREATE TABLE "+TABLE_DEPATMENT+
					"("+
					TABLE_DEPATMENTID+" TEXT, "+
					TABLEDEPATMENT_ID+" TEXT, "+
					TABLE_DEPATMENTCOUNTRYID+" TEXT, "+
					TABLE_DEPATMENTHOPOTAL_ID+" TEXT, "+
					TABLE_DEPATMENTHOPOTAL_NAME+" TEXT, "+
					TABLE_DEPATMENT_NAME+" TEXT, "+
					TABLEDEPATMENT_DISCRIPTION +" TEXT, "+
					TABLE_DEPATMENT_IMAGE+" TEXT, "+
					TABLEH_DEPATMENT_TYPE+" TEXT);"
			);

			/*Doctor Create table*/
			db.execSQL("CREATE TABLE "+TABLE_DOCTOR+
					"("+
					TABLE_DOCTORPID+" TEXT, "+
					TABLE_DOCTORID+" TEXT, "+
					TABLE_DOCTOR_COUNTRYID+" TEXT, "+
					TABLE_DOCTOR_HOSPTALID+" TEXT, "+
					TABLE_DOCTOR_NAME+" TEXT, "+
					TABLEH_DOCTOR_IMAGE+" TEXT, "+
					TABLE_DOCTOR_DEPARTMENTNAME+" TEXT, "+
					TABLE_DOCTOR_DEPARTMENTID+" TEXT, "+
					TABLE_DOCTOR_ISPRACTIONER+" TEXT, "+
					TABLE_DOCTORFEES+" TEXT, "+
					TABLE_DOCTORFEESSTRING+" TEXT, "+
					TABLE_DOCTORLOCATION+" TEXT, "+
					JSON_DOCTOR_SECONDOPINITION+" TEXT, "+
					JSON_DOCTOR_APPTYPEID+  " TEXT);"
			);


			/*Search Create Table*/
			db.execSQL("CREATE TABLE "+TABLE_SEARCH+
					"("+
					TABLE_SEARCH_PID+" TEXT, "+
					TABLE_SEARCH_ID+" TEXT, "+
					TABLE_SEARCH_NAME+" TEXT, "+
					TABLE_SEARCH_TYPE+" TEXT);"
			);
			/*Map Creat table */
			db.execSQL("CREATE TABLE "+TABLE_LOCATION_HOSPTAL+"("+TABLE_HOSPITAL_LOCATION_ID+" INTEGER PRIMARY KEY, "
					+TABLE_HOSPITAL_LOCATION_LAT+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_LONG+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_HOSID+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_NAME+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_ADDRESS+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_COUNTRYID+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_IMAGE+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_TYPE+" TEXT, "
					+TABLE_HOSPITAL_LOCATIONWAITINGTIME+" TEXT, "
					+TABLE_HOSPITAL_LOCATIONPHONE+ " TEXT, "
					+TABLE_HOSPITAL_LOCATIONDESCRPTION+" TEXT, "
					+TABLE__HOSPITAL_FB_URL+" TEXT, "
					+TABLE_HOSPITAL_TWITTER_URL+" TEXT, "
					+TABLE_HOSPITAL_GPLUS_URL+" TEXT, "
					+TABLE_HOSPITAL_EMAIL+" TEXT, "
					+TABLE_HOSPITAL_VIMEO+" TEXT, "
					+TABLE_HOSPITAL_WEB_URL+" TEXT, "
					+TABLE_HOSPITAL_DEPARTMENT+" TEXT, "
					+TABLE_HOSPITAL_FEES+" TEXT, "
					+TABLE_HOSPITAL_DISTANCE+" TEXT, "
					+TABLE_COUNTRYNAME+" TEXT, "
					+TABLE_FEESSTRING+" TEXT, "
					+TABLE_DOCTORFEESSTRING+" TEXT, "
					+JSON_BUSINESSID+" TEXT, "
					+JSON_BUSINESSNAME+" TEXT);"
			);

			/* Providerlookup create Table*/
			db.execSQL("CREATE TABLE "+TABLE_PROVIDERLOOKUP+"("+TABLE_ID+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_LAT+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_LONG+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_HOSID+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_NAME+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_ADDRESS+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_COUNTRYID+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_IMAGE+" TEXT, "
					+TABLE_HOSPITAL_LOCATION_TYPE+" TEXT, "
					+TABLE_PROVIDERLOOKUP_DISTANCE+" TEXT, "
					+TABLE_HOSPITAL_LOCATIONWAITINGTIME+" TEXT, "
					+TABLE_HOSPITAL_LOCATIONPHONE+ " TEXT, "
					+TABLE_HOSPITAL_LOCATIONDESCRPTION+" TEXT, "
					+TABLE__HOSPITAL_FB_URL+" TEXT, "
					+TABLE_HOSPITAL_TWITTER_URL+" TEXT, "
					+TABLE_HOSPITAL_GPLUS_URL+" TEXT, "
					+TABLE_HOSPITAL_EMAIL+" TEXT, "
					+TABLE_HOSPITAL_VIMEO+" TEXT, "
					+TABLE_HOSPITAL_WEB_URL+" TEXT, "
					+TABLE_HOSPITAL_DEPARTMENT+" TEXT, "
					+TABLE_HOSPITAL_FEES+" TEXT, "
					+TABLE_FEESSTRING+" TEXT, "
					+TABLE_DOCID+" TEXT);"
			);

			/* Conditions Create Table*/
			db.execSQL("CREATE TABLE "+TABLE_CONDITION+"("+TABLE_CONDITION_PRIMAARYID+" INTEGER PRIMARY KEY, "
					+TABLE_CONDITIONID+" TEXT, "+TABLE_CONDITIONNAME+" TEXT, "
					+TABLE_CONDITION_PROBABILITY+" TEXT);");
			/* Symptoms History Create Table*/
			db.execSQL("CREATE TABLE "+TABLE_HISTORY+"("+TABLE_HISTORYID+" TEXT, "
					+TABLE_HISTORYNNAME+" TEXT, "
					+TABLE_HISTORYPROBABILITY+" TEXT, "
					+TABLE_HISTORYDATE+" TEXT );");
			/*Orderlist create table*/
			db.execSQL("CREATE TABLE "+TABLENAME_CART+
					"("+
					TABLE_CARTID+" TEXT, "+
					TABLE_CARTNAME+" TEXT, "+
					TABLE_CARTQTY+" TEXT, "+
					TABLE_CARTPRICE+" TEXT, "+
					TABLE_CARTURL+" TEXT, "+
					TABLE_CARTDISCOUNT+" TEXT, "+
					TABLE_CARTAMOUNT+ " TEXT);"
			);

			// Time-slot table: id, timeid, time, dayid, docid; it is created here and dropped in
			// onUpgrade like every other table.
			db.execSQL("CREATE TABLE "+TABLE_DOCTORTIMESLOTE+
					"("+
					TABLE_ID+" TEXT, "+
					TABLE_TIMEID+" TEXT, "+
					TABLE_TIME+" TEXT, "+
					TABLE_DAYID +" TEXT, "+
					TABLE_DOCID+" TEXT);"
			);


			/*Wishlist create table*/
			db.execSQL("CREATE TABLE "+TABLENAME_WISHLIST+
					"("+
					TABLE_WISHID+" TEXT, "+
					TABLE_WISHNAME+" TEXT, "+
					TABLE_WISHQTY+" TEXT, "+
					TABLE_WISHPRICE+" TEXT, "+
					TABLE_WISHURL+" TEXT, "+
					TABLE_WISHDISCOUNT+" TEXT, "+
					TABLE_WISHAMOUNT+ " TEXT);"
			);

			/*Language TABLE create table*/
			db.execSQL("CREATE TABLE "+TABLE_LANGUAGE+
					"("+
					TABLE_LANGUAGE_NAME+" TEXT, "+
					TABLE_TABLE_LANGUAGE_VALUE +" TEXT);"
			);

			/* Doctor Remainder TABLE create table*/
			db.execSQL("CREATE TABLE "+TABLE_REMAINDER+
					"("+
					TABLE_REMAINDERID+" TEXT, "+
					TABLE_REMAINDERSTARTDATE+" TEXT, "+
					TABLE_REMAINDERENDDATE+" TEXT, "+
					TABLE_MORNING+" TEXT, "+
					TABLE_AFTERNOON+" TEXT, "+
					TABLE_EVG+" TEXT, "+
					TABLE_STATUS+" TEXT, "+
					TABLE_MEDICINE_NAME +" TEXT);"

			);
			/*Chat history Table*/
			db.execSQL("CREATE TABLE "+TABLE_CHAT_HISTORY+
					"("+
					TABLE_FROM_USER_ID +" TEXT, "+
					TABLE_FROM_USERTYPE +" TEXT, "+
					TABLE_FROM_USER_NAME +" TEXT, "+
					TABLE_FROM_USERIMAGE +" TEXT, "+
					TABLE_TO_USERIMAGE +" TEXT, "+
					TABLE_TO_USER_ID +" TEXT, "+
					TABLE_TO_USERTYPE +" TEXT, "+
					TABLE_TO_USERNAME +" TEXT, "+
					TABLE_CHAT_DIALOGUE_ID +" TEXT, "+
					TABLE_LAST_MESSAGE +" TEXT, "+
					TABLE_DATE +" TEXT, "+
					TABLE_TIME +" TEXT, "+
					TABLE_UNREAD_MESSAGE_COUNT +" TEXT, "+
					TABLE_INSTATNTSTATUS +" TEXT, "+
					TABLE_INSTANT_STATUS_DATE +" TEXT"+
					");");

			/*Chat message table */
			db.execSQL("CREATE TABLE "+TABLE_CHAT_MESSAGES+
					"("+
					TABLE_FROM_USER_ID +" TEXT, "+
					TABLE_FROM_USERTYPE +" TEXT, "+
					TABLE_FROM_USER_NAME +" TEXT, "+
					TABLE_FROM_USERIMAGE +" TEXT, "+
					TABLE_TO_USERIMAGE +" TEXT, "+
					TABLE_TO_USER_ID +" TEXT, "+
					TABLE_TO_USERTYPE +" TEXT, "+
					TABLE_TO_USERNAME +" TEXT, "+
					TABLE_CHAT_DIALOGUE_ID +" TEXT, "+
					TABLE_DATE +" TEXT, "+
					TABLE_TIME +" TEXT, "+
					TABLE_UNREAD_MESSAGE_COUNT +" TEXT, "+
					TABLE_INSTATNTSTATUS +" TEXT, "+
					TABLE_MESSAGE +" TEXT, "+
					TABLE_MESSAGE_STATUS +" TEXT, "+
					TABLE_MESSAGE_TYPE +" TEXT, "+
					TABLE_IS_READ +" TEXT, "+
					TABLE_ATTACHMENT +" TEXT, "+
					TABLE_ATTACHMENT_TYPE +" TEXT, "+
					TABLE_IS_DELETED +" TEXT, "+
					TABLE_ATTACHMENT_NAME +" TEXT, "+
					TABLE_LOG_ID +" TEXT, "+
					TABLE_INSTANT_STATUS_DATE +" TEXT"+
					");");
		}


		/**
		 * Ignores oldVersion and newVersion: any upgrade drops each of the fifteen tables that
		 * onCreate builds, then calls onCreate, so the result is the same as a fresh install and
		 * all rows are gone. The drop list covers every created table, which onCreate's plain
		 * CREATE TABLE needs; a table added to onCreate without a matching drop here would make
		 * the next upgrade fail on the CREATE.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
							  int newVersion) {
			// Drop older table if existed
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOSPTAL);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEPATMENT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCTOR);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROVIDERLOOKUP);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCTORTIMESLOTE);
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_LOCATION_HOSPTAL);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONDITION);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMAINDER);
			db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_CART);
			db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_WISHLIST);
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_LANGUAGE);
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_CHAT_HISTORY);
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_CHAT_MESSAGES);

			// Create tables again
			onCreate(db);

		}

	}



	/**
	 * Only builds the helper; db stays null until open() is called.
	 */
	public MedienDB(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}





	public void insertChatMessage(ChatDataModel model){
		// Writes all 23 chatmessage columns from the model's getters; chatlogid has no unique
		// constraint, so inserting the same message twice stores two rows, and FindlogeID can test
		// for one beforehand.
		ContentValues cv = new ContentValues();
			cv.put(TABLE_FROM_USER_ID,model.getFromUserId());
		cv.put(TABLE_FROM_USERTYPE,model.getFromUserType());
		cv.put(TABLE_FROM_USER_NAME,model.getFromUserName());
		cv.put(TABLE_FROM_USERIMAGE,model.getFromUserImage());
		 cv.put(TABLE_TO_USERIMAGE,model.getToUserImage());
		cv.put(TABLE_TO_USER_ID,model.getToUserId());
		cv.put(TABLE_TO_USERTYPE,model.getToUserType());
		cv.put(TABLE_TO_USERNAME,model.getToUserName());
		cv.put(TABLE_CHAT_DIALOGUE_ID,model.getChatDialogId());
		cv.put(TABLE_DATE,model.getDate());
		cv.put(TABLE_TIME,model.getTime());
		cv.put(TABLE_UNREAD_MESSAGE_COUNT,
				model.getUnreadMsgCount());
		cv.put(TABLE_INSTATNTSTATUS,model.getInstantStatus());
		cv.put(TABLE_MESSAGE,model.getMessage());
		cv.put(TABLE_MESSAGE_STATUS,model.getMessageStatus());
		cv.put(TABLE_MESSAGE_TYPE,model.getMessageType());
		cv.put(TABLE_IS_READ,model.getIsRead());
		cv.put(TABLE_ATTACHMENT,model.getAttachment());
		cv.put(TABLE_ATTACHMENT_TYPE,model.getAttachementType());
		cv.put(TABLE_IS_DELETED, model.getIsDeleted());
		cv.put(TABLE_ATTACHMENT_NAME, model.getAttachmentName());
		cv.put(TABLE_LOG_ID, model.getChatlogid());
		cv.put(TABLE_INSTANT_STATUS_DATE, model.getInstantStatusDate());
		db.insert(TABLE_CHAT_MESSAGES, null, cv);
	}

	/**
	 * Returns one dialogue's messages in whatever order SQLite yields them, since there is no
	 * ORDER BY, and rows marked deleted by updatedeleteMessages are included. Indices follow
	 * onCreate's chatmessage order: 8 dialogueid, 9 date, 10 time, 13 message, 19 isdeleted, 21
	 * chatlogid, 22 instantstatusdate. No matching rows gives an empty list, not null.
	 */
	public ArrayList<ChatDataModel> getMessagesofDialogue(String dialogeID){
		String selectQuery = "SELECT  * FROM " +TABLE_CHAT_MESSAGES+" WHERE "+TABLE_CHAT_DIALOGUE_ID+"=?";
		ArrayList<ChatDataModel> historyListModels=new ArrayList<ChatDataModel>();
		// String.valueOf turns a null id into the text "null", so a null argument matches only
		// rows whose dialogueid is that literal text instead of throwing.
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(dialogeID)});
		if (c.moveToFirst()) {
			do {
				ChatDataModel model=new ChatDataModel();
				model.setFromUserId(c.getString(0));
				model.setFromUserType(c.getString(1));
				model.setFromUserName(c.getString(2));
				model.setFromUserImage(c.getString(3));
				model.setToUserImage(c.getString(4));
				model.setToUserId(c.getString(5));
				model.setToUserType(c.getString(6));
				model.setToUserName(c.getString(7));
				model.setChatDialogId(c.getString(8));
				model.setDate(c.getString(9));
				model.setTime(c.getString(10));
				model.setUnreadMsgCount(c.getString(11));
				model.setInstantStatus(c.getString(12));
				model.setMessage(c.getString(13));
				model.setMessageStatus(c.getString(14));
				model.setMessageType(c.getString(15));
				model.setIsRead(c.getString(16));
				model.setAttachment(c.getString(17));
				model.setAttachementType(c.getString(18));
				model.setIsDeleted(c.getString(19));
				model.setAttachmentName(c.getString(20));
				model.setChatlogid(c.getString(21));
				model.setInstantStatusDate(c.getString(22));
				historyListModels.add(model);
			} while (c.moveToNext());
		}
		c.close();
		return historyListModels;
	}

	/**
	 * Empties chatmessage for every dialogue; chathistory is untouched, so summary rows can remain
	 * with no messages behind them.
	 */
	public void deleteAllMessages(){
		db.execSQL("delete from "+TABLE_CHAT_MESSAGES);
	}
	/**
	 * Removes every message of one dialogue; the dialogue's chathistory row and its unread count
	 * stay as they were.
	 */
	public void deleteDialogueMessages(String dialogueID){
		db.execSQL("delete from "+TABLE_CHAT_MESSAGES+" WHERE "+TABLE_CHAT_DIALOGUE_ID+"=?", new Object[]{String.valueOf(dialogueID)});
	}

	/**
	 * Hard delete of every row with this chatlogid in any dialogue, while FindlogeID matches on
	 * the dialogue as well.
	 */
	public void deleteMessages(String chatlogID){
		db.execSQL("delete from "+TABLE_CHAT_MESSAGES+" WHERE "+TABLE_LOG_ID+"=?", new Object[]{String.valueOf(chatlogID)});
	}

	/**
	 * Soft delete: the rows stay and readers still return them, with only isdeleted changed, to
	 * the text "true" that the server's IsDeleted carries.
	 * deleteMessages removes them instead.
	 */
	public void updatedeleteMessages(String chatlogID){
		String UPDATE_QUERY="UPDATE "+TABLE_CHAT_MESSAGES+" SET "+
				TABLE_IS_DELETED+"=? WHERE "+
				TABLE_LOG_ID+"=?";
		db.execSQL(UPDATE_QUERY, new Object[]{"true", String.valueOf(chatlogID)});
	}

	/**
	 * True when at least one message has both this chatlogid and this dialogueid; the result rests
	 * only on getCount being nonzero, so two duplicates also give true.
	 */
	public boolean FindlogeID(String chatlogid,String diaogeId){

		boolean exists = false;
		String selectQuery = "SELECT * FROM " +TABLE_CHAT_MESSAGES +
				" WHERE "+TABLE_LOG_ID+"=?"+
				" AND "+TABLE_CHAT_DIALOGUE_ID+"=?";
		// Logs the SQL template at error level on every call; the bound ids travel separately and
		// do not appear in the log text.
		Log.e("Dialoge****", selectQuery);
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(chatlogid), String.valueOf(diaogeId)});
		if(c!=null && c.getCount()!=0){
			exists=true;
		}
		c.close();
		return exists;
	}

	public void insertChatHistory(HistoryModel model){
		// Adds one summary row with 15 columns; chathistory has no key, so a second insert for the
		// same dialogueid gives two summary rows, and FindDialogeID reports whether one is already
		// there.
		ContentValues cv = new ContentValues();
		cv.put(TABLE_FROM_USER_ID,model.getFromUserId());
		cv.put(TABLE_FROM_USERTYPE,model.getFromUserType());
		cv.put(TABLE_FROM_USER_NAME,model.getFromUserName());
		cv.put(TABLE_FROM_USERIMAGE,model.getFromUserImage());
		cv.put(TABLE_TO_USERIMAGE,model.getToUserImage());
		cv.put(TABLE_TO_USER_ID,model.getToUserId());
		cv.put(TABLE_TO_USERTYPE,model.getToUserType());
		cv.put(TABLE_TO_USERNAME,model.getToUserName());
		cv.put(TABLE_CHAT_DIALOGUE_ID,model.getChatDialogId());
		cv.put(TABLE_LAST_MESSAGE,model.getLastMessage());
		cv.put(TABLE_DATE,model.getDate());
		cv.put(TABLE_TIME,model.getTime());
		cv.put(TABLE_UNREAD_MESSAGE_COUNT,
				model.getUnreadMsgCount());
		cv.put(TABLE_INSTATNTSTATUS,model.getInstantStatus());
		cv.put(TABLE_INSTANT_STATUS_DATE,model.getInstantStatusDate());
		db.insert(TABLE_CHAT_HISTORY, null, cv);

	}


	/**
	 * Returns every summary row in SQLite's order. Positions differ from chatmessage because
	 * lastmessage sits at 9: 10 date, 11 time, 12 messagecount, 13 instatstatus, 14
	 * instantstatusdate.
	 */
	public ArrayList<HistoryModel> getChatHistory(){
		String selectQuery = "SELECT  * FROM " +TABLE_CHAT_HISTORY;
		ArrayList<HistoryModel> historyListModels=new ArrayList<HistoryModel>();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				HistoryModel model=new HistoryModel();
				model.setFromUserId(c.getString(0));
				model.setFromUserType(c.getString(1));
				model.setFromUserName(c.getString(2));
				model.setFromUserImage(c.getString(3));
				model.setToUserImage(c.getString(4));
				model.setToUserId(c.getString(5));
				model.setToUserType(c.getString(6));
				model.setToUserName(c.getString(7));
				model.setChatDialogId(c.getString(8));
				model.setLastMessage(c.getString(9));
				model.setDate(c.getString(10));
				model.setTime(c.getString(11));
				model.setUnreadMsgCount(c.getString(12));
				model.setInstantStatus(c.getString(13));
				model.setInstantStatusDate(c.getString(14));
				historyListModels.add(model);
			} while (c.moveToNext());
		}
		c.close();
		return historyListModels;
	}

	/**
	 * Empties chathistory only; the messages stay in chatmessage.
	 */
	public void deleteAllChatHistory(){
		db.execSQL("delete from "+TABLE_CHAT_HISTORY);
	}

	/**
	 * Sets the unread count to the text "0" on every summary row of that dialogue; the column is
	 * TEXT, so counts are stored and read back as strings, and a dialogue with no summary row is
	 * simply left unchanged.
	 */
	public void Updatechatcount(String didalogeId) {
			ContentValues values = new ContentValues();
			values.put(TABLE_UNREAD_MESSAGE_COUNT, "0");
			db.update(TABLE_CHAT_HISTORY, values, TABLE_CHAT_DIALOGUE_ID
					+ " = ?", new String[]{didalogeId});

	}

	/**
	 * Selects only the dialogueid column and reports true when any chathistory row carries the id.
	 */
	public boolean FindDialogeID(String chatDailogId){
		boolean exists=false;
		String selectQuery = "SELECT "+TABLE_CHAT_DIALOGUE_ID+" FROM "
				+TABLE_CHAT_HISTORY +
				" WHERE "+TABLE_CHAT_DIALOGUE_ID+
				"=?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(chatDailogId)});
		if(c!=null && c.getCount()!=0){
			exists=true;
		}
		c.close();
		return exists;
	}




	public void addToLanguage(String name,String value){
		// Appends without clearing, so several rows can build up; getLanguage then returns the
		// name of the last row the cursor reaches, and calling clearLanguageTable or clearTable
		// beforehand leaves just the new row.
		ContentValues cv = new ContentValues();

		cv.put(TABLE_LANGUAGE_NAME,name);
		cv.put(TABLE_TABLE_LANGUAGE_VALUE,value);

		db.insert(TABLE_LANGUAGE, null, cv);
	}

/*Add remainder to database*/
	public void addRemainder(String id, String Startdate, String Enddate, String morning, String afternoon, String evg, String status,String name){
		// A second call with the same id adds another row instead of replacing the first;
		// clearEPresable removes every row for an id, and getRemainder keeps the last row that
		// matches.
		ContentValues cv = new ContentValues();

		cv.put(TABLE_REMAINDERID,id);
		cv.put(TABLE_REMAINDERSTARTDATE,Startdate);
		cv.put(TABLE_REMAINDERENDDATE,Enddate);
		cv.put(TABLE_MORNING,morning);
		cv.put(TABLE_AFTERNOON,afternoon);
		cv.put(TABLE_EVG,evg);
		cv.put(TABLE_STATUS,status);
		cv.put(TABLE_MEDICINE_NAME,name);
		db.insert(TABLE_REMAINDER, null, cv);

	}

	/**
	 * Walks every reminder row whose id equals medicineId and keeps the last one whose status
	 * column equals status, returned as id,status,startdate,enddate,morning,afternoon,evg joined
	 * by commas, without the name. Example: a stored row (7, a, b, m, n, e, 1, x) asked for with
	 * status "1" and id "7" gives "7,1,a,b,m,n,e"; no match gives "". The comparison calls equals
	 * on the stored status, so a row with a null status throws there.
	 */
	public String getRemainder( String status,String medicineId){
		// TABLE_ID and TABLE_REMAINDERID are both "id", so this filters on the reminder's first
		// column.
		String selectQuery = "SELECT  * FROM " + TABLE_REMAINDER+" WHERE "+TABLE_ID+" = ?";

		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(medicineId)});
		String reminder="";
		if (cursor.moveToFirst()) {
			do {
				if(cursor.getString(6).equals(status)){
					 reminder=cursor.getString(0)+","+cursor.getString(6)+","
							+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getString(3)+","+cursor.getString(4)+","+cursor.getString(5);
				}
			} while (cursor.moveToNext());
		}
		System.out.println("55555"+reminder);

		return reminder;
	}

	/**
	 * Maps every reminder row to a ReminderModel using positions 0 to 7, with no filter on status
	 * and no ORDER BY.
	 */
	public List<ReminderModel> getRemainderNotfication(){
		List<ReminderModel> list = new ArrayList<ReminderModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_REMAINDER+"";


		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ReminderModel model = new ReminderModel();
				model.setId(cursor.getString(0));
				model.setStartdate(cursor.getString(1));
				model.setEnddate(cursor.getString(2));
				model.setMorning(cursor.getString(3));
				model.setAfter(cursor.getString(4));
				model.setEvg(cursor.getString(5));
				model.setStatus(cursor.getString(6));
				model.setName(cursor.getString(7));

				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}


	/**
	 * Returns column 0 (name) of the last row walked, or "" when the table is empty; the value
	 * column is not read here.
	 */
	public String getLanguage(){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_LANGUAGE;

		Cursor cursor = db.rawQuery(selectQuery, null);
		String language="";
		if (cursor.moveToFirst()) {
			do {
				language=cursor.getString(0);

			} while (cursor.moveToNext());
		}

		return language;
	}

	/**
	 * Add to cart
	 * @param itemId
	 * @param itemName
	 * @param itemQty
	 * @param itemPrice
	 * @param itemUrl
	 * @param itemDiscount
	 * @param itemTotalAmount
	 */
	public void addTocart(String itemId,String itemName,String itemQty,String itemPrice,String itemUrl,String itemDiscount,String itemTotalAmount){
			// Every field is stored as TEXT; itemId is not unique, so adding the same item twice
			// leaves two rows, and updateCartItem and deleteCartItem then act on both.
			ContentValues cv = new ContentValues();
			cv.put(TABLE_CARTID,itemId);
			cv.put(TABLE_CARTNAME,itemName);
			cv.put(TABLE_CARTQTY,itemQty);
			cv.put(TABLE_CARTPRICE,itemPrice);
			cv.put(TABLE_CARTURL,itemUrl);
			cv.put(TABLE_CARTDISCOUNT,itemDiscount);
			cv.put(TABLE_CARTAMOUNT,itemTotalAmount);
			db.insert(TABLENAME_CART, null, cv);



	}

	/**
	 * Unlike the other readers it looks columns up by name, so the result does not depend on the
	 * cart's column order; an empty cart gives an empty list.
	 */
	public ArrayList<OrderCartModel> getAllCartItems(){
		String selectQuery = "SELECT  * FROM " +TABLENAME_CART;
		ArrayList<OrderCartModel> list = new ArrayList<OrderCartModel>();
		Cursor c = db.rawQuery(selectQuery, null);
		// Prints the row count to standard output on every call.
		System.out.println("diy:Cursor size:"+c.getCount());
		if (c.moveToFirst()) {
			do {
				OrderCartModel model = new OrderCartModel();

				model.setmItemId(c.getString(c.getColumnIndex(TABLE_CARTID)));
				model.setmItemName(c.getString(c.getColumnIndex(TABLE_CARTNAME)));
				model.setmItemPrice(c.getString(c.getColumnIndex(TABLE_CARTPRICE)));
				model.setmItemQty(c.getString(c.getColumnIndex(TABLE_CARTQTY)));
				model.setmItemUrl(c.getString(c.getColumnIndex(TABLE_CARTURL)));
				model.setmDiscount(c.getString(c.getColumnIndex(TABLE_CARTDISCOUNT)));
				model.setmAmount(c.getString(c.getColumnIndex(TABLE_CARTAMOUNT)));
				list.add(model);
			} while (c.moveToNext());
		}
		return list;
	}



	/**
	 * Column 0 (id) is not written and stays NULL, which is why getHospital and getCountry start
	 * at index 1. The parameters run image, type, description while the table stores description
	 * before image and type; ContentValues maps them by name, so the order only matters to
	 * callers.
	 */
	public void insertHospital(String hospitalID,String conutryID,String hospitalName,String image,String type,String descrription){

		ContentValues cv = new ContentValues();

		cv.put(TABLE_HOSPITALID_ID,hospitalID);
		cv.put(TABLE_HOSPTALCOUNTRYID,conutryID);
		cv.put(TABLE_NAME,hospitalName);
		cv.put(TABLE_HOSPITAL_DISCRIPTION,descrription);
		cv.put(TABLE_HOSPTALPL_IMAGE,image);
		cv.put(TABLE_HOSPITAL_TYPE,type);

		db.insert(TABLE_HOSPTAL, null, cv);
	}

	/*INSERT SYMPTOM HISTORY*/

	public void insertHistory(String id, String name, String probability,String date){
		// Each call stores one more row with its own date; no method of this class deletes
		// symptomhistory rows, so they accumulate until onUpgrade drops the table.
		ContentValues cv = new ContentValues();

		cv.put(TABLE_HISTORYID,id);
		cv.put(TABLE_HISTORYNNAME,name);
		cv.put(TABLE_HISTORYPROBABILITY,probability);
		cv.put(TABLE_HISTORYDATE,date);

		db.insert(TABLE_HISTORY, null, cv);

	}

	/*INSERT SYMPTOM CHECKER CONDITIONS*/

	public void insertconditions(String id, String name, String probability){
		// primaryid is left out, so SQLite assigns the next rowid; clearConditions empties the
		// table.
		ContentValues cv = new ContentValues();

		cv.put(TABLE_CONDITIONID,id);
		cv.put(TABLE_CONDITIONNAME, name);
		cv.put(TABLE_CONDITION_PROBABILITY,probability);

		db.insert(TABLE_CONDITION,null,cv);
	}





	public void insertDepartment(String DepartmentID,String countryID,String hospitalID,String hospitalName,String departmentName,String description,String image,String type){

		// Column 0 (id) stays NULL; hospitalID lands in hosptailid, the column that getDepartment
		// filters on and clearHosptalDBTable deletes by.
		ContentValues cv = new ContentValues();

		cv.put(TABLEDEPATMENT_ID,DepartmentID);
		cv.put(TABLE_DEPATMENTCOUNTRYID,countryID);
		cv.put(TABLE_DEPATMENTHOPOTAL_ID,hospitalID);
		cv.put(TABLE_DEPATMENTHOPOTAL_NAME,hospitalName);
		cv.put(TABLE_DEPATMENT_NAME,departmentName);
		cv.put(TABLEDEPATMENT_DISCRIPTION,description);
		cv.put(TABLE_DEPATMENT_IMAGE,image);
		cv.put(TABLEH_DEPATMENT_TYPE,type);

		db.insert(TABLE_DEPATMENT,null,cv);

	}

	public void insertLocation(String latitude,String longtude,String hospitalID,String locationName,String address,String countryID,String image,String type,String time,String phone,String description,
							   String facebookUrl,String twitterUrl,String googlePlus,String vimeo,String email,String websiteUrl,String distpartmentNmae,String fees,String distance,String conutryname,String currencyfees,String businessId,String businessName){
		// Writes 24 of the 26 location columns: SQLite fills the INTEGER PRIMARY KEY id, and
		// strFees at 23 stays NULL. Latitude, longitude and distance are stored as text, but the
		// readers pass them to Double.parseDouble, so they need to be numeric strings such as
		// "12.97"; a null or non-numeric value makes those readers throw partway through.
		// Parameter order does not follow column order (vimeo comes before email), but
		// ContentValues maps by name.
		ContentValues cv = new ContentValues();

		cv.put(TABLE_HOSPITAL_LOCATION_LAT, latitude);
		cv.put(TABLE_HOSPITAL_LOCATION_LONG,longtude);
		cv.put(TABLE_HOSPITAL_LOCATION_HOSID,hospitalID);
		cv.put(TABLE_HOSPITAL_LOCATION_NAME,locationName);
		cv.put(TABLE_HOSPITAL_LOCATION_ADDRESS,address);
		cv.put(TABLE_HOSPITAL_LOCATION_COUNTRYID,countryID);
		cv.put(TABLE_HOSPITAL_LOCATION_IMAGE, image);
		cv.put(TABLE_HOSPITAL_LOCATION_TYPE,type);
		cv.put(TABLE_HOSPITAL_LOCATIONWAITINGTIME,time);
		cv.put(TABLE_HOSPITAL_LOCATIONPHONE,phone);
		cv.put(TABLE_HOSPITAL_LOCATIONDESCRPTION,description);
		cv.put(TABLE__HOSPITAL_FB_URL,facebookUrl);
		cv.put(TABLE_HOSPITAL_TWITTER_URL,twitterUrl);
		cv.put(TABLE_HOSPITAL_GPLUS_URL,googlePlus);
		cv.put(TABLE_HOSPITAL_EMAIL,email);
		cv.put(TABLE_HOSPITAL_VIMEO,vimeo);
		cv.put(TABLE_HOSPITAL_WEB_URL,websiteUrl);
		cv.put(TABLE_HOSPITAL_DEPARTMENT,distpartmentNmae);
		cv.put(TABLE_HOSPITAL_FEES,fees);
		cv.put(TABLE_HOSPITAL_DISTANCE,distance);
		cv.put(TABLE_COUNTRYNAME,conutryname);
		cv.put(TABLE_FEESSTRING,currencyfees);
		cv.put(JSON_BUSINESSID,businessId);
		cv.put(JSON_BUSINESSNAME,businessName);

		db.insert(TABLE_LOCATION_HOSPTAL, null, cv);
	}

	public void insertProviderLookup(String latitude,String longtude,String hospitalID,String locationName,String address,String countryID,String image,String type,String time,String phone,String description,
									 String facebookUrl,String googlePlus,String twitterUrl,String vimeo,String email,String websiteUrl,String distpartmentNmae,String distance,String fees,String feesString,String DocId){
		// Parameter order differs from insertLocation: googlePlus comes before twitterUrl and
		// distance before fees, so arguments have to follow this method's own order. Column 0 (id)
		// is not written; getProviderLookup reads docid at 22 into setId instead.
		ContentValues cv = new ContentValues();


		cv.put(TABLE_HOSPITAL_LOCATION_LAT, latitude);
		cv.put(TABLE_HOSPITAL_LOCATION_LONG, longtude);
		cv.put(TABLE_HOSPITAL_LOCATION_HOSID, hospitalID);
		cv.put(TABLE_HOSPITAL_LOCATION_NAME, locationName);
		cv.put(TABLE_HOSPITAL_LOCATION_ADDRESS, address);
		cv.put(TABLE_HOSPITAL_LOCATION_COUNTRYID, countryID);
		cv.put(TABLE_HOSPITAL_LOCATION_IMAGE, image);
		cv.put(TABLE_HOSPITAL_LOCATION_TYPE, type);
		cv.put(TABLE_HOSPITAL_LOCATIONWAITINGTIME, time);
		cv.put(TABLE_HOSPITAL_LOCATIONPHONE, phone);
		cv.put(TABLE_HOSPITAL_LOCATIONDESCRPTION, description);
		cv.put(TABLE__HOSPITAL_FB_URL, facebookUrl);
		cv.put(TABLE_HOSPITAL_TWITTER_URL, twitterUrl);
		cv.put(TABLE_HOSPITAL_GPLUS_URL, googlePlus);
		cv.put(TABLE_HOSPITAL_EMAIL, email);
		cv.put(TABLE_HOSPITAL_VIMEO, vimeo);
		cv.put(TABLE_HOSPITAL_WEB_URL, websiteUrl);
		cv.put(TABLE_HOSPITAL_DEPARTMENT, distpartmentNmae);
		cv.put(TABLE_PROVIDERLOOKUP_DISTANCE, distance);
		cv.put(TABLE_HOSPITAL_FEES,fees);
		cv.put(TABLE_FEESSTRING,feesString);
		cv.put(TABLE_FEESSTRING,feesString);
		cv.put(TABLE_DOCID,DocId);


		db.insert(TABLE_PROVIDERLOOKUP, null, cv);

	}

	public void insertSearch(String id,String searchName,String searchtype){

		// Column 0 stays NULL; rows accumulate until clearTable, clearHosptalDBTable or
		// clearLanguageTable empties the table.
		ContentValues cv = new ContentValues();

		cv.put(TABLE_SEARCH_ID, id);
		cv.put(TABLE_SEARCH_NAME,searchName);
		cv.put(TABLE_SEARCH_TYPE, searchtype);

		db.insert(TABLE_SEARCH, null, cv);

	}

	public void insertDoctor(
			String dotorid,
			String countryid,
			String hostpalId,
			String doctorname,
			String image,
			String practioner,
			String departmentId,
			String departmentName,
			String fees,
			String strFees,
			String loaction,
			String secondoPinition,
			String appTypeId)
	{
		// practioner goes into IsPractioner at position 8, which the readers hand to setmType;
		// departmentId comes before departmentName in the parameters but after it in the table,
		// which only ContentValues' name mapping makes harmless.
		ContentValues cv = new ContentValues();

		cv.put(TABLE_DOCTORID, dotorid);
		cv.put(TABLE_DOCTOR_COUNTRYID, countryid);
		cv.put(TABLE_DOCTOR_HOSPTALID, hostpalId);
		cv.put(TABLE_DOCTOR_NAME, doctorname);
		cv.put(TABLEH_DOCTOR_IMAGE,image);
		cv.put(TABLE_DOCTOR_ISPRACTIONER,practioner);
		cv.put(TABLE_DOCTOR_DEPARTMENTNAME,departmentName);
		cv.put(TABLE_DOCTOR_DEPARTMENTID,departmentId);
		cv.put(TABLE_DOCTORFEESSTRING,strFees);
		cv.put(TABLE_DOCTORFEES,fees);
		cv.put(JSON_DOCTOR_SECONDOPINITION,secondoPinition);
		cv.put(TABLE_DOCTORLOCATION,loaction);
		cv.put(JSON_DOCTOR_APPTYPEID,appTypeId);

		db.insert(TABLE_DOCTOR, null, cv);

	}

	public List<HospitalModel> getHospital(){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_HOSPTAL;
		// Returns every hospital row mapped from positions 1 to 6, with column 0 skipped; an empty
		// table gives an empty list.
		List<HospitalModel> list = new ArrayList<HospitalModel>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HospitalModel model = new HospitalModel();

				model.setmHospitalId(cursor.getString(1));
				model.setmCountryId(cursor.getString(2));
				model.setmHospitalName(cursor.getString(3));
				model.setmDiscription(cursor.getString(4));
				model.setMhospitalImage(cursor.getString(5));
				model.setmHospitalType(cursor.getString(6));
				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	/*Symptoms history List*/
	public List<InfermedicaModel> getHistory(){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
		// Reuses the condition setters for history rows: 0 id, 1 name, 2 probability, 3 date.
		// symptomhistory has no extra key column, so indices start at 0 here but at 1 in
		// getConditions.
		List<InfermedicaModel> list = new ArrayList<InfermedicaModel>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				InfermedicaModel model = new InfermedicaModel();

				model.setmConditionid(cursor.getString(0));
				model.setmConditionname(cursor.getString(1));
				model.setmConditionprobability(cursor.getString(2));
				model.setmDate(cursor.getString(3));
				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}
	/*Symptom checker conditions List*/
	public List<InfermedicaModel> getConditions(){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CONDITION;
		// Positions 1 to 3 hold id, name and probability; the rowid key at 0 is skipped.
		List<InfermedicaModel> list = new ArrayList<InfermedicaModel>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				InfermedicaModel model = new InfermedicaModel();

				model.setmConditionid(cursor.getString(1));
				model.setmConditionname(cursor.getString(2));
				model.setmConditionprobability(cursor.getString(3));

				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	public List<HospitalModel> getCountry(String id){
		// Same mapping as getHospital, limited to hospitals whose counrtyid equals id.
		String selectQuery = "SELECT  * FROM " + TABLE_HOSPTAL+" WHERE "+TABLE_HOSPTALCOUNTRYID+" = ?";
		List<HospitalModel> list = new ArrayList<HospitalModel>();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
		if (cursor.moveToFirst()) {
			do {
				HospitalModel model = new HospitalModel();
				model.setmHospitalId(cursor.getString(1));
				model.setmCountryId(cursor.getString(2));
				model.setmHospitalName(cursor.getString(3));
				model.setmDiscription(cursor.getString(4));
				model.setMhospitalImage(cursor.getString(5));
				model.setmHospitalType(cursor.getString(6));
				list.add(model);
			} while (cursor.moveToNext());
		}
		return list;
	}

	public List<SearchModel> getSerach(){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SEARCH;
		// Returns every search row from positions 1 to 3, whatever its type.
		List<SearchModel> list = new ArrayList<SearchModel>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				SearchModel model = new SearchModel();

				model.setmId(cursor.getString(1));
				model.setmName(cursor.getString(2));
				model.setmType(cursor.getString(3));
				list.add(model);
			} while (cursor.moveToNext());
		}
		return list;
	}

	public List<SpecialityModel> getDepartment(String id){
		// Returns the departments whose hosptailid equals id, mapping positions 1 to 8;
		// departmentName at 5 becomes the title.
		String selectQuery = "SELECT  * FROM " + TABLE_DEPATMENT+" WHERE "+TABLE_DEPATMENTHOPOTAL_ID+" = ?";
		List<SpecialityModel> list = new ArrayList<SpecialityModel>();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
		if (cursor.moveToFirst()) {
			do {
				SpecialityModel model = new SpecialityModel();

				model.setId(cursor.getString(1));
				model.setCountryId(cursor.getString(2));
				model.setHospitalId(cursor.getString(3));
				model.setHospitalName(cursor.getString(4));
				model.setmDptTitle(cursor.getString(5));
				model.setmDptDescription(cursor.getString(6));
				model.setmDptImage(cursor.getString(7));
				model.setmType(cursor.getString(8));
				list.add(model);
			} while (cursor.moveToNext());
		}
		return list;
	}



	public List<HospitalLocationsModel> getLocation(String id){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_HOSPTAL;
		List<HospitalLocationsModel> list = new ArrayList<HospitalLocationsModel>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HospitalLocationsModel model = new HospitalLocationsModel();

				model.setmLatitude(Double.parseDouble(cursor.getString(1)));
				model.setmLongitude(Double.parseDouble(cursor.getString(2)));
				model.setmHospitalId(cursor.getString(3));
				model.setmLocationName(cursor.getString(4));
				model.setmAddress(cursor.getString(5));
				model.setmCountryId(cursor.getString(6));
				model.setmHospitalImage(cursor.getString(7));
				model.setmType(cursor.getString(8));
				model.setmWaitingTime(cursor.getString(9));
				model.setmPhoneNumber(cursor.getString(10));
				model.setmDescription(cursor.getString(11));
				model.setmFacebookUrl(cursor.getString(12));
				model.setmTwitterUrl(cursor.getString(13));
				model.setmGooglePlus(cursor.getString(14));
				model.setmEmail(cursor.getString(15));
				model.setmVimeo(cursor.getString(16));
				model.setmWebsiteUrl(cursor.getString(17));

				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	public List<HospitalLocationsModel> getHospitalList(String type,int hospitalId){
		// Filters location rows on Type at position 8 and maps every column except 0 and 23;
		// distance at 20 is parsed too, so a row with distance "3" yields 3.0, and a non-numeric
		// distance throws just as a bad latitude does.
		String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_HOSPTAL +" WHERE "+TABLE_HOSPITAL_LOCATION_TYPE+" = ?";
		// Prints the SQL template with a fixed marker to standard output on every call.
		System.out.println(selectQuery+" 722016");
		List<HospitalLocationsModel> list = new ArrayList<HospitalLocationsModel>();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
		if (cursor.moveToFirst()) {
			do {
				HospitalLocationsModel model = new HospitalLocationsModel();

				model.setmLatitude(Double.parseDouble(cursor.getString(1)));
				model.setmLongitude(Double.parseDouble(cursor.getString(2)));
				model.setmHospitalId(cursor.getString(3));
				model.setmLocationName(cursor.getString(4));
				model.setmAddress(cursor.getString(5));
				model.setmCountryId(cursor.getString(6));
				model.setmHospitalImage(cursor.getString(7));
				model.setmType(cursor.getString(8));
				model.setmWaitingTime(cursor.getString(9));
				model.setmPhoneNumber(cursor.getString(10));
				model.setmDescription(cursor.getString(11));
				model.setmFacebookUrl(cursor.getString(12));
				model.setmTwitterUrl(cursor.getString(13));
				model.setmGooglePlus(cursor.getString(14));
				model.setmEmail(cursor.getString(15));
				model.setmVimeo(cursor.getString(16));
				model.setmWebsiteUrl(cursor.getString(17));
				model.setmDepartmentName(cursor.getString(18));
				model.setmFees(cursor.getString(19));
				model.setmDistance(Double.parseDouble(cursor.getString(20)));
				model.setmCountryName(cursor.getString(21));
				model.setmFeesString(cursor.getString(22));
                model.setmBusinessId(cursor.getString(24));
				model.setmBusinessType(cursor.getString(25));
				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	public List<HospitalLocationsModel> getBusinessList(String id){
		// Same mapping as getHospitalList, filtered on BusinessTypeId (position 24) instead of
		// Type.
		String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_HOSPTAL +" WHERE "+JSON_BUSINESSID+" = ?";
		System.out.println(selectQuery+" 722016");
		List<HospitalLocationsModel> list = new ArrayList<HospitalLocationsModel>();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
		if (cursor.moveToFirst()) {
			do {
				HospitalLocationsModel model = new HospitalLocationsModel();

				model.setmLatitude(Double.parseDouble(cursor.getString(1)));
				model.setmLongitude(Double.parseDouble(cursor.getString(2)));
				model.setmHospitalId(cursor.getString(3));
				model.setmLocationName(cursor.getString(4));
				model.setmAddress(cursor.getString(5));
				model.setmCountryId(cursor.getString(6));
				model.setmHospitalImage(cursor.getString(7));
				model.setmType(cursor.getString(8));
				model.setmWaitingTime(cursor.getString(9));
				model.setmPhoneNumber(cursor.getString(10));
				model.setmDescription(cursor.getString(11));
				model.setmFacebookUrl(cursor.getString(12));
				model.setmTwitterUrl(cursor.getString(13));
				model.setmGooglePlus(cursor.getString(14));
				model.setmEmail(cursor.getString(15));
				model.setmVimeo(cursor.getString(16));
				model.setmWebsiteUrl(cursor.getString(17));
				model.setmDepartmentName(cursor.getString(18));
				model.setmFees(cursor.getString(19));
				model.setmDistance(Double.parseDouble(cursor.getString(20)));
				model.setmCountryName(cursor.getString(21));
				model.setmFeesString(cursor.getString(22));
				model.setmBusinessId(cursor.getString(24));
				model.setmBusinessType(cursor.getString(25));
				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	public List<HospitalLocationsModel> getDoctorDepartment(String departmentName){
		// The location table has a column with the same "DepartmentName" string at 18, so this
		// doctor constant filters location rows; the mapping stops at distance (20) and leaves
		// country name, fee string and business fields unset.
		String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_HOSPTAL +" WHERE "+TABLE_DOCTOR_DEPARTMENTNAME+" = ?";
		System.out.println(selectQuery+" 722016");
		List<HospitalLocationsModel> list = new ArrayList<HospitalLocationsModel>();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(departmentName)});
		if (cursor.moveToFirst()) {
			do {
				HospitalLocationsModel model = new HospitalLocationsModel();

				model.setmLatitude(Double.parseDouble(cursor.getString(1)));
				model.setmLongitude(Double.parseDouble(cursor.getString(2)));
				model.setmHospitalId(cursor.getString(3));
				model.setmLocationName(cursor.getString(4));
				model.setmAddress(cursor.getString(5));
				model.setmCountryId(cursor.getString(6));
				model.setmHospitalImage(cursor.getString(7));
				model.setmType(cursor.getString(8));
				model.setmWaitingTime(cursor.getString(9));
				model.setmPhoneNumber(cursor.getString(10));
				model.setmDescription(cursor.getString(11));
				model.setmFacebookUrl(cursor.getString(12));
				model.setmTwitterUrl(cursor.getString(13));
				model.setmGooglePlus(cursor.getString(14));
				model.setmEmail(cursor.getString(15));
				model.setmVimeo(cursor.getString(16));
				model.setmWebsiteUrl(cursor.getString(17));
				model.setmDepartmentName(cursor.getString(18));
				model.setmFees(cursor.getString(19));
				model.setmDistance(Double.parseDouble(cursor.getString(20)));

				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	public List<ProviderLookupModel> getProviderLookup(String id){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_PROVIDERLOOKUP;
		List<ProviderLookupModel> list = new ArrayList<ProviderLookupModel>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ProviderLookupModel model = new ProviderLookupModel();

				model.setmLatitude(Double.parseDouble(cursor.getString(1)));
				model.setmLongitude(Double.parseDouble(cursor.getString(2)));
				model.setmHospitalId(cursor.getString(3));
				model.setmLocationName(cursor.getString(4));
				model.setmAddress(cursor.getString(5));
				model.setmCountryId(cursor.getString(6));
				model.setmHospitalImage(cursor.getString(7));
				model.setmType(cursor.getString(8));
				model.setmDistance(cursor.getString(9));
				model.setmWaitingTime(cursor.getString(10));
				model.setmPhoneNumber(cursor.getString(11));
				model.setmDescription(cursor.getString(12));
				model.setmFacebookUrl(cursor.getString(13));
				model.setmTwitterUrl(cursor.getString(14));
				model.setmGooglePlus(cursor.getString(15));
				model.setmEmail(cursor.getString(16));
				model.setmVimeo(cursor.getString(17));
				model.setmWebsiteUrl(cursor.getString(18));
				model.setmDepartmentName(cursor.getString(19));
				model.setmFees(cursor.getString(20));
				model.setmCurrencyFees(cursor.getString(21));
				model.setId(cursor.getString(22));

				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	public List<DoctorsModel> getHosptailDoctors(String hospitalId){
		// Returns doctors whose HospitalId equals hospitalId. Position 7 (DepartmentId) and 6
		// (DepartmentName) are read out of order on purpose to match the setters; location at 11
		// is skipped and IsSecondOpinion at 12 is read.
		String selectQuery = "SELECT  * FROM " + TABLE_DOCTOR+" WHERE "+TABLE_DOCTOR_HOSPTALID+" = ?";
		List<DoctorsModel> list = new ArrayList<DoctorsModel>();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(hospitalId)});
		if (cursor.moveToFirst()) {
			do {
				DoctorsModel model = new DoctorsModel();

				model.setmDocId(cursor.getString(1));
				model.setmCountryID(cursor.getString(2));
				model.setmHospitalID(cursor.getString(3));
				model.setmDocName(cursor.getString(4));
				model.setmDocImage(cursor.getString(5));
				model.setmDocDptId(cursor.getString(7));
				model.setmDocDeptName(cursor.getString(6));
				model.setmType(cursor.getString(8));
				model.setmFees(cursor.getString(9));
				model.setmStringFees(cursor.getString(10));
				model.setmIsSecondOpinion(cursor.getString(12));
				model.setmAppointmentTypeId(cursor.getString(13));
				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}
	public List<DoctorsModel> getDoctors(){
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_DOCTOR;
		// Returns every doctor; unlike getHosptailDoctors and getDoctor it reads location at 11
		// and leaves IsSecondOpinion at 12 unset.
		List<DoctorsModel> list = new ArrayList<DoctorsModel>();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				DoctorsModel model = new DoctorsModel();

				model.setmDocId(cursor.getString(1));
				model.setmCountryID(cursor.getString(2));
				model.setmHospitalID(cursor.getString(3));
				model.setmDocName(cursor.getString(4));
				model.setmDocImage(cursor.getString(5));
				model.setmDocDptId(cursor.getString(7));
				model.setmDocDeptName(cursor.getString(6));
				model.setmType(cursor.getString(8));
				model.setmFees(cursor.getString(9));
				model.setmStringFees(cursor.getString(10));
				model.setmLocation(cursor.getString(11));
				model.setmAppointmentTypeId(cursor.getString(13));
				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}

	public List<DoctorsModel> getDoctor(String departmentID){
		// Returns doctors whose DepartmentId equals departmentID, mapped like getHosptailDoctors.
		String selectQuery = "SELECT  * FROM " + TABLE_DOCTOR+" WHERE "+TABLE_DOCTOR_DEPARTMENTID+" = ?";
		List<DoctorsModel> list = new ArrayList<DoctorsModel>();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(departmentID)});
		if (cursor.moveToFirst()) {
			do {
				DoctorsModel model = new DoctorsModel();

				model.setmDocId(cursor.getString(1));
				model.setmCountryID(cursor.getString(2));
				model.setmHospitalID(cursor.getString(3));
				model.setmDocName(cursor.getString(4));
				model.setmDocImage(cursor.getString(5));
				model.setmDocDptId(cursor.getString(7));
				model.setmDocDeptName(cursor.getString(6));
				model.setmType(cursor.getString(8));
				model.setmFees(cursor.getString(9));
				model.setmStringFees(cursor.getString(10));
				model.setmIsSecondOpinion(cursor.getString(12));
				model.setmAppointmentTypeId(cursor.getString(13));
				list.add(model);
			} while (cursor.moveToNext());
		}

		return list;
	}



	//---opens the database---
	public MedienDB open() throws SQLException
	{
		// getWritableDatabase creates or upgrades the file on its first call, running onCreate or
		// onUpgrade, and throws if the file cannot be opened for writing; returning this lets new
		// MedienDB(ctx).open() be used in one expression.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Empties hospital, department, doctor, search, reminder, chat history and language tables;
	 * cart, wishlist, chat messages, location, provider lookup, conditions and symptom history
	 * keep their rows.
	 */
	public void clearTable(){
		db.execSQL("delete from "+ TABLE_HOSPTAL);
		db.execSQL("delete from "+ TABLE_DEPATMENT);
		db.execSQL("delete from "+ TABLE_DOCTOR);
		db.execSQL("delete from "+ TABLE_SEARCH);
		db.execSQL("delete from "+TABLE_REMAINDER);
		db.execSQL("delete from "+TABLE_CHAT_HISTORY);
		db.execSQL("delete from "+TABLE_LANGUAGE);

	}
	public void deleteCartItem(String itemId){
		// Removes every cart row with this itemId, duplicates included.
		String DELETE_QUERY = "DELETE FROM "
				+ TABLENAME_CART + " WHERE " + TABLE_CARTID + "=?";
		db.execSQL(DELETE_QUERY, new Object[]{String.valueOf(itemId)});
	}

	public void deleteWhishlist(String itemId){
		// Filters on itemId, the same string as the cart's id column, but only in the wishlist
		// table.
		String DELETE_QUERY = "DELETE FROM "
				+ TABLENAME_WISHLIST + " WHERE " + TABLE_WISHID + "=?";
		db.execSQL(DELETE_QUERY, new Object[]{String.valueOf(itemId)});
	}

	/**
	 * Empties both the doctor table and the location table in one call, not only the doctors.
	 */
	public void deleteCDoctor(){

		db.execSQL("DELETE FROM " + TABLE_DOCTOR);
		db.execSQL("DELETE FROM "+TABLE_LOCATION_HOSPTAL);
		}


	public void updateCartItem(String quty,String itemId){
		// Changes only itemQty, on every row with the itemId; itemTotalAmount keeps its stored
		// value. Quantity is the first argument and id the second, the reverse of the bind order
		// in the SQL, and the Object array below puts them back in SQL order.
		String UPDATE_QUERY="UPDATE "+TABLENAME_CART+" SET "+
				TABLE_CARTQTY+"=?"+" WHERE "+
				TABLE_CARTID+"=?";
		db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(quty), String.valueOf(itemId)});
	}

	/**
	 * Empties the cart; the wishlist is a separate table and stays.
	 */
	public void clearCartTable(){
		db.execSQL("delete from "+TABLENAME_CART);
	}


	/**
	 * Removes the departments and doctors of one hospital, then the whole search table whatever
	 * the hospital, so search rows for other hospitals go too.
	 */
	public void clearHosptalDBTable(String id){
		db.execSQL("delete from "+ TABLE_DEPATMENT+" WHERE "+TABLE_DEPATMENTHOPOTAL_ID+" = ?", new Object[]{String.valueOf(id)});
		db.execSQL("delete from "+ TABLE_DOCTOR+" WHERE "+TABLE_DOCTOR_HOSPTALID+" = ?", new Object[]{String.valueOf(id)});
		db.execSQL("delete from "+ TABLE_SEARCH);
	}

	public void clearEPresable(String id){
		// Removes every reminder row with this id, including duplicates added by repeated
		// addRemainder calls.
		db.execSQL("delete from "+TABLE_REMAINDER+" WHERE "+TABLE_REMAINDERID+" = ?", new Object[]{String.valueOf(id)});
	}

	public void clearHospitalDBType(String type){
		// Removes location rows of one Type, the same column getHospitalList filters on, and
		// leaves other types in place.
		String DELETE_QUERY = "DELETE FROM "
				+ TABLE_LOCATION_HOSPTAL + " WHERE " + TABLE_HOSPITAL_LOCATION_TYPE + "=?";
		db.execSQL(DELETE_QUERY, new Object[]{String.valueOf(type)});
	}

	public void clearMap(){
		// Empties the whole location table, every type and business included.
		db.execSQL("delete from "+ TABLE_LOCATION_HOSPTAL);
	}

	public void clearProviderMap(){
		// Empties provider lookup rows only; the location table is separate.
		db.execSQL("delete from "+ TABLE_PROVIDERLOOKUP);
	}

	public void clearConditions() {
		// Empties the symptom conditions; symptom history is a different table and stays.
		db.execSQL("delete from " + TABLE_CONDITION);
	}


	/**
	 * Beyond the language rows it also empties providerlookup, location, department, doctor,
	 * search and the cart; reminders, chat, wishlist, hospitals, conditions and symptom history
	 * keep their rows.
	 */
	public void clearLanguageTable(){
		db.execSQL("delete from "+TABLE_LANGUAGE);
		db.execSQL("delete from "+TABLE_PROVIDERLOOKUP);
		db.execSQL("delete from "+TABLE_LOCATION_HOSPTAL);
		db.execSQL("delete from "+TABLE_DEPATMENT);
		db.execSQL("delete from "+TABLE_DOCTOR);
		db.execSQL("delete from "+TABLE_SEARCH);
		db.execSQL("delete from "+TABLENAME_CART);
		db.execSQL("DELETE FROM " + TABLE_LOCATION_HOSPTAL);

	}
}
