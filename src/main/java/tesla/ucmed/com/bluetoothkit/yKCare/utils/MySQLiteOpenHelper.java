/*
 * Creates and versions the app's local SQLite file with two tables: user records keyed by
 * username, and cached ECG recordings with an auto-incrementing id, an upload flag and raw data
 * blobs. Callers get databases through the inherited getReadableDatabase and getWritableDatabase,
 * which run onCreate on first open and onUpgrade when DB_VERSION is higher than the stored
 * version.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    public  static  final  String	USER_INFO_TABLE						= "userinfotable";				//表名：用户信息
    public  static  final  String	ECG_CACHE_TABLE						= "ecgcachetable";				//表名：心电缓存

    private static final String DB_NAME = "ykcare.db";         //保存的数据库文件名
    /**
     * Raising this number wipes both tables on the next open, because onUpgrade drops and
     * recreates them.
     */
    private static final int DB_VERSION = 2;
    public MySQLiteOpenHelper( Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // 建表  USER_INFO_TABLE
        String sql = "create table " + USER_INFO_TABLE
                + " (username TEXT PRIMARY KEY, " +
               "password TEXT, nickname TEXT)";
        db.execSQL(sql);
        sql = "create table " + ECG_CACHE_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " USER_ID TEXT, IS_UPLOAD INTEGER," +
                " HEART_RATE INTEGER, LEADS_NUMBER INTEGER, DEVICE_NAME TEXT," +
                " ECG_RAW_ORIGINAL BLOB, ECG_RAW_STANDARD BLOB," +
                " RECORD_START_DATETIME INTEGER, RECORD_DURATION INTEGER, STATE INTEGER)";
        db.execSQL(sql);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        // No data is migrated: every upgrade discards the stored users and the cached ECG records.
        if(newv > oldv){
            String sql = "DROP TABLE IF EXISTS " + USER_INFO_TABLE;
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS " + ECG_CACHE_TABLE;
            db.execSQL(sql);
            onCreate(db);
        }
    }

}
