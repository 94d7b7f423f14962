package com.car.nwbd.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.car.nwbd.salesman.R;

import java.lang.reflect.Method;

/**
 * On-screen licence-plate keyboard bound to one EditText. It has two key sets: the province
 * abbreviations that start a plate, and digits with the letters used on plates (no I or O). It
 * lies over the bottom of the activity's content and starts hidden.
 */
public class KeyboardUtils {

    /** Longest plate: the eight characters of a new-energy plate. */
    private static final int MAX_LENGTH = 8;

    private static final String[][] PROVINCE_ROWS = {
            {"京", "津", "沪", "渝", "冀", "豫", "云", "辽"},
            {"黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣"},
            {"鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽"},
            {"贵", "粤", "青", "藏", "川", "宁", "琼"}
    };

    private static final String[][] LETTER_ROWS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"Q", "W", "E", "R", "T", "Y", "U", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L"},
            {"Z", "X", "C", "V", "B", "N", "M"}
    };

    private final Activity activity;
    private final EditText editText;
    private final View keyboardView;
    private final LinearLayout keysLayout;
    private final Button switchButton;
    /** true while the digit and letter set is shown, false for the provinces. */
    private boolean lettersShown;

    public KeyboardUtils(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        keyboardView = LayoutInflater.from(activity).inflate(R.layout.keyboard_utils_plate, content, false);
        keysLayout = (LinearLayout) keyboardView.findViewById(R.id.keyboard_utils_keys);
        switchButton = (Button) keyboardView.findViewById(R.id.keyboard_utils_switch);
        Button doneButton = (Button) keyboardView.findViewById(R.id.keyboard_utils_done);

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeKeyboard(!lettersShown);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        keyboardView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(keyboardView, params);

        // The keyboard belongs to the field: when the field leaves the screen (its page is
        // switched away), the keyboard goes too.
        editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                hideKeyboard();
            }
        });

        fillKeys(false);
    }

    /**
     * Keeps the system soft keyboard from opening for the field, and closes it if it is open. The
     * field still takes focus and shows its cursor.
     */
    public void hideSoftInputMethod() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                editText.setInputType(InputType.TYPE_NULL);
            }
        }
        KeyBoardUtil.hide(editText);
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.bringToFront();
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    /**
     * Shows the digit and letter set when letters is true, the province set when it is false.
     */
    public void changeKeyboard(boolean letters) {
        if (letters != lettersShown) {
            fillKeys(letters);
        }
    }

    private void fillKeys(boolean letters) {
        lettersShown = letters;
        switchButton.setText(letters ? "省份" : "ABC");
        keysLayout.removeAllViews();
        String[][] rows = letters ? LETTER_ROWS : PROVINCE_ROWS;
        int columns = letters ? 10 : 8;
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            row.setWeightSum(columns);
            for (String key : rows[r]) {
                row.addView(newKey(key, false), keyParams(1f));
            }
            if (r == rows.length - 1) {
                row.addView(newKey("删除", true), keyParams(1.5f));
            }
            keysLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private LinearLayout.LayoutParams keyParams(float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(activity, 42), weight);
        int margin = DensityUtils.dip2px(activity, 2);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private Button newKey(final String text, final boolean delete) {
        Button key = new Button(activity);
        key.setText(text);
        key.setAllCaps(false);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, delete ? 14 : 16);
        key.setTextColor(Color.parseColor("#333333"));
        key.setBackgroundColor(delete ? Color.parseColor("#B3BAC4") : Color.WHITE);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setMinHeight(0);
        key.setMinimumHeight(0);
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete) {
                    deleteKey();
                } else {
                    insertKey(text);
                }
            }
        });
        return key;
    }

    private void insertKey(String text) {
        Editable editable = editText.getText();
        int[] selection = selection(editable);
        if (editable.length() - (selection[1] - selection[0]) >= MAX_LENGTH) {
            return;
        }
        editable.replace(selection[0], selection[1], text);
        editText.setSelection(selection[0] + text.length());
        // After the province the plate goes on with letters and digits.
        if (!lettersShown && editable.length() > 0) {
            changeKeyboard(true);
        }
    }

    private void deleteKey() {
        Editable editable = editText.getText();
        int[] selection = selection(editable);
        if (selection[0] != selection[1]) {
            editable.delete(selection[0], selection[1]);
        } else if (selection[0] > 0) {
            editable.delete(selection[0] - 1, selection[0]);
        }
        // An empty field starts again with the provinces.
        if (editable.length() == 0) {
            changeKeyboard(false);
        }
    }

    /**
     * The selected range in order and within the text; with no cursor, the end of the text.
     */
    private int[] selection(Editable editable) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            return new int[]{editable.length(), editable.length()};
        }
        int from = Math.min(Math.min(start, end), editable.length());
        int to = Math.min(Math.max(start, end), editable.length());
        return new int[]{from, to};
    }
}
