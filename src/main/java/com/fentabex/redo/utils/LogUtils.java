/*
 * Writes a byte array to a new app-private file whose name is the prefix plus the current epoch
 * milliseconds; prefix "resp_" at 1500 ms gives "resp_1500". Any failure is printed and swallowed,
 * so callers never learn whether the write succeeded.
 */
package com.fentabex.redo.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.Date;

public class LogUtils {
    public static void logToFile(Context context, String prefix, byte[] data) {
        String filename = prefix + Long.toString(new Date().getTime());

        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
