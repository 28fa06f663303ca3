/*
 * A title bar that inflates title_header_bar into itself and keeps five of its child views in
 * final fields. The constructors all funnel into the three-argument one, which does the inflating
 * and lookups, so the fields are set before any method runs. Setters change the left click
 * listener, the title text and the right image; the right image is also made visible. The getters
 * hand the cached views to callers that need to customise them further.
 */
package com.obrivia.mvp.framelibrary.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivia.mvp.framelibrary.R;

/**
 * 标题栏：左边返回，中间标题，右边图标或文字（默认隐藏）
 * Java 写的：调用方既写 titleHeaderBar.rightImageView 也写 titleHeaderBar.getRightImageView()
 */
public class TitleHeaderBar extends RelativeLayout {
    private final ImageView leftImageView;
    private final TextView titleTextView;
    private final LinearLayout rightLinear;
    private final ImageView rightImageView;
    private final TextView rightTextView;

    public TitleHeaderBar(Context context) {
        // Delegates with null attrs so code-created bars share the same setup.
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the layout's children, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.title_header_bar, this);
        leftImageView = findViewById(R.id.ivTitleBarLeft);
        titleTextView = findViewById(R.id.tvTitleBarTitle);
        rightLinear = findViewById(R.id.llTitleBarRight);
        rightImageView = findViewById(R.id.ivTitleBarRight);
        rightTextView = findViewById(R.id.tvTitleBarRight);
    }

    /**
     * 左边返回按钮的点击
     */
    public void setLeftOnclickListener(View.OnClickListener listener) {
        // Replaces any earlier listener on the left image.
        leftImageView.setOnClickListener(listener);
    }

    public void setTitile(String title) {
        titleTextView.setText(title);
    }

    /**
     * 显示右边图标
     */
    public void setRightImageView(int resId) {
        // Also makes the image visible. Nothing in this class hides it again.
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(View.VISIBLE);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public LinearLayout getRightLinear() {
        return rightLinear;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
