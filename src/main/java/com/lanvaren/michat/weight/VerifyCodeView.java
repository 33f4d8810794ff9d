/*
 * Shows six digit boxes in a row with a transparent EditText laid over them. The EditText takes
 * the touches and the keyboard input. After each edit, its text is copied one character per box,
 * and the listener is called whenever the text length equals COUNT. The EditText's LengthFilter
 * keeps the text from ever exceeding COUNT characters.
 */
package com.lanvaren.michat.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaren.michat.R;

/**
 * Entry for an SMS code: one box per digit, typed into an invisible EditText laid over the boxes.
 * The listener gets the code when the last digit is typed.
 */
public class VerifyCodeView extends FrameLayout {

    /**
     * Number of boxes, the text's maximum length, and the length that completes the code.
     */
    public static final int COUNT = 6;

    public interface InputCompleteListener {
        void inputComplete(String code);
    }

    private final EditText editText;
    /**
     * Box i shows character i of the typed text.
     */
    private final TextView[] boxes = new TextView[COUNT];
    /**
     * May stay null; a complete code is then only shown in the boxes.
     */
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        // 4 dp on each side of each box gives 8 dp between neighbours, for example 12 px at
        // density 1.5.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(22);
            boxes[i].setTextColor(Color.parseColor("#222222"));
            boxes[i].setBackgroundResource(R.drawable.screens_code_box);
            // Zero width with weight 1 splits the row's width equally among the six boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, 0, margin, 0);
            row.addView(boxes[i], params);
        }
        // The row is added before the EditText, so the EditText lies on top and receives the taps
        // that bring up the keyboard.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setId(R.id.verify_code_et);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at COUNT characters, so extra digits typed or pasted are cut off.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.setCursorVisible(false);
        // The text and background are transparent, so only the boxes show the digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewrites every box after each change, which also clears boxes after a deletion.
                // For example, text "123" fills boxes 0 to 2 and empties boxes 3 to 5.
                for (int i = 0; i < COUNT; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires after any change that leaves six characters, so deleting the last digit
                // and typing another calls the listener again with the new code.
                if (s.length() == COUNT && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces any earlier listener; null turns the callback off.
     */
    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
