/*
 * Text field that shows a clear icon at its right edge while it holds text and empties itself when
 * that icon is tapped. The text watcher adds or removes the icon after each change, and the touch
 * listener checks whether a finger lifted over the icon. Clearing the text through setText fires
 * the watcher, which then removes the icon.
 */
package com.alvivik.carreport.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvivik.carreport.R;
import com.alvivik.carreport.util.CommonUtils;

public class RightDeleteEditText extends AppCompatEditText
{
    public RightDeleteEditText(Context context)
    {
        super(context);
        initListeners();
    }

    public RightDeleteEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initListeners();
    }

    public RightDeleteEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners()
    {
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Index 2 of the compound drawables is the right-hand one; without it every touch
                // passes through untouched.
                final Drawable drawable = getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // left edge of the right-hand clear icon
                float drawableStartX = getWidth() - getPaddingRight() - drawable.getIntrinsicWidth();

                // For example, width 400, right padding 20 and an icon 48 wide give 332, so a lift
                // at x 340 clears the text.
                if (event.getX() > drawableStartX) {
                    setText("");
                }
                // Always returns false, so the normal touch handling such as cursor placement
                // still runs.
                return false;
            }
        });

        addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!CommonUtils.isEmpty(s.toString())) {
                    Drawable drawableRight = getResources().getDrawable(R.drawable.icon_close);
                    // Uses the minimum width for both sides, so the icon is drawn square.
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                            drawableRight.getMinimumWidth());
                    setCompoundDrawables(null, null, drawableRight, null);
                }
                else {

                    // Passing null for all four sides also removes any other compound drawables on
                    // the field.
                    setCompoundDrawables(null, null, null, null);
                }
            }
        });
    }
}
