/*
 * Writes a byte array to a named file in a directory, replacing any existing content. I/O failures
 * are only logged, so callers never see an error.
 */
package com.rallarix.robotrs20.utils;

import com.rallarix.robotrs20.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes data to files. */
public class FileUtil {
    public static void saveFile(String dir, byte[] data, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        } catch (IOException e) {
            Logger.debug("saveFile: " + e);
        }
    }
}
