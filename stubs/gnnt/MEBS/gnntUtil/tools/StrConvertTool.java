package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Stand-in for the maker's gnntUtil: text-to-number conversion and amount formatting. */
public class StrConvertTool {
    /** 0 for null or malformed text. */
    public static long strToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double strToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Two decimals; from ten thousand up in 万, from a hundred million up in 亿. */
    public static String formatBigNumber(double number) {
        String unit = "";
        double abs = Math.abs(number);
        if (abs >= 100000000) {
            number /= 100000000;
            unit = "亿";
        } else if (abs >= 10000) {
            number /= 10000;
            unit = "万";
        }
        return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).toPlainString() + unit;
    }
}
