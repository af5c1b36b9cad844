// Stand-in for the share plugin's native side (a pub plugin, not on Maven): a holds what the share
// sheet reported about the chosen target, which ShareResultHandler replies. Members called only.
package dev.fluttercommunity.plus.share;

public final class SharePlusPendingIntent {
    public static String a = "";

    private SharePlusPendingIntent() {
    }
}
