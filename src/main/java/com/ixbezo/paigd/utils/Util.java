/*
 * Stateless static helpers used across screens. They cover package version lookup, display and
 * keyboard calls, decimal arithmetic and formatting, date strings, capital-numeral money text, and
 * JPEG or watermark work on bitmaps. The only shared data are three lookup tables used by
 * toBigMoneyString.
 */
package com.ixbezo.paigd.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: versions, dates, numbers, bitmaps.
 */
public class Util {

    public static int getVersionCode(Context context) {
        try {
            // Falls back to 0 when the package manager cannot find this package; getVersionName
            // gives an empty string instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.625 is 26.25,
        // plus 0.5 is 26.75, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hiddenKeyBord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean checkIsOpenLocationServer(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Exact product of two decimals, e.g. 2.5 × 4 = 10.0.
     */
    public static Double mul(double a, double b) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 × 3 yields
        // 0.3 rather than 0.30000000000000004. The result is boxed.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static String double2String(double d) {
        // toPlainString keeps stripTrailingZeros from giving exponent form: 100.0 strips to 1E+2
        // but prints as "100", and 2.50 prints as "2.5".
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    /**
     * Drops a zero fraction: 3.0 reads "3", 2.5 stays "2.5".
     */
    public static String doubleTrans1(double d) {
        if (d == Math.rint(d)) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * An upload answer as JSON, or null where the body is empty or not JSON.
     */
    public static JSONObject parseJson(String body) {
        try {
            return JSON.parseObject(body);
        } catch (RuntimeException e) {
            LalaLog.d(e.toString());
            return null;
        }
    }

    public static String toXXMonth(int value) {
        // Pads one digit to two: 5 gives "05", and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String getStringDateShort(Date date) {
        return getStringDateShort(date, "yyyy-MM-dd HH:mm");
    }

    public static String getStringDateShort(Date date, String pattern) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe and must
        // not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String timeStamp2Date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static final String[] CN_NUMBERS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] CN_UNITS = {"", "拾", "佰", "仟"};
    private static final String[] CN_SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * An amount in capital Chinese numerals, e.g. 1005.5 reads 壹仟零伍元伍角.
     */
    public static String toBigMoneyString(double money) {
        // Works in whole fen rounded half up, so 0.125 becomes 13 fen. Yuan, jiao and the last
        // digit are then split off by division.
        long fen = BigDecimal.valueOf(money).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        String digits = String.valueOf(yuan);
        StringBuilder sb = new StringBuilder();
        // zero marks a run of skipped zero digits. One 零 is written only when a non-zero digit
        // follows, so 1005 reads 壹仟零伍, not 壹仟零零伍.
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int pos = digits.length() - 1 - i;
            if (digit == 0) {
                zero = true;
            } else {
                if (zero) {
                    sb.append(CN_NUMBERS[0]);
                }
                zero = false;
                sb.append(CN_NUMBERS[digit]).append(CN_UNITS[pos % 4]);
            }
            // A section mark (万, 亿) goes after each fourth place unless that whole group of four
            // is zeros. 10000 gives 壹万, while 100000000 gives 壹亿 with no 万, since the four digits
            // before the 万 place are 0000.
            if (pos % 4 == 0 && pos > 0 && !digits.substring(Math.max(0, i - 3), i + 1).matches("0+")) {
                sb.append(CN_SECTIONS[pos / 4]);
            }
        }
        // A zero yuan part writes nothing in the loop, so 0.5 becomes 零元伍角.
        if (sb.length() == 0) {
            sb.append(CN_NUMBERS[0]);
        }
        sb.append("元");
        if (jiao == 0 && cent == 0) {
            return sb.append("整").toString();
        }
        if (jiao > 0) {
            sb.append(CN_NUMBERS[jiao]).append("角");
        } else {
            // Zero jiao with non-zero fen keeps the gap: 3.05 reads 叁元零伍分.
            sb.append(CN_NUMBERS[0]);
        }
        if (cent > 0) {
            sb.append(CN_NUMBERS[cent]).append("分");
        }
        return sb.toString();
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 90, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Draws date, time and text into the lower left corner of the (mutable) bitmap itself.
     */
    public static Bitmap addWatermarkWithText(Context context, Typeface typeface, Bitmap bitmap, String date, String time, String text) {
        // Canvas draws into the passed bitmap, which must be mutable or Canvas throws; the same
        // object is returned.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTypeface(typeface);
        // Text size follows the width, with a floor of 12. A 1080-wide photo gets 45, so the time
        // is drawn at 90 with its baseline 180 above the bottom, and the two smaller lines go 67.5
        // and 135 below that.
        float size = Math.max(bitmap.getWidth() / 24f, 12);
        paint.setTextSize(size * 2);
        float y = bitmap.getHeight() - size * 4;
        canvas.drawText(time, size, y, paint);
        paint.setTextSize(size);
        canvas.drawText(date, size, y + size * 1.5f, paint);
        canvas.drawText(text, size, y + size * 3, paint);
        return bitmap;
    }
}
