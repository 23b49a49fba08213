/*
 * Reads a text file as UTF-8 and keeps only the lines left non-blank after trimming.
 */
package com.evlavio.global.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ListFileUtils {

    /** The non-empty trimmed lines of a text file. */
    public static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first means "  a  " is stored as "a" and lines holding only whitespace
                // are dropped.
                line = line.trim();
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        } finally {
            // The reader is closed even when a read throws; that exception still reaches the
            // caller.
            reader.close();
        }
        return lines;
    }
}
