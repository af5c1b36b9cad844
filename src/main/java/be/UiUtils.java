package be;

import com.calmemex.android.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Number and text helpers of the g2 screens and entities. */
public class UiUtils {
    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";
    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";

    /**
     * Plain digits without a zero fraction: 1200.0 gives "1200", 2.5 gives "2.5". File's filters
     * parse the result back (Long.parseLong), so it has no grouping.
     */
    public static String formatNumber(Number number) {
        if (number == null) {
            return "";
        }
        if (number instanceof Long || number instanceof Integer) {
            return number.toString();
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number.doubleValue());
    }

    /** Groups the digits of a number given as text: "1200000" gives "1,200,000". */
    public static String formatDigits(String digits) {
        if (!isNumber(digits)) {
            return digits;
        }
        return new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(digits));
    }

    public static String formatCurrency(String amount) {
        return formatDigits(amount);
    }

    public static boolean isNonEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    /** value less percent per cent, as a whole number: lowerBound(10, "1000") gives "900". */
    public static String lowerBound(int percent, String value) {
        return bound(value, 100 - percent);
    }

    /** value plus percent per cent, as a whole number: upperBound(10, "1000") gives "1100". */
    public static String upperBound(int percent, String value) {
        return bound(value, 100 + percent);
    }

    private static String bound(String value, int percentOfValue) {
        String normalized = normalize(value);
        if (!isNumber(normalized)) {
            return "0";
        }
        return String.format(Locale.US, "%d", (long) (Double.parseDouble(normalized) * percentOfValue / 100));
    }

    /** Persian and Arabic digits become Latin ones and Arabic yeh and kaf their Persian forms. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            int digit = PERSIAN_DIGITS.indexOf(c);
            if (digit < 0) {
                digit = ARABIC_DIGITS.indexOf(c);
            }
            if (digit >= 0) {
                builder.append((char) ('0' + digit));
            } else if (c == 'ي' || c == 'ى') {
                builder.append('ی');
            } else if (c == 'ك') {
                builder.append('ک');
            } else {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }

    /** The icon of a calmemex list of the given colour. */
    public static int getColorIconRes(int color) {
        return R.drawable.img_zoonkan_color;
    }
}
