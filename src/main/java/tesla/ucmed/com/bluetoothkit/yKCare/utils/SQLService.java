/*
 * Caches ECG measurement records in a local SQLite database opened through MySQLiteOpenHelper and
 * reads them back for upload. Each public method opens its own database handle, runs one insert,
 * update, delete or query against ecgcachetable, and closes the handle before returning; clearAll
 * also empties userinfotable. A record is located by USER_ID plus RECORD_START_DATETIME.
 * addEcgRecord writes records, markUploaded sets IS_UPLOAD to 1, and the two query methods rebuild
 * TelemonitorEcgTb objects from rows. Every method catches all exceptions and prints them, so
 * failures show up only as no effect or a null result.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;

public class SQLService {
/**
 * Set in the constructor and nulled by close(). After that, each method throws a
 * NullPointerException inside its try block, which is caught and printed, so writes do nothing and
 * queries return null.
 */
private MySQLiteOpenHelper dbHelper;

public SQLService(Context context) {
        dbHelper= new MySQLiteOpenHelper(context);
        }

public void close() {
        if (dbHelper!= null) {
        dbHelper.close();
        dbHelper = null;
        }
        }

    /**
     * 清空所有表数据
     */
    public void clearAll() {
        try {
            // The two deletes run one after the other with no transaction around them, so if the
            // second one throws, userinfotable is already empty while ecgcachetable keeps its
            // rows.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (null != database) {
                database.delete("userinfotable", null, null);
                database.delete("ecgcachetable", null, null);
                database.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                }
            }

    /**
     * 添加一条测量记录
     *
     * @param ecg 测量记录
     */
public void addEcgRecord(TelemonitorEcgTb ecg) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // These column names must match the ones read in the query methods. IS_UPLOAD comes
            // from the caller, so a record passed in with 1 is never returned by
            // queryNotUploadedEcgRecords.
            ContentValues contentValues = new ContentValues();
            contentValues.put("USER_ID", ecg.userId);
            contentValues.put("IS_UPLOAD", ecg.isUpload);
            contentValues.put("HEART_RATE", ecg.heartRate);
            contentValues.put("LEADS_NUMBER", ecg.leadsNumber);
            contentValues.put("DEVICE_NAME", ecg.deviceName);
            contentValues.put("ECG_RAW_ORIGINAL", ecg.ecgRawOriginal);
            contentValues.put("ECG_RAW_STANDARD", ecg.ecgRawStandard);
            contentValues.put("RECORD_START_DATETIME", ecg.recordStartDatetime);
            contentValues.put("RECORD_DURATION", ecg.recordDuration);
            contentValues.put("STATE", ecg.state);
            // The row id returned by insert, -1 on failure, is not checked, so the caller cannot
            // tell whether the row was stored.
            database.insert("ecgcachetable", null, contentValues);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            }
        }

/**
 * 修改缓存的心电记录重传状态
 *
 * @param userId               用户ID
 * @param recordStartDatetime 心电记录的检测起始时间（Unix时间戳）
 */
public void markUploaded(String userId, long recordStartDatetime) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("IS_UPLOAD", 1);
            // Every row matching both the user and the exact start time is flagged, so duplicates
            // of one measurement are marked together. If no row matches, the table is unchanged.
            // The timestamp is bound as text: 1500000000 becomes "1500000000".
            database.update("ecgcachetable", contentValues,
            "USER_ID = ? and RECORD_START_DATETIME = ?",
            new String[]{userId, String.valueOf(recordStartDatetime)});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            }
        }

/**
 * 删除一定时间之前所有的心电测量记录
 *
 * @param filterDatetime 指定时间
 */
public void deleteEcgRecordsBefore(long filterDatetime) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // The comparison is strict. With filterDatetime 1000, a row starting at 999 is deleted
            // and one starting at 1000 is kept. IS_UPLOAD is not checked, so records not yet
            // uploaded are removed as well.
            database.delete("ecgcachetable",
            "RECORD_START_DATETIME < ?",
            new String[]{String.valueOf(filterDatetime)});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            }
        }

/**
 * 查找未重传的心电记录
 *
 * @param userId               用户ID
 * @param startDatetime        检测记录的起始时间（Unix时间戳）
 * @param currentDatetime 结束时间
 * @return 未重传的心电记录
 */
