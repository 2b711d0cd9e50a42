/*
 * Runs the logcat command and returns its most recent lines as one string. The command is
 * "logcat", an optional "-b buffer" pair, then the fixed tail "-t 100 -v time". Stdout is read
 * line by line into a BoundedLinkedList sized from the -t value, while a separate thread drains
 * stderr.
 */
package com.fentabex.redo.trackers.logcat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class LogCatCollector {
    public static final int DEFAULT_LOGCAT_LINES = 100;
    public static final int DEFAULT_BUFFER_SIZE_IN_BYTES = 8192;
    private static final int DEFAULT_TAIL_COUNT = 100;

    public static String collectLogCat(String logCatBuffer) {
        List<String> commandLine = new ArrayList<>();
        commandLine.add("logcat");
        // A null buffer leaves out -b, so logcat reads its default buffers.
        if (logCatBuffer != null) {
            commandLine.add("-b");
            commandLine.add(logCatBuffer);
        }
        List<String> arguments = new ArrayList<>(Arrays.asList("-t", String.valueOf(DEFAULT_TAIL_COUNT), "-v", "time"));

        int tailIndex = arguments.indexOf("-t");
        // With the fixed arguments "-t" sits at index 0, so tailCount = parseInt("100") = 100; a
        // missing or non-positive value falls back to DEFAULT_LOGCAT_LINES.
        int tailCount = (tailIndex > -1 && tailIndex < arguments.size()) ? Integer.parseInt(arguments.get(tailIndex + 1)) : -1;
        tailCount = (tailCount <= 0) ? DEFAULT_LOGCAT_LINES : tailCount;

        LinkedList<String> logLines = new BoundedLinkedList<>(tailCount);
        commandLine.addAll(arguments);

        try {
            Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), DEFAULT_BUFFER_SIZE_IN_BYTES);

            // Drain stderr so the process does not block on a full pipe
            new Thread(() -> {
                try {
                    InputStream in = process.getErrorStream();
                    byte[] buf = new byte[DEFAULT_BUFFER_SIZE_IN_BYTES];

                    while (in.read(buf) >= 0) ;
                } catch (IOException e) {
                }
            }).start();

            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {

                    // The newline is added back to each stored line because readLine strips it.
                    logLines.add(line + "\n");
                }
            } finally {
                // Runs even when reading throws, so the reader is closed and the process destroyed
                // before any IOException reaches the outer catch.
                bufferedReader.close();
                process.destroy();
            }
        } catch (IOException e) {
            Timber.e(e, "Failed collect logcat.");
        }


        // After an IOException the lines read so far, possibly none, are still returned.
        return logLines.toString();
    }
}
