/*
 * Thin wrapper over one private SharedPreferences file that reads typed values with
 * caller-supplied defaults and writes single values.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper
{
  public static final String PREFERENCE_NAME = "sharedPreference";
  private SharedPreferences preferences;
  
  public SPHelper(Context context)
  {
    // The name literal matches PREFERENCE_NAME and mode 0 is Context.MODE_PRIVATE. Every instance
    // opens the same file, so values written through one instance are seen by all.
    this.preferences = context.getSharedPreferences("sharedPreference", 0);
  }
  
  public Boolean getBoolean(String key, boolean defValue)
  {
    return this.preferences.getBoolean(key, defValue);
  }
  
  /**
   * Each put method writes synchronously with commit and discards the success result, blocking the
   * calling thread until the disk write ends. Reading a key stored with a different type throws
   * ClassCastException.
   */
  public void putBoolean2(String key, boolean value)
  {
    this.preferences.edit().putBoolean(key, value).commit();
  }
  
  public float getFloat(String key, float defValue)
  {
    return this.preferences.getFloat(key, defValue);
  }
  
  public void putFloat2(String key, float value)
  {
    this.preferences.edit().putFloat(key, value).commit();
  }
  
  public int getInt(String key, int defValue)
  {
    return this.preferences.getInt(key, defValue);
  }
  
  public void putInt2(String key, int value)
  {
    this.preferences.edit().putInt(key, value).commit();
  }
  
  public long getLong(String key, long defValue)
  {
    return this.preferences.getLong(key, defValue);
  }
  
  public void putLong2(String key, long value)
  {
    this.preferences.edit().putLong(key, value).commit();
  }
  
  public String getString(String key, String defValue)
  {
    return this.preferences.getString(key, defValue);
  }
  
  public void putString2(String key, String value)
  {
    this.preferences.edit().putString(key, value).commit();
  }
}
