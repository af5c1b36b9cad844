/*
 * Maps a badge summary of five integer counters read from capitalised Count_ keys. The fields use
 * different names from the keys, for example Count_Badge becomes mainBadge and Count_Badge_Arrived
 * becomes rentDueCount.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

public class Badge extends Response {
    private Data result;

    public Data getResult() {
        return result;
    }

    public class Data {
        @SerializedName("Count_Cooperate")
        private int cooperateCount;
        @SerializedName("Count_Badge")
        private int mainBadge;
        @SerializedName("Count_Notification")
        private int notificationBadge;
        /**
         * Read from the key Count_Remmber exactly as spelled; changing the annotation value would
         * leave rememberCount at 0.
         */
        @SerializedName("Count_Remmber")
        private int rememberCount;
        @SerializedName("Count_Badge_Arrived")
        private int rentDueCount;

        public int getCooperateCount() {
            return cooperateCount;
        }

        public int getMainBadge() {
            return mainBadge;
        }

        public int getNotificationBadge() {
            return notificationBadge;
        }

        public int getRememberCount() {
            return rememberCount;
        }

        public int getRentDueCount() {
            return rentDueCount;
        }
    }
}
