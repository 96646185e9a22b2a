/*
 * An Android InputFilter for an edit field that takes a non-negative decimal. It allows at most
 * two digits after a single point, no leading point, only a point after a lone "0", and a value no
 * greater than Integer.MAX_VALUE. filter returns "" to drop the typed text,
 * dest.subSequence(dstart, dend) to keep the replaced text as it was, or the source to accept it.
 */
package com.ixbezo.paigd.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    Pattern mPattern;

    private static final String ZERO = "0";
    private static final String POINTER = ".";
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    public CashierInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source; returning "" lets them through.
            return "";
        }
        //禁止输入字符
        Matcher matcher = mPattern.matcher(source);
        //已经存在小数点的情况下
        if (destText.contains(POINTER)) {
            //只允许输入数字
            if (!matcher.matches()) {
                return "";
            } else {//只能输入一个小数点
                if (POINTER.equals(source.toString())) {
                    return "";
                }
            }

            //验证小数位精度是否正确
            int index = destText.indexOf(POINTER);
            // Digits after the point up to the edit end; e.g. dest "12.34" typed at the end gives
            // dend 5, index 2, length 3 > 2, so the keystroke is rejected, while "12.3" gives 2
            // and is allowed.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            //只允许输入数字和小数点
            if (!matcher.matches()) {
                return "";
            } else {
                //首位不允许输入小数点
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                } else {
                    //首位为0时，后面只能输入小数点
                    if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                        return "";
                    }
                }
            }
        }
        //验证输入金额的大小
        double sumText;
        try {
            // Parses the dest text followed by the source, not the text at the insert position; a
            // pasted "1.2.3" fails here and is dropped.
            sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return "";
        }
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}
