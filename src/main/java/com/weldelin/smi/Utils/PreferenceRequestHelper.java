/*
 * Wraps one app-private SharedPreferences file, named in the constructor, behind typed setters and
 * getters keyed by caller-supplied strings. getInstance lazily builds a single shared instance
 * from the application context. Each setter writes through one reused editor and commits at once,
 * so the value is on disk when the call returns. Doubles are kept as strings.
 */
package com.weldelin.smi.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceRequestHelper {
    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    private static PreferenceRequestHelper mSharedPreferenceUtils = null;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSharedPreferencesEditor;
    protected Context mContext;

    public PreferenceRequestHelper(Context context) {
        mContext = context;
        this.mSharedPreferences = context.getSharedPreferences("com.school.android", Context.MODE_PRIVATE);
        this.mSharedPreferencesEditor = this.mSharedPreferences.edit();
    }

    public static synchronized PreferenceRequestHelper getInstance(Context context) {
        if (mSharedPreferenceUtils == null)
            mSharedPreferenceUtils = new PreferenceRequestHelper(context.getApplicationContext());
        return mSharedPreferenceUtils;
    }

    public void setValue(String key, String value) {
        this.mSharedPreferencesEditor.putString(key, value);
        // commit writes synchronously on the calling thread; its success flag is ignored.
        this.mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, int value) {
        this.mSharedPreferencesEditor.putInt(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, double value) {
        // Stored as text, e.g. 2.5 becomes "2.5"; read it back with getStringValue and
        // Double.parseDouble.
        setValue(key, Double.toString(value));
    }

    public void setValue(String key, long value) {
        this.mSharedPreferencesEditor.putLong(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, boolean value) {
        this.mSharedPreferencesEditor.putBoolean(key, value);
        this.mSharedPreferencesEditor.commit();
    }

    public String getStringValue(String key, String defaultValue) {
        // Getters throw ClassCastException if the key was saved with a different type.
        return this.mSharedPreferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return this.mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return this.mSharedPreferences.getLong(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return this.mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void removeKey(String key) {
        if (this.mSharedPreferencesEditor != null){
            this.mSharedPreferencesEditor.remove(key);
            this.mSharedPreferencesEditor.commit();
        }
    }

    public void clear() {
        // Removes every key in this preferences file, not only those named in Constants.
        this.mSharedPreferencesEditor.clear().commit();
    }
}
