/*
 * Ships a prebuilt SQLite file inside the app's raw resources, copies it into the app's private
 * data folder on first use, and serves every read and write through one connection held by a
 * lazily created singleton. getInstance builds the helper, and its constructor copies and opens
 * the file. The query methods return live cursors that the caller must close. The saveOrUpdate
 * methods first look a row up, then either insert it or rewrite only its json and timestamp. The
 * query and write methods are all synchronized on the single instance, so they run one at a time,
 * though the returned cursors are read after the lock is released.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.gartenix.Quick.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QuickDatabaseHelper extends SQLiteOpenHelper{
	public static final String PACKAGE_NAME="com.gartenix.Quick";
	/**
	 * Built by putting /data in front of the platform data directory; where that directory is
	 * /data, the result is /data/data/ followed by the package name. The copied database sits
	 * directly in that folder, not in a databases subfolder.
	 */
	public static final String DATA_PATH = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/"+PACKAGE_NAME;
	public static final String DATABASE_NAME="gartenix_open.db";
	/**
	 * Used only to reach the raw resource during the copy; with the singleton, it is whichever
	 * context the first getInstance call passed.
	 */
	private Context context;
	/**
	 * Chunk size for the resource copy; changing it only changes how many read and write rounds
	 * the copy takes.
	 */
	final private int BUFFER_SIZE=1024;
	/**
	 * The one connection every query and write uses. It is null whenever the last openDatabase
	 * call failed. Only the department lookups check for that; the other methods assume an open
	 * database.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Set on each open to the target path; nothing else in this class reads it.
	 */
	private File databaseFile = null;
	/**
	 * Passed to the base class. Because onCreate and onUpgrade are empty, raising it changes no
	 * schema; the schema comes wholly from the bundled file.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Exposes the raw connection so callers can run statements outside this class; it can be null
	 * after a failed open.
	 */
	public SQLiteDatabase getDatabase(){
		return database;
	}
	public static String getDataPath() {
		return DATA_PATH;
	}

	/**
	 * Table names as they exist inside the bundled file. They must match it exactly, since nothing
	 * here creates them.
	 */
	private static final String TABLE_SCHOOL_PROFESSIONAL = "ky_school_professional";
	private static final String TABLE_SCHOOL_ALIASES = "ky_school_aliases";
	private static final String TABLE_SCHOOL = "ky_school";
	private static final String TABLE_PROFESSIONAL = "ky_professional";
	private static final String TABLE_INDUSTRY = "ky_industry";
	private static final String TABLE_LABEL_USER_GROUP = "ky_label_user_group";
	private static final String TABLE_LABEL_USER = "ky_label_user";
	private static final String TABLE_DEPARTMENTS = "ky_departments";
	private static final String TABLE_PACKET_TASKLIST = "packet_tasklist";
	private static final String TABLE_PACKET_DETAILS = "packet_details";
	private static final String TABLE_REGION = "region";
	private static final String TABLE_USER = "user";

	/**
	 * The base class gets only the bare file name, but the connection used everywhere comes from
	 * openDatabase with the full data path. Construction therefore performs the copy and the open
	 * on the calling thread.
	 */
	protected QuickDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;
		database=this.openDatabase(DATA_PATH + "/" + DATABASE_NAME);
	}

	/**
	 * Replaces the field with a fresh connection to the same path, for example after
	 * releaseInstance. The file is not copied again because it already exists, and a failed reopen
	 * leaves the field null.
	 */
	public void reopenDatabase() {
		database=openDatabase(DATA_PATH + "/" + DATABASE_NAME);
	}

	/**
	 * 数据库文件不存在时先从raw资源复制，再打开
	 */
	private SQLiteDatabase openDatabase(String databaseFilename) {
		// Stays null unless openOrCreateDatabase succeeds, so every catch path returns null and
		// the caller's assignment clears the field.
		SQLiteDatabase db = null;
		try {
			databaseFile=new File(databaseFilename);
			// Only existence is checked: any file already at the path is opened as it is, whatever
			// its contents, and is never overwritten.
			if (!databaseFile.exists()) {
				InputStream readerStream = context.getResources().openRawResource(R.raw.gartenix_open);

				FileOutputStream writerStream = new FileOutputStream(databaseFilename);

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;

				// read returns -1 at the end of the stream, which ends the loop. Each chunk writes
				// only count bytes, so the last partial buffer carries no stale bytes; a 2500-byte
				// resource copies as 1024, 1024 and 452.
				while((count=readerStream.read(buffer))>0){
					writerStream.write(buffer, 0, count);
					writerStream.flush();
				}
				writerStream.close();
				readerStream.close();

			}
			// By this point the file exists, so this opens the copied data rather than creating an
			// empty database.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			db = database;

		} catch (FileNotFoundException e1) {
			// Every failure is only logged and swallowed, so the method returns null instead of
			// throwing. FileNotFoundException is caught before IOException because it is a
			// subclass of it.
			Log.e("cc", "File not found");
			e1.printStackTrace();
		} catch (IOException e) {
			Log.e("cc","IO exception");
			e.printStackTrace();
		} catch (Exception e1) {
			Log.e("cc", "exception "+e1.toString());
		}
		return db;
	}

	/**
	 * Empty because the tables arrive ready-made in the copied file; the base helper's own
	 * database is not the one the queries use.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Empty, so a version bump performs no migration.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/**
	 * Shared helper; once set, it is never reset to null in this class.
	 */
	private static QuickDatabaseHelper instance;
	/**
	 * Builds the helper on the first call, which copies and opens the database. Later calls ignore
	 * their context argument and return the same object.
	 */
	public static synchronized QuickDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new QuickDatabaseHelper(context);
		}
		return instance;
	}
	/**
	 * Closes the base helper but keeps the reference, so a later getInstance returns this same
	 * object rather than building a new one. reopenDatabase is what gives the field a new
	 * connection.
	 */
	public static synchronized void releaseInstance(){
		if(instance!=null){
			instance.close();
		}
	}


	/**
	 * Implementing BaseColumns adds _ID and _COUNT, but the lookups here key on the plain id
	 * column.
	 */
	public static class DepartmentColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String NAME = "name";
		public final static String TIMESTAMP = "timestamp";
		public final static String SCHOOL_ID = "school_id";
	}
	
	/**
	 * In queryProfessionalsByName, PY and PINYIN are searched by prefix and NAME by substring.
	 */
	public static class ProfessionalColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String NAME = "name";
		public final static String PINYIN = "pinyin";
		public static final String PY = "py";
		public final static String TIMESTAMP = "timestamp";
	}
	
	/**
	 * PARENT_ID links a region to its parent row, and queryRegionsByParent walks one level at a
	 * time.
	 */
	public static class RegionColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String NAME = "name";
		public final static String TIMESTAMP = "timestamp";
		public final static String PY = "py";
		public static final String NUMBER = "number";
		public static final String TYPE = "type";
		public static final String LEVEL = "level";
		public static final String PARENT_ID = "parent_id";
		public final static String PINYIN = "pinyin";
	}
	
	public static class SchoolProfessionalColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String SCHOOL_ID = "school_id";
		public final static String PROFESSIONAL_ID = "professional_id";
		public final static String TIMESTAMP = "timestamp";
	}
	
	public static class SchoolAliasColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String SCHOOL_ID = "school_id";
		public final static String PINYIN = "pinyin";
		public final static String PY = "py";
		public final static String NAME = "name";
		public final static String TIMESTAMP = "timestamp";
	}
	
	/**
	 * querySchoolsByRegion compares one region id against the province, city and county columns
	 * together.
	 */
	public static class SchoolColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String NAME = "name";
		public final static String TIMESTAMP = "timestamp";
		public final static String PY = "py";
		public final static String PINYIN = "pinyin";
		public final static String DEPARTMENT = "department";
		public final static String LINK = "link";
		public final static String CONTACT = "contact";
		public final static String HONORARY = "honorary";
		public final static String PRIVATE_FLAG = "private";
		public final static String TYPE = "type";
		public final static String LEVEL = "level";
		public final static String PARENT_ID = "parent_id";
		public final static String STATUS = "status";
		public final static String PROVINCE_REGION_ID = "province_region_id";
		public final static String CITY_REGION_ID = "city_region_id";
		public final static String COUNTY_REGION_ID = "county_region_id";
		public final static String REGION_ID = "region_id";
		public final static String ADMIN_ID = "admin_id";
		public final static String LONGITUDE = "longitude";
		public final static String LATITUDE = "latitude";
		public final static String STREET = "street";
		public final static String ADDRESS = "address";
		/**
		 * delete is an SQL keyword, so any raw where clause using this column must quote it; the
		 * same holds in the label classes.
		 */
		public final static String DELETED_FLAG = "delete";
		public final static String REGION_INFO = "region_info";
		public final static String TIMESTAMP_UPDATE = "timestamp_update";

	}
	
	public static class IndustryColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String PARENT_ID = "parent_id";
		public final static String NAME = "name";
		public final static String PINYIN = "pinyin";
		public final static String TIMESTAMP = "timestamp";
	}
	
	public static class LabelUserGroupColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String NAME = "name";
		public final static String DELETED_FLAG = "delete";
		public final static String TIMESTAMP = "timestamp";
	}
	
	public static class LabelUserColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String NAME = "name";
		public final static String SORT = "sort";
		public final static String DELETED_FLAG = "delete";
		public final static String LABEL_USER_GROUP_ID = "label_user_group_id";
		public final static String TIMESTAMP = "timestamp";
	}
	
	public static class UserColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String NAME = "name";
		public final static String PASSWORD = "password";
		public final static String AUTO_LOGIN = "auto_login";
		public final static String TIMESTAMP_UPDATE = "timestamp_update";
		public final static String TIMESTAMP = "timestamp";
	}
	
	/**
	 * Serves both the task list and the details table. Both are looked up by id plus namespace,
	 * and the task list by type as well.
	 */
	public static class PacketTaskColumns implements BaseColumns {
		public final static String ID = "id";
		public final static String ACTION = "action";
		public final static String NAME = "name";
		public final static String NAMESPACE = "namespace";
		public final static String TYPE = "type";
		public static final String JSON_STRING = "json_string";
		public final static String TIMESTAMP = "timestamp";
	}
	
	/**
	 * Queries the copied file, the same connection the other methods use. Returns
	 * -1, not 0, when the table is empty.
	 */
	public synchronized int getDepartmentCount(){
		Cursor cursor =database.query(TABLE_DEPARTMENTS, null, null, null, null, null, null);
		int ret = -1;
		if(cursor.moveToFirst()){
			ret = cursor.getCount();
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * Returns null, not an empty cursor, when no connection is open, so callers must handle both.
	 * The int id is concatenated into the clause rather than bound.
	 */
	public synchronized Cursor queryDepartmentsBySchool(int schoolId) {
		return database!=null?database.query(TABLE_DEPARTMENTS, null, DepartmentColumns.SCHOOL_ID + "=" + schoolId, null, null, null, null):null;
	}

	public synchronized Cursor queryDepartmentsBySchoolAndName(int schoolId,String name) {
		// name is wrapped in % for a substring match and bound as an argument, so quotes in it
		// need no escaping. A null name becomes the text %null%.
		return database!=null?database.query(TABLE_DEPARTMENTS, null, DepartmentColumns.SCHOOL_ID + "=" + schoolId+" and " +DepartmentColumns.NAME+" like ? ", new String[]{"%"+name+"%"}, null, null, null):null;
	}

	public synchronized Cursor queryDepartmentById(int id) {
		return  database!=null?database.query(TABLE_DEPARTMENTS, null, DepartmentColumns.ID + "=" + id, null, null, null, null):null;
	}

	public synchronized Cursor queryDepartmentsByName(String name) {
		return  database!=null?database.query(TABLE_DEPARTMENTS, null, DepartmentColumns.NAME +" like ? " , new String[]{"%"+name+"%"}, null, null, null):null;
	}
	
	/**
	 * From here on, the methods use the field directly and require a successful open.
	 */
	public synchronized Cursor queryIndustries() {
		return database.query(TABLE_INDUSTRY, null, null, null, null, null, null);
	}
	
	public synchronized Cursor queryIndustriesByName(String name) {
		return database.query(TABLE_INDUSTRY, null, IndustryColumns.NAME +" like ? " , new String[]{"%"+name+"%"}, null, null, null);
	}

	public synchronized Cursor queryIndustryById(int id) {
		return  database.query(TABLE_INDUSTRY, null, IndustryColumns.ID + "=" + id, null, null, null, null);
	}
	
	public synchronized Cursor queryLabelUsers() {
		return database.query(TABLE_LABEL_USER, null, null, null, null, null, null);
	}
	
	public synchronized Cursor queryLabelUserById(int id) {
		return database.query(TABLE_LABEL_USER, null, LabelUserColumns.ID + "=" + id, null, null, null, null);
	}
	
	public synchronized Cursor queryLabelUsersByGroup(int labelUserGroupId) {
		return database.query(TABLE_LABEL_USER, null, LabelUserColumns.LABEL_USER_GROUP_ID + "=" + labelUserGroupId, null, null, null, null);
	}
	
	public synchronized Cursor queryLabelUserGroups() {
		return database.query(TABLE_LABEL_USER_GROUP, null, null, null, null, null, null);
	}
	
	public synchronized Cursor queryLabelUserGroupById(int id) {
		return database.query(TABLE_LABEL_USER_GROUP, null, LabelUserGroupColumns.ID + "=" + id, null, null, null, null);
	}
	
	public synchronized Cursor queryProfessionals() {
		return database.query(TABLE_PROFESSIONAL, null, null, null, null, null, null);
	}
	
	public synchronized Cursor queryProfessionalById(int id) {
		return database.query(TABLE_PROFESSIONAL, null, ProfessionalColumns.ID + "=" + id, null, null, null, null);
	}
	
	public synchronized Cursor queryProfessionalsByName(String name) {
		// name may appear anywhere in NAME but must start PY or PINYIN; for example, "ab" matches
		// a py of "abc" but not "xab". The three arguments bind in order to the three
		// placeholders.
		return database.query(TABLE_PROFESSIONAL, null, 
				ProfessionalColumns.NAME +" like ? OR "+ProfessionalColumns.PY+" LIKE ? OR "+ProfessionalColumns.PINYIN+" LIKE ?" , new String[]{"%"+name+"%", name+"%", name+"%"}, null, null, null);
	}
	
	public synchronized Cursor querySchools() {
		return database.query(TABLE_SCHOOL, null, null, null, null, null, null);
	}
	
	public synchronized Cursor querySchoolById(int id) {
		return  database.query(TABLE_SCHOOL, null, SchoolColumns.ID + "=" + id, null, null, null, null);
	}
	
	public synchronized Cursor querySchoolsByName(String name) {
		// Uses the same matching as queryProfessionalsByName: a substring on the name and a prefix
		// on py and pinyin.
		return database.query(TABLE_SCHOOL, null, 
				SchoolColumns.NAME +" LIKE ? OR "+SchoolColumns.PY+" LIKE ? OR "+SchoolColumns.PINYIN+" LIKE ?", new String[]{"%"+name+"%", name+"%", name+"%"}, null, null, null);
	}
	
	public synchronized Cursor querySchoolsByRegion(int regionId){
		// A school matches if the id equals its province, city or county column, so one id returns
		// schools from whichever level that id appears at.
		String whereClause = SchoolColumns.PROVINCE_REGION_ID + "=" + regionId
				+ " or " + SchoolColumns.CITY_REGION_ID + "=" + regionId
				+ " or " + SchoolColumns.COUNTY_REGION_ID + "=" + regionId;
		return  database.query(TABLE_SCHOOL, null, whereClause, null, null, null, null);
	}
	public synchronized Cursor querySchoolsByCity(String regionId){
		// Here the id is bound as a string and only the city column is compared. String.valueOf
		// returns a String argument as it is, or the text null for null.
		return  database.query(TABLE_SCHOOL, null, SchoolColumns.CITY_REGION_ID + "=?", new String[]{String.valueOf(regionId)}, null, null, null);
	}
	
	public synchronized Cursor querySchoolAliases() {
		return database.query(TABLE_SCHOOL_ALIASES, null, null, null, null, null, null);
	}
	
	public synchronized Cursor querySchoolAliasById(int id) {
		return database.query(TABLE_SCHOOL_ALIASES, null, SchoolAliasColumns.ID + "=" + id, null, null, null, null);
	}
	
	public synchronized Cursor querySchoolAliasesByName(String name) {
		return database.query(TABLE_SCHOOL_ALIASES, null, 
				SchoolAliasColumns.NAME +" LIKE ? " , new String[]{"%"+name+"%"}, null, null, null);
	}
	
	public synchronized Cursor querySchoolProfessionals() {
		return database.query(TABLE_SCHOOL_PROFESSIONAL, null, null, null, null, null, null);
	}
	
	public synchronized Cursor querySchoolProfessionalById(int id) {
		return database.query(TABLE_SCHOOL_PROFESSIONAL, null, SchoolProfessionalColumns.ID + "=" + id, null, null, null, null);
	}
	
	public synchronized Cursor queryPacketDetails(String siteAction, int versionId, int detailsType) {
		// siteAction is bound to namespace, versionId is compared with action, and detailsType is
		// compared with id.
		return database.query(TABLE_PACKET_DETAILS, null, PacketTaskColumns.NAMESPACE +"=? "
						+"and "+PacketTaskColumns.ACTION+"="+versionId
						+" and "+PacketTaskColumns.ID+"="+detailsType,
				new String[]{String.valueOf(siteAction)}, null, null, null);
	}
	
	public synchronized Cursor queryTasksById(int id,String namespace) {
		// Matches id and namespace only, so rows of every type come back;
		// saveOrUpdatePacketTaskByNamespace relies on this lookup.
		return database.query(TABLE_PACKET_TASKLIST, null, PacketTaskColumns.ID + "=" + id +" and "+PacketTaskColumns.NAMESPACE + "=?" , new String[]{String.valueOf(namespace)}, null, null, null);
	}
	
	public synchronized Cursor queryTasksByIdAndType(int id, int type, String namespace) {
		// This is the exact key saveOrUpdatePacketTask uses. id and type are concatenated, and
		// namespace is bound.
		return database.query(TABLE_PACKET_TASKLIST, null, PacketTaskColumns.ID + "=" + id
				+" and "+PacketTaskColumns.TYPE +"="+type +" and "+PacketTaskColumns.NAMESPACE + "=?" , new String[]{String.valueOf(namespace)}, null, null, null);
	}
	
	
	public synchronized Cursor queryTasksPage(int type,int versionId,String namespace,int pageIndex) {
		// pageIndex counts from 1, and the limit string is offset,count; pageIndex 3 yields
		// "40,20", which is rows 41 to 60. No order by is given, so page contents follow the order
		// SQLite returns.
		int pageSize = 20;// 每页加载20条记录
		return database.query(TABLE_PACKET_TASKLIST, null,
				PacketTaskColumns.TYPE+"="+type +" and "+PacketTaskColumns.ACTION+"="+versionId+" and "+PacketTaskColumns.NAMESPACE +"=?", new String[]{String.valueOf(namespace)}, null, null, 
				null,(pageIndex-1)*pageSize+","+pageSize);
	}
	
	public synchronized Cursor queryTasksByNamespaceAndAction(String namespace,int action) {
		return database.query(TABLE_PACKET_TASKLIST, null, PacketTaskColumns.NAMESPACE + "=?"
				+" and "+PacketTaskColumns.ACTION + "=" +action
				, new String[]{String.valueOf(namespace)}, null, null, null);
	}
	
	public synchronized Cursor queryTasksByNameLike(String namespace,int action,String name) {
		// namespace and the wrapped name bind in placeholder order; action is concatenated.
		return database.query(TABLE_PACKET_TASKLIST, null, PacketTaskColumns.NAMESPACE + "=?"
				+" and "+PacketTaskColumns.ACTION + "=" +action
				+" and " +PacketTaskColumns.NAME +" LIKE ? " 
				, new String[]{String.valueOf(namespace), "%" + name + "%"}, null, null, null);
	}
	
	/**
	 * 更新或保存任务明细
	 * @param id 请求id
	 * @param name 名称
	 * @param action 请求动作码
	 * @param namespace 请求命令空间
	 * @param details json字符串
	 * @param timestamp 时间戳
	 */
	public synchronized void saveOrUpdatePacketDetail(int id,String name,int action,String namespace,String details,String timestamp){
		// A null name becomes an empty string, which insertPacketDetail then replaces with
		// namespace.
		if(name==null){
			name="";
		}
		ContentValues cv = new ContentValues();
		cv.put(PacketTaskColumns.JSON_STRING, details);//jsonstring可以为空
		cv.put(PacketTaskColumns.TIMESTAMP, timestamp);
		// The lookup is by id and namespace only, so action plays no part in deciding between
		// insert and update.
		Cursor cursor = database.query(TABLE_PACKET_DETAILS, null, PacketTaskColumns.ID + "=? and "+PacketTaskColumns.NAMESPACE + "=?" , new String[]{String.valueOf(id), String.valueOf(namespace)}, null, null, null);
		cursor.moveToFirst();
		// moveToFirst on an empty cursor leaves it after the last row, so isAfterLast means no
		// match and the row is inserted.
		if(cursor.isAfterLast()){
			insertPacketDetail(id, name, namespace,action, details, timestamp);
		}else{
			// Only json_string and timestamp change, and name and action keep their inserted
			// values. Unlike the task methods, this writes even when the json is unchanged.
			database.update(TABLE_PACKET_DETAILS, cv, PacketTaskColumns.ID+"="+id+" and "+PacketTaskColumns.NAMESPACE+"=?", new String[]{String.valueOf(namespace)});
		}
		cursor.close();
	}

	public synchronized Cursor queryRegions() {
		return database.query(TABLE_REGION, null, null, null, null, null, null);
	}
	
	public synchronized Cursor queryProvinces() {
		// Returns the same rows as queryRegionsByParent(1).
		return database.query(TABLE_REGION, null, RegionColumns.PARENT_ID + "=1", null, null, null, null);
	}
	
	public synchronized Cursor queryRegionsByParent(int parentId) {
		return database.query(TABLE_REGION, null, RegionColumns.PARENT_ID + "=" + parentId, null, null, null, null);
	}
	
	/**
	 * Identical to queryRegionsByParent.
	 */
	public synchronized Cursor queryChildRegions(int parentId) {
		return database.query(TABLE_REGION, null, RegionColumns.PARENT_ID + "=" + parentId, null, null, null, null);
	}
	
	public synchronized Cursor queryRegionById(int id) {
		return  database.query(TABLE_REGION, null, RegionColumns.ID + "=" + id, null, null, null, null);
	}

	public synchronized Cursor queryUsers() {
		// Returns the whole table with every column; the caller owns the cursor.
		return database.query(TABLE_USER, null, null, null, null, null, null);
	}

	/**
	 * Does not check for an existing row. Callers that need one row per id and namespace go
	 * through saveOrUpdatePacketDetail.
	 */
	public synchronized void insertPacketDetail(int id, String name, String namespace,int action, String details, String timestamp) {
		ContentValues cv = new ContentValues();
		cv.put(PacketTaskColumns.ID, id);
		// TextUtils.isEmpty covers both null and empty, so either one makes the name fall back to
		// namespace.
		if(TextUtils.isEmpty(name)){
			// name为空则用namespace代替
			cv.put(PacketTaskColumns.NAME, namespace);
		}else{
			cv.put(PacketTaskColumns.NAME, name);
		}
		cv.put(PacketTaskColumns.ACTION, action);
		cv.put(PacketTaskColumns.NAMESPACE,namespace);
		cv.put(PacketTaskColumns.JSON_STRING, details);//jsonstring可以为空
		cv.put(PacketTaskColumns.TIMESTAMP, timestamp);
		database.insert(TABLE_PACKET_DETAILS, null, cv);
	}

	/**
	 * Sets the same fields as insertPacketTaskWithType, except that type is always 0. Rows
	 * inserted here are found only by lookups that ignore type or ask for type 0.
	 */
	public synchronized void insertPacketTask(int id, String name, String namespace,int action, String details, String timestamp) {
		ContentValues cv = new ContentValues();
		cv.put(PacketTaskColumns.ID, id);
		if(TextUtils.isEmpty(name)){
			// name为空则用namespace代替
			cv.put(PacketTaskColumns.NAME, namespace);
		}else{
			cv.put(PacketTaskColumns.NAME, name);
		}
		cv.put(PacketTaskColumns.ACTION, action);
		cv.put(PacketTaskColumns.NAMESPACE,namespace);
		cv.put(PacketTaskColumns.JSON_STRING, details);//jsonstring可以为空
		cv.put(PacketTaskColumns.TIMESTAMP, timestamp);
		cv.put(PacketTaskColumns.TYPE, 0);// 类型0为默认
		database.insert(TABLE_PACKET_TASKLIST, null, cv);
	}

	/**
	 * 更新或保存任务明细
	 * @param id 请求id
	 * @param type 请求类型
	 * @param name 名称
	 * @param namespace 请求命令空间
	 * @param action 请求动作码
	 * @param details json字符串
	 * @param timestamp 时间戳
	 */
	public synchronized void saveOrUpdatePacketTask(int id, int type , String name, String namespace,
													int action,String details, String timestamp){
		// An empty name reaches insertPacketTaskWithType, which swaps it for namespace.
		if(name==null){
			name="";
		}
		ContentValues cv = new ContentValues();
		cv.put(PacketTaskColumns.JSON_STRING, details);//jsonstring可以为空
		cv.put(PacketTaskColumns.TIMESTAMP, timestamp);
		// The key includes type, so the same id and namespace can hold a separate row for each
		// type.
		Cursor cursor = queryTasksByIdAndType(id,type,namespace);
		cursor.moveToFirst();
		if(cursor.isAfterLast()){
			// New rows get the given type and action; later calls never change an existing row's
			// action or name.
			insertPacketTaskWithType(id, type, name, namespace, action, details, timestamp);
		}else{
			// Only the first matching row is compared. getColumnIndexOrThrow throws if the table
			// lacks the json column.
			String oldJsonString = cursor.getString(cursor.getColumnIndexOrThrow(PacketTaskColumns.JSON_STRING));
			// details may be null here. Skipping the
			// write when the json is unchanged also leaves the old timestamp in place.
			if(TextUtils.equals(details, oldJsonString) == false){
				database.update(TABLE_PACKET_TASKLIST, cv,
						PacketTaskColumns.ID+"="+id+" and "+PacketTaskColumns.TYPE+"="+type+" and "+PacketTaskColumns.NAMESPACE+"=?",
						new String[]{String.valueOf(namespace)});
			}
		}
		cursor.close();
	}

	/**
	 * 向任务表中插入数据
     */
	public synchronized void insertPacketTaskWithType(int id, int type , String name, String namespace, int action,String details, String timestamp){
		// No duplicate check; saveOrUpdatePacketTask performs the lookup before calling this.
		ContentValues cv = new ContentValues();
		cv.put(PacketTaskColumns.ID, id);
		if(TextUtils.isEmpty(name)){
			// name为空则用namespace代替
			cv.put(PacketTaskColumns.NAME, namespace);
		}else{
			cv.put(PacketTaskColumns.NAME, name);
		}
		cv.put(PacketTaskColumns.ACTION, action);
		cv.put(PacketTaskColumns.TYPE, type);
		cv.put(PacketTaskColumns.NAMESPACE,namespace);
		cv.put(PacketTaskColumns.JSON_STRING, details);//jsonstring可以为空
		cv.put(PacketTaskColumns.TIMESTAMP, timestamp);
		database.insert(TABLE_PACKET_TASKLIST, null, cv);
	}
	
	/**
	 * 更新或保存任务明细
	 * @param id 请求id
	 * @param name 名称
	 * @param namespace 请求命令空间
	 * @param action 请求动作码
	 * @param details json字符串
	 * @param timestamp 时间戳
	 */
	public synchronized void saveOrUpdatePacketTaskByNamespace(int id,String name,String namespace,int action,String details,String timestamp){
		// Here a null name falls back to namespace directly, and an empty one is still mapped to
		// namespace by insertPacketTask.
		if(name==null){
			name=namespace;//避免name为空
		}
		ContentValues cv = new ContentValues();
		cv.put(PacketTaskColumns.JSON_STRING, details);//jsonstring可以为空
		cv.put(PacketTaskColumns.TIMESTAMP, timestamp);
		// This lookup ignores type. If rows of several types share the id and namespace, only the
		// first is compared, yet the update below rewrites all of them.
		Cursor cursor = queryTasksById(id,namespace);
		cursor.moveToFirst();
		if(cursor.isAfterLast()){
			// A row created here always has type 0.
			insertPacketTask(id, name, namespace,action,details, timestamp);
		}else{
			String oldJsonString = cursor.getString(cursor.getColumnIndexOrThrow(PacketTaskColumns.JSON_STRING));
			if(TextUtils.equals(details, oldJsonString) == false){//不同才执行更新
				database.update(TABLE_PACKET_TASKLIST, cv, PacketTaskColumns.ID+"="+id+" and "+PacketTaskColumns.NAMESPACE+"=?", new String[]{String.valueOf(namespace)});
			}
		}
		cursor.close();
	}

	/**
	 * 清空任务数据库
	 */
	public synchronized void deleteAllPacketTasks(){
		// Removes every row but keeps the table.
		database.delete(TABLE_PACKET_TASKLIST,null,null);
	}

	/**
	 * 清空任务明细数据库
	 */
	public synchronized void deleteAllPacketDetails(){
		database.delete(TABLE_PACKET_DETAILS,null,null);
	}

	/**
	 * 根据命名空间删除任务
	 * @param namespace 请求命令空间
	 */
	public synchronized void deletePacketTasksByNamespace(String namespace){
		// A null namespace is bound as the text null, so it deletes only rows whose namespace is
		// that literal text.
		database.delete(TABLE_PACKET_TASKLIST,
						PacketTaskColumns.NAMESPACE + "=?",
				new String[]{String.valueOf(namespace)});
	}

	/**
	 * 根据类型和动作删除任务
	 * @param type 请求类型
	 * @param versionId 动作值
	 * @param namespace 请求命令空间
     */
	public synchronized void deletePacketTasksByTypeAndAction(int type, int versionId, String namespace){
		// Uses the same filter as queryTasksPage without the paging, so it clears exactly the rows
		// that method pages through.
		database.delete(TABLE_PACKET_TASKLIST,
				PacketTaskColumns.TYPE + "=" + type
						+ " and " + PacketTaskColumns.ACTION + "=" + versionId
						+ " and " + PacketTaskColumns.NAMESPACE + "=?",
				new String[]{String.valueOf(namespace)});
	}

	/**
	 * 根据命名空间删除任务明细
	 * @param namespace 请求命令空间
     */
	public synchronized void deletePacketDetailsByNamespace(String namespace) {
		// Removes details for the namespace across every id and action.
		database.delete(TABLE_PACKET_DETAILS,
				PacketTaskColumns.NAMESPACE + "=?",
				new String[]{String.valueOf(namespace)});
	}
}
