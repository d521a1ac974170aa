package com.rallarix.robot.net.listener;

import android.content.Intent;

/** A robot's video invite and its cancel; extras "robotId" and "inviteId". */
public interface VideoInviteListener {
    void videoInvited(Intent intent);

    void videoInviteCancel(Intent intent);
}
