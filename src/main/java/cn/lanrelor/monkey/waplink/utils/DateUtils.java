/*
 * Static helpers that format Date values and parse 'yyyy-MM-dd' and 'HH:mm' strings through three
 * shared SimpleDateFormat instances. The date picker widget uses parseDate to read the page's
 * initial date and formatDate to report the chosen day. The parse methods return null for a
 * malformed string instead of throwing.
 */
package cn.lanrelor.monkey.waplink.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Date-only pattern with the device's default locale; the same instance serves both formatDate
     * and parseDate, so both directions use one layout.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private DateUtils() {
        // 工具类不创建实例
    }

    /**
     * 将传入日期格式化输出为字符串
     * @param date 日期
     * @param format 输出格式
     * @return 日期字符串
     */
    public static String format(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * 将传入日期格式化输出为日期字符串
     * @param date 日期
     * @return 日期字符串
     */
    public static String formatDate(Date date) {
        return format(date, dateFormat);
    }

    /**
     * 将传入字符串（需要为‘yyyy-MM-dd’格式）转换为日期
     * @param strDate 日期字符串
     * @return 对应的Date对象，格式错误则返回null
     */
    public static Date parseDate(String strDate) {
        // Stays null when parsing fails; a string with slashes instead of dashes throws
        // ParseException, and the caller gets null.
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * 将传入字符串（需要为‘HH:mm’格式）转换为Date对象
     * @param strTime 时间字符串
     * @return 对应的Date对象，格式错误则返回null
     */
    public static Date parseTime(String strTime) {
        // Only hour and minute come from the input; the date fields of the result keep the
        // formatter's defaults, and a malformed string yields null.
        Date time = null;
        try {
            time = timeFormat.parse(strTime);
        } catch (ParseException e) {
        }
        return time;
    }
}
