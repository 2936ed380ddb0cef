package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixretra.aircondition.R;

/**
 * Screen with a title bar (back image, title, right button) above the layout that the subclass
 * sets with setContentView(int).
 */
public class TitleActivity extends BaseActivity {

    private View mTitleBar;
    private TextView mTitleTextView;
    private ImageView mBackImageView;
    private View mRightLayout;
    private ImageView mRightImageView;
    private TextView mRightTextView;
    private FrameLayout mBodyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is built here, so the title methods work before the subclass sets its layout.
        super.setContentView(R.layout.title_bar);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleTextView = findViewById(R.id.title_text_tv);
        mBackImageView = findViewById(R.id.title_back_iv);
        mRightLayout = findViewById(R.id.title_right_layout);
        mRightImageView = findViewById(R.id.title_right_iv);
        mRightTextView = findViewById(R.id.title_right_tv);
        mBodyLayout = findViewById(R.id.title_body);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /** Puts the layout under the title bar, replacing any layout set before. */
    @Override
    public void setContentView(int layoutResID) {
        mBodyLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mBodyLayout, true);
    }

    public void setTitle(int resId, int color) {
        setTitle(getString(resId), color);
    }

    public void setTitle(String title, int color) {
        mTitleTextView.setText(title);
        mTitleTextView.setTextColor(color);
    }

    public void setTitleBackgroundColor(int color) {
        mTitleBar.setBackgroundColor(color);
    }

    /** Shows the back image (hidden until this is called); a tap calls back() unless replaced. */
    public void setBackIVisible(int drawableRes) {
        mBackImageView.setImageResource(drawableRes);
        mBackImageView.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        mBackImageView.setOnClickListener(listener);
    }

    /** Shows the right button; 0 for textRes, textColor or iconRes leaves that part out. */
    public void setRightButtonOnClickListener(int textRes, int textColor, int iconRes, View.OnClickListener listener) {
        if (textRes != 0) {
            mRightTextView.setText(textRes);
            mRightTextView.setVisibility(View.VISIBLE);
        }
        if (textColor != 0) {
            mRightTextView.setTextColor(textColor);
        }
        if (iconRes != 0) {
            mRightImageView.setImageResource(iconRes);
            mRightImageView.setVisibility(View.VISIBLE);
        }
        mRightLayout.setVisibility(View.VISIBLE);
        mRightLayout.setOnClickListener(listener);
    }

    public void back() {
        finish();
    }

    /** Closes this screen and starts cls anew, so its labels reload (e.g. in a new language). */
    public void restartActivity(Class<?> cls) {
        finish();
        startActivity(new Intent(this, cls));
    }
}
