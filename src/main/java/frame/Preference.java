/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every setter commits
 * synchronously through the single editor created in the constructor, so the write is on disk
 * before it returns. Getters return false, 0 or null when a key is absent, and clearPrefrence
 * removes every key in the file.
 */
package frame;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {


    private static final String PREF_NAME = "dev.instapicaso";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;


    public Preference(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * kValue must not be null, because it is unboxed for putBoolean; setInteger has the same rule.
     */
    public void setBoolean(String kName, Boolean kValue) {
        editor.putBoolean(kName, kValue);
        editor.commit();
    }

    public Boolean getBoolean(String kName) {
        return pref.getBoolean(kName, false);
    }

    public void setInteger(String kName, Integer kValue) {
        editor.putInt(kName, kValue);
        editor.commit();
    }

    public Integer getInteger(String kName) {
        return pref.getInt(kName, 0);
    }

    public void setString(String kName, String kValue) {
        editor.putString(kName, kValue);
        editor.commit();
    }

    public String getString(String kName) {
        return pref.getString(kName, null);
    }

    public void clearPrefrence() {
        editor.clear();
        editor.commit();
    }
}
