/*
 * Stores any object in SharedPreferences as a JSON string, written and read with Jackson. The
 * constructor pulls both dependencies from the application graph, and every other method relies on
 * that. All writes go through the private putObject, which checks its arguments, serializes, and
 * passes the string to either a committing or an applying Writer. Reads fetch the string and
 * deserialize it into the requested class, returning null when the key is absent or the JSON does
 * not fit.
 */
package com.fentabex.redo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.RedoApplication;

import javax.inject.Inject;

import timber.log.Timber;

public class ComplexPreferences {


    @Inject
    SharedPreferences preferences;
    @Inject
    ObjectMapper mapper;


    public SharedPreferences getPreferences() {
        return preferences;
    }

    public ComplexPreferences(Context context) {
        RedoApplication.get(context).inject(this);
    }

    private interface Writer {
        void write(SharedPreferences preferences, String key, String value);
    }

    private Writer syncWriter = new Writer() {
        @Override
        @SuppressLint("ApplySharedPref")
        public void write(SharedPreferences preferences, String key, String value) {
            // commit writes to storage before returning.
            ComplexPreferences.this.preferences.edit().putString(key, value).commit();
        }
    };

    private Writer asyncWriter = new Writer() {
        @Override
        public void write(SharedPreferences preferences, String key, String value) {
            // apply updates the in-memory values at once and writes to storage in the background.
            ComplexPreferences.this.preferences.edit().putString(key, value).apply();
        }
    };


    private void putObject(Writer writer, String key, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }

        // A null key gets past here as a NullPointerException from equals, not this
        // IllegalArgumentException.
        if (key.equals("")) {
            throw new IllegalArgumentException("key is empty");
        }

        try {
            String objectString = mapper.writeValueAsString(object);
            writer.write(this.preferences, key, objectString);

        } catch (JsonProcessingException e) {
            Timber.w(e, "Error saving preference.");
            e.printStackTrace();
        }
    }


    public void putObject(String key, Object object) {
        putObject(asyncWriter, key, object);
    }

    public void putObjectSync(String key, Object object) {
        putObject(syncWriter, key, object);
    }

    public <T> T getObject(String key, Class<T> a) {
        String gson = preferences.getString(key, null);
        if (gson == null) {
            return null;
        } else {
            try {
                return mapper.readValue(gson, a);
            } catch (Exception ex) {
                // Parse failures are logged here, while unsafeGetObject returns null without
                // logging.
                Timber.e(ex, "Object stored with key %s is instanceof other class", key);
                return null;
            }

        }
    }

    public <T> T unsafeGetObject(String key, Class<T> a) {
        String gson = preferences.getString(key, null);
        if (gson == null) {
            return null;
        } else {
            try {
                return mapper.readValue(gson, a);
            } catch (Exception ex) {
                return null;
            }

        }
    }

    public boolean getBoolean(String key) {
        // putBoolean stores the JSON text true or false, and a missing or unparsable value reads
        // as false.
        Boolean value = getObject(key, Boolean.class);
        return value != null ? value : false;
    }

    public void putBoolean(String key, boolean bl) {
        putObject(key, bl);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void removeKey(String key) {
        // Reads see the removal at once, and the write to storage happens in the background,
        // whereas removeKeySync waits for it.
        preferences.edit().remove(key).apply();
    }

    @SuppressLint("ApplySharedPref")
    public void removeKeySync(String key) {preferences.edit().remove(key).commit();}
}
