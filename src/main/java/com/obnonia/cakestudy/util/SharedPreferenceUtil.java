/*
 * Wraps the default SharedPreferences in a lazily created singleton that holds one Editor and
 * reuses it. init(Context) must be called before save or remove, because those use the editor and
 * preferences without a null check; the getters check for null and return defaults instead. Each
 * write commits synchronously, and boolean arrays are stored as an int bitmask through
 * getBoolArrayValue and decoded by getBoolArray.
 */
package com.obnonia.cakestudy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtil {
    private static SharedPreferenceUtil mPreferenceUtil;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private SharedPreferenceUtil() {
        /* cannot be instantiated */
    }

    public static SharedPreferenceUtil getInstance() {
        // The instance is created on the first call and shared afterwards; the preferences it
        // wraps stay unset until init runs.
        if (mPreferenceUtil == null) {
            mPreferenceUtil = new SharedPreferenceUtil();
        }
        return mPreferenceUtil;
    }

    public void init(Context ctx) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        mEditor = mSharedPreferences.edit();
    }

    public void save(String key, String value) {
        // A null string is ignored, so the value already stored under the key is left as it is.
        if (value != null) {
            mEditor.putString(key, value);
            mEditor.commit();
        }
    }

    public void save(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void save(String key, Boolean value) {
        // A null Boolean would fail on auto-unboxing before putBoolean is reached.
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public void save(String key, boolean[] checkValue) {
        save(key, getBoolArrayValue(checkValue));
    }

    public void remove(String key) {
        if (mSharedPreferences.contains(key)) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    public boolean contains(String key) {
        return mSharedPreferences != null && mSharedPreferences.contains(key);
    }

    public String getString(String key) {
        // Returns "" both when the key is missing and when init has not run.
        return mSharedPreferences != null ? mSharedPreferences.getString(key, "") : "";
    }

    public int getInt(String key) {
        // Returns -1 both when the key is missing and when init has not run.
        return mSharedPreferences != null ? mSharedPreferences.getInt(key, -1) : -1;
    }

    public Boolean getBool(String key, Boolean defValue) {
        return mSharedPreferences != null ? Boolean.valueOf(mSharedPreferences.getBoolean(key, defValue)) : defValue;
    }

    public boolean[] getBoolArray(String key, int length) {
        boolean[] checkValue = new boolean[length];
        // A stored value of -1 is treated like a missing key and gives null rather than an array.
        // (2 << i) / 2 equals 1 << i, so bit i of the stored int becomes element i; for example, a
        // stored 5 with length 3 gives {true, false, true}.
        if (contains(key) && getInt(key) != -1) {
            for(int i = 0; i < length; i++) {
                checkValue[i] = (getInt(key) & (2 << i) / 2) >> i == 1;
            }
        } else {
            checkValue = null;
        }
        return checkValue;
    }

    public int getBoolArrayValue(boolean[] checkValue) {
        int result = 0;
        for(int i = 0; i < checkValue.length; i++) {
            // bit is 2^i, so each true element at index i adds 2^i; {true, false, true} encodes to
            // 1 + 4 = 5.
            int bit = (2 << i) / 2;
            result += (checkValue[i] ? 1 : 0) * bit;
        }
        return result;
    }
}
