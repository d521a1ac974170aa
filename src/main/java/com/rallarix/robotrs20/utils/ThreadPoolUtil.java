package com.rallarix.robotrs20.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background worker: runs tasks one after another, in order. */
public class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
