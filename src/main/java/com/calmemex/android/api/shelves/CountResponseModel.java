/*
 * Holds the badge counts. getCount never returns null and falls back to an all-zero Count when the
 * reply has no count object; any missing field also reads as 0.
 */
package com.calmemex.android.api.shelves;

/** The badge counts ("count"). */
public class CountResponseModel {

    private Count count;

    public Count getCount() {
        return count != null ? count : new Count();
    }

    public static class Count {

        private long colleague;

        private long conversation;

        private long task;

        public long getColleague() {
            return colleague;
        }

        public long getConversation() {
            return conversation;
        }

        public long getTask() {
            return task;
        }
    }
}