public List<TelemonitorEcgTb> queryNotUploadedEcgRecords(String userId, long startDatetime, long currentDatetime) {
        try {
            // Stays null unless at least one row matches, so callers get null, not an empty list,
            // when nothing is pending.
            List<TelemonitorEcgTb> list = null;
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // The window excludes startDatetime and includes currentDatetime. With 100 and 200, a
            // row at 100 is skipped and a row at 200 is returned, and results come oldest first.
            // Only rows still holding IS_UPLOAD 0 qualify.
            Cursor c = database.rawQuery("select * from ecgcachetable where USER_ID = ? and IS_UPLOAD = ? and RECORD_START_DATETIME > ? and RECORD_START_DATETIME <= ? order by RECORD_START_DATETIME asc",
            new String[]{userId, String.valueOf(0), String.valueOf(startDatetime), String.valueOf(currentDatetime)});
            if (c != null && c.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    TelemonitorEcgTb ecg = new TelemonitorEcgTb();
                    ecg.userId = c.getString(c.getColumnIndex("USER_ID"));
                    ecg.heartRate = c.getInt(c.getColumnIndex("HEART_RATE"));
                    ecg.leadsNumber = c.getInt(c.getColumnIndex("LEADS_NUMBER"));
                    ecg.deviceName = c.getString(c.getColumnIndex("DEVICE_NAME"));
                    ecg.ecgRawOriginal = c.getBlob(c.getColumnIndex("ECG_RAW_ORIGINAL"));
                    ecg.ecgRawStandard = c.getBlob(c.getColumnIndex("ECG_RAW_STANDARD"));
                    ecg.recordStartDatetime = c.getLong(c.getColumnIndex("RECORD_START_DATETIME"));
                    ecg.recordDuration = c.getInt(c.getColumnIndex("RECORD_DURATION"));
                    // STATE and IS_UPLOAD are not read from the row. Every returned record gets
                    // 0x28 and 0, and the interval fields and axis get fixed values, whereas
                    // queryLatestEcgRecord reads STATE and IS_UPLOAD from the row.
                    ecg.state = 0x28;
                    ecg.isUpload = 0;
                    ecg.prInterval = 29999;
                    ecg.qrsDuration = 29999;
                    ecg.qtInterval = 29999;
                    ecg.qtcInterval = 29999;
                    ecg.axis = "999 999 999";
                    list.add(ecg);
                    } while (c.moveToNext());
                }
            if (c != null) {
                c.close();
            }
            database.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            }
        return null;
        }

/**
 * 读取最近的一次检测记录
 *
 * @param userId               用户ID
 * @param startDatetime        上次检测记录的起始时间（Unix时间戳）
 * @param isContinuityCheck 是否是连续检测
 * @return 最近的一次检测记录
 */
public TelemonitorEcgTb queryLatestEcgRecord(String userId, long startDatetime, boolean isContinuityCheck) {
        try {
            TelemonitorEcgTb ecg = null;
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // Takes the single newest row for this user that starts strictly before startDatetime,
            // whatever its upload state.
            Cursor c = database.rawQuery("select * from ecgcachetable where USER_ID = ? and RECORD_START_DATETIME < ? order by RECORD_START_DATETIME desc limit 0,1",
            new String[]{userId, String.valueOf(startDatetime)});
            if (c != null && c.moveToFirst()) {
                long recordStartDateTime = c.getLong(c.getColumnIndex("RECORD_START_DATETIME"));
                int recordDuration = c.getInt(c.getColumnIndex("RECORD_DURATION"));
                // In continuity mode the earlier record must end exactly where the new one starts.
                // A row starting at 1000 with duration 60 qualifies for startDatetime 1060, while
                // 1059 or 1061 gives null. Without continuity mode any earlier row is returned.
                if (isContinuityCheck && (recordStartDateTime + recordDuration) != startDatetime) {
                    c.close();
                    database.close();
                    return ecg;
                } else {
                    ecg = new TelemonitorEcgTb();
                    ecg.userId = c.getString(c.getColumnIndex("USER_ID"));
                    ecg.heartRate = c.getInt(c.getColumnIndex("HEART_RATE"));
                    ecg.leadsNumber = c.getInt(c.getColumnIndex("LEADS_NUMBER"));
                    ecg.deviceName = c.getString(c.getColumnIndex("DEVICE_NAME"));
                    ecg.ecgRawOriginal = c.getBlob(c.getColumnIndex("ECG_RAW_ORIGINAL"));
                    ecg.ecgRawStandard = c.getBlob(c.getColumnIndex("ECG_RAW_STANDARD"));
                    ecg.recordStartDatetime = recordStartDateTime;
                    ecg.recordDuration = recordDuration;
                    ecg.state = (short) c.getInt(c.getColumnIndex("STATE"));
                    ecg.isUpload = c.getInt(c.getColumnIndex("IS_UPLOAD"));
                    ecg.prInterval = 29999;
                    ecg.qrsDuration = 29999;
                    ecg.qtInterval = 29999;
                    ecg.qtcInterval = 29999;
                    ecg.axis = "999 999 999";
                    }
                }
            if (c != null) {
                c.close();
            }
            database.close();
            return ecg;
        } catch (Exception e) {
            e.printStackTrace();
            }
        return null;
        }
}
