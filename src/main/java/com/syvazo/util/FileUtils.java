package com.syvazo.util;

import java.io.File;

/**
 * Files on the device's storage.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
