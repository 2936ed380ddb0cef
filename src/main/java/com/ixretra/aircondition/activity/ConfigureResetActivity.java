/*
 * Shows the reset instructions (text plus a picture) handed in by the previous step, then moves on
 * to network configuration with the device's model number and SN. onCreate reads the intent extras
 * and wires the listeners. Every picture load goes through initView, which is called from onResume
 * and from both retry taps. A Glide request listener shows the failure text when the load fails
 * and hides it when the load succeeds.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class ConfigureResetActivity extends TitleActivity {
    /**
     * These are only passed on to ConfigureNetworkActivity; this screen never displays them.
     */
    private String deviceModelNumber, deviceSN;
    /**
     * The "" defaults are overwritten in onCreate, so either field ends up null if its extra is
     * absent from the intent.
     */
    private String resetText = "", resetPic = "";
    private Button nextButton;
    private ImageView resetImageView;
    private TextView resetTextView, loadFailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_reset);
        setTitle(R.string.str_add_aircondition, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        // The keys must match the ones ConfigureStartActivity puts when it starts this screen.
        deviceModelNumber = getIntent().getStringExtra("INTENT_MODELNUMBER");
        deviceSN = getIntent().getStringExtra("INTENT_SN");
        resetText = getIntent().getStringExtra("INTENT_RESETTEXT");
        resetPic = getIntent().getStringExtra("INTENT_RESETPIC");
        // findView has to come first because setListener attaches handlers to the views it looks
        // up.
        findView();
        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate means the picture request is issued again each time
        // the screen comes back to the front, for example after returning from the network step.
        initView();

    }

    private void findView() {
        nextButton = findViewById(R.id.btn_next);
        resetImageView = findViewById(R.id.reset_iv);
        resetTextView = findViewById(R.id.reset_tv);
        loadFailTextView = findViewById(R.id.load_fail_tv);
    }

    private void setListener() {
        // Only the model number and SN are forwarded; the reset text and picture end at this
        // screen.
        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ConfigureResetActivity.this, ConfigureNetworkActivity.class);
                intent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
                intent.putExtra("INTENT_SN", deviceSN);
                startActivity(intent);
            }
        });

        // Tapping the image or the failure text retries loading the reset picture
        resetImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Hiding the text before reloading keeps an old failure message from showing
                // during the new request; onException shows it again if this attempt also fails.
                loadFailTextView.setVisibility(View.GONE);
                initView();

            }
        });

        loadFailTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                loadFailTextView.setVisibility(View.GONE);
                initView();
            }
        });
    }

    /**
     * This is the single load routine shared by onResume and both retry taps, so any change to the
     * request affects all three paths.
     */
    private void initView() {

        // Both callbacks return false so Glide still applies the placeholder and refresh_error
        // drawables; onException only shows the tappable failure text, and onResourceReady hides it. The SOURCE disk cache keeps
        // the downloaded original, so retries and resumes can load from disk.
        Glide.with(this).load(BLCommonUtils.dnaKitIconUrl(resetPic))
                .placeholder(R.drawable.anim_loading)
                .error(R.drawable.refresh_error)
                .listener(new RequestListener<String, GlideDrawable>() {
                    private BLProgressDialog mBlProgressDialog;
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        loadFailTextView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        loadFailTextView.setVisibility(View.GONE);

                        return false;
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(resetImageView);
        // Glide loads asynchronously, so the text is set at once, whatever the outcome of the
        // picture request.
        resetTextView.setText(resetText);
    }

}
