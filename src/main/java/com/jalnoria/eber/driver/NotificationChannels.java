/*
 * Static factory that builds a NotificationChannel from an id, display name and importance level.
 */
package com.jalnoria.eber.driver;

import android.app.NotificationChannel;

public abstract class NotificationChannels {

    public static NotificationChannel create(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
