/*
 * Reads and writes single values in a private SharedPreferences file obtained from the application
 * that AppUtils.getApp returns. The constructor opens the named file, so every getter and putter
 * works on it at once. The one-argument getters fall back to false, 0, 0L or an empty string when
 * a key is absent. Each putter makes its own edit and commits it with apply.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    /**
     * Reassigned by open, so one store can be moved to another file and later calls then use that
     * file.
     */
    private SharedPreferences preferences;

    public PrefsStore(String name) {
        open(name);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so no
     * success or failure comes back to the caller.
     */
    public void putBoolean(String key, boolean bvalue) {
        preferences.edit().putBoolean(key, bvalue).apply();
    }

    public void putFloat(String key, float fvalue) {
        preferences.edit().putFloat(key, fvalue).apply();
    }

    public void putInt(String key, int ivalue) {
        preferences.edit().putInt(key, ivalue).apply();
    }

    public void putLong(String key, long lvalue) {
        preferences.edit().putLong(key, lvalue).apply();
    }

    public void putString(String key, String svalue) {
        preferences.edit().putString(key, svalue).apply();
    }

    /**
     * MODE_PRIVATE limits the file to this app; reopening the same name gives the same stored
     * data.
     */
    public void open(String name) {
        preferences = AppUtils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


}
