// Stand-in for blankj AndroidUtilCode RegexUtils: tells whether a text is exactly a mainland China mobile number.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    /** 11 digits: 1, then a second digit 3-9, then nine digits. */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(final CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
