/*
 * Provides the preference screen that shows the chosen difficulty, plus static helpers that read
 * and write values in the default SharedPreferences. The key constants are string resource IDs, so
 * every helper resolves them through the context's resources before touching the store. Level and
 * flags are stored as plain values, while any object or bitmap is turned into bytes,
 * Base64-encoded and stored as a string under the caller's key. downloadObject and
 * downloadDrawable decode that string again and return null when the key holds nothing.
 */
package com.classic.thgame.sudoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class Settings extends PreferenceFragment {

    /**
     * Set in setupViews from the preference whose key is the level string, and used only to show
     * the selected entry as its summary.
     */
    private ListPreference lpDifficulty = null;
    /**
     * These hold resource IDs, not the keys themselves; callers must pass them through
     * getResources().getString to get the actual preference key.
     */
    public static final int SHAREDPREFERENCES_KEY_LEVEL =  R.string.level_id;
    public static final int SHAREDPREFERENCES_KEY_LEVEL_DEFAULT_ID = R.string.level_default_id;
    public static final int SHAREDPREFERENCES_KEY_VIBRATE =  R.string.vibrate;
    public static final int SHAREDPREFERENCES_KEY_VIBRATE_DEFAULT_VALUE = R.string.vibrate_default_value;
    public static final int SHAREDPREFERENCES_KEY_SUDOKU_DATA_CACHE = R.string.sudoku_data_cache;
    public static final int SHAREDPREFERENCES_KEY_SUDOKU_IMAGE_CACHE = R.string.sudoku_image_cache;
    public static final int SHAREDPREFERENCES_KEY_SUDOKU_DATA_CACHE_FLAG = R.string.sudoku_data_cache_flag;
    /**
     * Duration in milliseconds passed to Vibrator.vibrate.
     */
    public static final int VIBRATE_TIME = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must be inflated before setupViews, because findPreference only finds
        // preferences already added to the screen.
        addPreferencesFromResource(R.layout.settings);

        setupViews();
        initialization();
    }

    private void setupViews() {
        lpDifficulty = (ListPreference) findPreference(getResources().getString(SHAREDPREFERENCES_KEY_LEVEL));
        // The summary is set once here to the label of the stored choice, so it shows the current
        // level when the screen opens.
        lpDifficulty.setSummary(lpDifficulty.getEntry());
    }

    private void initialization() {

    }

    public static final boolean getVibrateValue(Context context) {
        // The default comes from a string resource parsed with Boolean.valueOf, so any text other
        // than "true" (ignoring case) yields false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(SHAREDPREFERENCES_KEY_VIBRATE), Boolean.valueOf(context.getResources().getString(SHAREDPREFERENCES_KEY_VIBRATE_DEFAULT_VALUE)));
    }

    public static final int getLevelID(Context context) {
        Log.i("Settings" , "getLevelID");
        // The level is kept as a string, as ListPreference persists string values, and is parsed
        // back here; setLevel(context, 3) stores "3" and this returns 3, while non-numeric stored
        // text makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(SHAREDPREFERENCES_KEY_LEVEL), context.getResources().getString(SHAREDPREFERENCES_KEY_LEVEL_DEFAULT_ID)));
    }

    public static final void setLevel(Context context , int level) {
        Log.i("Settings" , "setLevel");
        // commit writes synchronously, so a getLevelID call right after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getResources().getString(SHAREDPREFERENCES_KEY_LEVEL), String.valueOf(level)).commit();
    }

    public static final void setSudokuDataCacheFlag(Context context , boolean isExist) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getResources().getString(SHAREDPREFERENCES_KEY_SUDOKU_DATA_CACHE_FLAG), isExist).commit();
    }

    public static final boolean getSudokuDataCacheFlag(Context context) {
        // Returns false when the flag was never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(SHAREDPREFERENCES_KEY_SUDOKU_DATA_CACHE_FLAG), false);
    }

    public static final void vibrating(Context context) {
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null, so the vibration is skipped in that case.
        if(vibrator != null)
            vibrator.vibrate(VIBRATE_TIME);
    }

    /**
     * Serializes the object with Java serialization and stores it Base64-encoded under key; the
     * object graph must be Serializable for writeObject to succeed, and ret is never changed, so
     * the result is always true.
     */
    public static final boolean uploadObject(Context context , Object o , String key) {
        boolean ret = true;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(o);
        } catch (IOException e) {
            Log.e("SudokuPuzzle", e.toString());
        }
        // Base64 turns the binary serialized bytes into text that a SharedPreferences string can
        // hold.
        String str = new String(Base64.encodeBase64(baos.toByteArray()));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, str).commit();

        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static final Object downloadObject(Context context , String key) {
        Object o = null;
        // An empty default marks a missing key, which returns null without any decoding.
        String str = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        if(str.equals(""))
            return o;

        ObjectInputStream ois = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decodeBase64(str.getBytes()));
        try {
            ois = new ObjectInputStream(bais);
            // Any read or class-resolution failure is printed and leaves o null, so callers must
            // cast the result and handle null.
            o = ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            bais.close();
            if(ois != null)
                ois.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return o;
    }

    public static final Drawable downloadDrawable(Context context , String key) {
        Drawable drawable = null;
        String str = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        if(str.equals(""))
            return drawable;

        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decodeBase64(str.getBytes()));
        // Decodes the image bytes written by uploadBitmap; the key is only passed as the
        // drawable's source name.
        drawable = Drawable.createFromStream(bais, key);
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static final boolean uploadBitmap(Context context , Bitmap bitmap , int quality , String key) {
        boolean ret = true;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality ranges from 0 to 100, and JPEG keeps no alpha channel, so transparent
        // pixels are not preserved.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        String str = new String(Base64.encodeBase64(baos.toByteArray()));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, str).commit();

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
