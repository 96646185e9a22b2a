package com.ixbezo.paigd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland ID number: 18 characters, a real birth date, and the check character from
 * the weighted sum of the first 17 digits. With allowOld true a 15-digit number (the old form,
 * no check character) is also accepted.
 */
public class IDCardValidateUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns id unchanged when it is valid, otherwise the message to show.
     */
    public static String validate_effective(String id, boolean allowOld) {
        if (id == null) return "身份证号码不能为空！";
        String card = id.trim().toUpperCase();
        String birth;
        if (allowOld && card.length() == 15) {
            if (!card.matches("\\d{15}")) return "身份证号码格式错误！";
            birth = "19" + card.substring(6, 12);
        } else if (card.length() == 18) {
            if (!card.matches("\\d{17}[0-9X]")) return "身份证号码格式错误！";
            birth = card.substring(6, 14);
        } else {
            return "身份证号码长度应为18位！";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date())) return "身份证号码出生日期无效！";
        } catch (ParseException e) {
            return "身份证号码出生日期无效！";
        }
        if (card.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != card.charAt(17)) return "身份证号码校验位错误！";
        }
        return id;
    }
}
