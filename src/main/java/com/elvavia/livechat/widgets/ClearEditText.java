/*
 * EditText that shows a clear icon at its right edge while it holds text, and erases the text when
 * the icon is tapped. Focus, text and enabled changes each recompute whether the icon is drawn.
 * Because the drawable gets no clicks of its own, a tap is detected from the touch's x position.
 * After every edit the full text goes to an optional ClearTextListener.
 */
package com.elvavia.livechat.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.elvavia.livechat.R;

/**
 * <p>
 * 带删除功能的EditText控件
 */
public class ClearEditText extends EditText implements
        OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    private ClearTextListener textChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    R.drawable.ic_clear);
        }
        // setCompoundDrawables draws with these bounds; before layout getWidth() is 0, so they
        // cover the icon's intrinsic size.
        mClearDrawable.setBounds(getWidth(), 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setHintTextColor(getResources().getColor(R.color.txt_hint_color));
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // With focus, the icon shows only for non-empty text in an enabled field.
            setClearIconVisible(getText().length() > 0 && super.isEnabled());
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible 是否显示清除图标
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public final void setTextChangeListener(ClearTextListener listener) {
        textChangeListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, including setText; the icon follows whether the text is empty, and
        // the listener gets the full text.
        if (s.toString().equals("")) {
            setClearIconVisible(false);
        } else {
            setClearIconVisible(true);
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就不用考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing, so taps do nothing while it is
        // hidden.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only x is tested: with width 500, right padding 10 and a 40 px icon, an up event
                // between x 450 and 490 clears the text.
                boolean isInnerWidth = (event.getX() > (getWidth()
                        - getPaddingRight() - mClearDrawable
                        .getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (isInnerWidth) {
                    // This fires afterTextChanged, which hides the icon and reports an empty
                    // string; the event still goes to super below.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当控件 enable的状态发生改变时的回调
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setClearIconVisible(enabled ? getText().length() > 0 : false);
        } else {
            setClearIconVisible(false);
        }
    }
}
