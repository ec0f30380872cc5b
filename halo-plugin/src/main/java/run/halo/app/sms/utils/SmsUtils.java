/*
 * Checks mainland China mobile numbers and makes random numeric codes.
 */
package run.halo.app.sms.utils;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * Phone number check and code generation.
 */
public final class SmsUtils {

    // 中国大陆手机号, optionally with +86
    private static final Pattern PHONE = Pattern.compile("^(\\+86)?1[3-9]\\d{9}$");

    /**
     * SecureRandom, so a code cannot be predicted from earlier ones.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private SmsUtils() {
    }

    /**
     * Null gives false; 13800138000 and +8613800138000 match, 12345 does not.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Each digit is drawn from 0 to 9 independently and leading zeros are kept, e.g. length 6
     * could give 045913; length 0 gives an empty string and a null length throws on unboxing.
     */
    public static String generateTokenCode(Integer length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }
}
