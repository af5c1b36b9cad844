/*
 * Callback that receives a notification type together with its string data.
 */
package com.calmemex.android.api;

import notification.NotificationType;

public interface OnBroadcastEvent {
    void onEvent(NotificationType notificationType, String object);
}
