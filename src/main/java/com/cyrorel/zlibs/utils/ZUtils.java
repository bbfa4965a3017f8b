package com.cyrorel.zlibs.utils;

import java.util.regex.Pattern;

/**
 * Small checks shared by the OTHER screens.
 */
public class ZUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for an 11-digit mainland mobile number (1, then 3-9, then nine digits). */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
