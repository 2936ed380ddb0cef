package com.ixretra.aircondition.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.http.data.BLApiUrls;

/**
 * Error help (ErrorcodeActivity, INTENT_TAG "error"): the help page's address as a QR code to scan,
 * with the address under it. The page is the FAQ in the app's language, as FAQActivity opens it.
 */
public class ErrorcodeQRActivity extends TitleActivity {
    private static final int QR_SIZE = 400;
    private ImageView qrcodeImageView;
    private TextView urlTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errorcode_qr);
        setTitle(R.string.str_common_error, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        initView();
    }

    private void findView() {
        qrcodeImageView = findViewById(R.id.qrcode_iv);
        urlTextView = findViewById(R.id.url_tv);
    }

    private void initView() {
        String url = BLApiUrls.FAQ_URL + ACCommonUtils.getLanguageCode(AirApplication.mBlSettingUnits.getLanguage());
        urlTextView.setText(url);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = matrix.get(i % QR_SIZE, i / QR_SIZE) ? Color.BLACK : Color.WHITE;
            }
            qrcodeImageView.setImageBitmap(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // A short address always fits a QR code; the address stays shown regardless.
        }
    }
}
