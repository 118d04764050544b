package com.jtly.jtlyanalyticsV2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for the jtly analytics library, which no registry serves. Each event is logged under
 * the tag "Point" and appended, one line with its fields, to point_events.log in the app's files
 * folder. Nothing is uploaded.
 */
public class Point {
    public static final String EVENTS_FILE = "point_events.log";

    public static void reportCustomLog(Context context, String type, String module, String event, String src,
                                       HashMap<String, Object> map) {
        record(context, event, "type=" + type + " module=" + module + " src=" + src + " " + map);
    }

    public static void doCustomizeEvent(Context context, String eventId, HashMap<String, Object> map) {
        record(context, eventId, String.valueOf(map));
    }

    public static void record(Context context, String event, String fields) {
        Log.i("Point", event + " " + fields);
        if (context == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), EVENTS_FILE), true)) {
            writer.write(event + "\t" + fields + "\n");
        } catch (IOException e) {
            Log.e("Point", "cannot record " + event, e);
        }
    }
}
