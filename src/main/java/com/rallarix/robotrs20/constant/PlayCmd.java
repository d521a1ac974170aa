package com.rallarix.robotrs20.constant;

/**
 * Playback commands: track navigation, volume, play/pause state, play mode and point_play.
 */
public enum PlayCmd {
    prev,
    next,
    volume_update,  //设置音量
    play,           //设置播放状态为播放
    pause,          //设置播放状态为暂停
    mode,           //播放模式
    point_play
}
