// Stand-in for the rinfon annotations library's log (com.rinfonchan.rinfon_annotations, served by no registry).
// A log-point store: one point a line in a file in the app's files dir, read and deleted oldest first.
package com.rinfonchan.rinfon_annotations.uitls;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class RLog {

    private static final String POINT_FILE = "rlog_points.txt";

    private static RLog log;

    private final File file;

    private RLog(File file) {
        this.file = file;
    }

    public static void init(Context context) {
        log = new RLog(new File(context.getFilesDir(), POINT_FILE));
    }

    public static RLog getLog() {
        return log;
    }

    public synchronized void addLogPoint(String point) {
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            try {
                writer.write(point.replace('\n', ' '));
                writer.write('\n');
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getLogPointFile(int count) {
        List<String> points = readPoints();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count && i < points.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(points.get(i));
        }
        return text.toString();
    }

    public synchronized void detLogPoint(int count) {
        List<String> points = readPoints();
        if (points.isEmpty()) {
            return;
        }
        List<String> rest = points.subList(Math.min(count, points.size()), points.size());
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                for (String point : rest) {
                    writer.write(point);
                    writer.write('\n');
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private List<String> readPoints() {
        List<String> points = new ArrayList<String>();
        if (!file.exists()) {
            return points;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0) {
                        points.add(line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return points;
    }
}
