package com.obnonia.cakestudy.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 数字的帮助类<br />
 * <br />
 */
public class NumberUtils {

	public static String formatFloat(float value, int digits){
		// digits counts significant digits, not decimal places, and 0 means unlimited. The
		// BigDecimal holds the float's exact binary value. Example: 0.1f with 3 digits gives
		// "0.100", and 1234.5f with 2 digits gives "1.2E+3".
		MathContext mathContext = new MathContext(digits);
		BigDecimal bigDecimal = new BigDecimal(value);
		BigDecimal round = bigDecimal.round(mathContext);
		return round.toString();
	}
	
    public static int hash(int hash, int value) {
        // Overflow wraps silently, which is acceptable for hashing.
        return 31 * hash + value; // 31 is prime
    }

	
    public static int numberCharCN2Arab(char numChar) {
        // numChars[i] maps to i + 1, and '两' is also accepted as 2. The zero character and any
        // other character return 0.
        if (numChars[0] == numChar) {
            return 1;
        } else if (numChars[1] == numChar || '两' == numChar) {
            return 2;
        } else if (numChars[2] == numChar) {
            return 3;
        } else if (numChars[3] == numChar) {
            return 4;
        } else if (numChars[4] == numChar) {
            return 5;
        } else if (numChars[5] == numChar) {
            return 6;
        } else if (numChars[6] == numChar) {
            return 7;
        } else if (numChars[7] == numChar) {
            return 8;
        } else if (numChars[8] == numChar) {
            return 9;
        }
        return 0;
    }
    
    /**
     * Convert to float, if ex happen, return 0.0
     * 
     * @param str
     * @return the float value
     */
    public static float toFloat(final String str) {
        return toFloat(str, 0.0f);
    }

    /**
     * Convert to float, if ex happen, return defaultValue
     * 
     * @param str
     * @param defaultValue
     * @return the float value
     */
    public static float toFloat(final String str, final float defaultValue) {
        float theValue;
        // Blank input skips parsing and returns defaultValue. So does any parse failure, for
        // example "1e99" overflowing to infinity is not caught, but "abc" is.
        if (StringUtils.isBlank(str)) {
            theValue = defaultValue;
        } else {
            try {
                theValue = Float.parseFloat(str);
            } catch (Exception e) {
                theValue = defaultValue;
            }
        }
        return theValue;
    }

    /**
     * Convert to int, if ex happen, return 0
     * 
     * @param str
     * @return the int value
     */
    public static int toInt(final String str) {
        return toInt(str, 0);
    }

    /**
     * Convert to int, if ex happen, return defaultValue
     * 
     * @param str
     * @param defaultValue
     * @return the int value
     */
    public static int toInt(final String str, final int defaultValue) {
        int theValue;
        // Integer.parseInt does not trim, so " 5" or "1.5" returns defaultValue.
        if (StringUtils.isBlank(str)) {
            theValue = defaultValue;
        } else {
            try {
            	theValue = Integer.parseInt(str);
            } catch (Exception e) {
                theValue = defaultValue;
            }
        }
        return theValue;
    }

    /**
     * Convert to long, if ex happen, return 0
     * 
     * @param str
     * @return the long value
     */
    public static long toLong(final String str) {
        return toLong(str, 0);
    }

    /**
     * Convert to long, if ex happen, return defaultValue
     * 
     * @param str
     * @param defaultValue
     * @return the long value
     */
    public static long toLong(final String str, final int defaultValue) {
        long theValue;
        if (StringUtils.isBlank(str)) {
            theValue = defaultValue;
        } else {
            try {
                theValue = Long.parseLong(str);
            } catch (Exception e) {
                theValue = defaultValue;
            }
        }
        return theValue;
    }
    
    private static char numZero = '零';  
    private final static char[] numChars = { '一', '二', '三', '四', '五', '六', '七', '八', '九' };  
    private final static String[] units = { "千", "百", "十", "" };  
    private final static String[] bigUnits = { "万", "亿" };  

}
