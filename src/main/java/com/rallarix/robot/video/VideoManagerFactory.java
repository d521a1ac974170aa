/*
 * Gives each caller a new EngineVideoManager behind the VideoManager interface.
 */
package com.rallarix.robot.video;

public class VideoManagerFactory {
    public static VideoManager getVideoManager() {
        return new EngineVideoManager();
    }
}
