package com.ixretra.aircondition.scans.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.ConfigureStartActivity;
import com.ixretra.aircondition.activity.TitleActivity;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.data.ProductDetailResult;
import com.ixretra.aircondition.data.ProductInfo;
import com.ixretra.aircondition.http.BLHttpPostAccessor;
import com.ixretra.aircondition.http.data.BLApiUrls;

import java.io.IOException;

/**
 * Camera QR scanner of the add flow. Each preview frame (NV21, whose first width*height bytes are
 * the luminance) is decoded off the main thread; the code read is looked up on the app service
 * (GET_DEV_PID_QRCODE). A known product goes on to ConfigureStartActivity, an unknown code is
 * refused with a toast and scanning goes on.
 */
public class CaptureActivity extends TitleActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView previewView;
	private Camera camera;
	private boolean hasSurface;
	/** True while a frame is decoded or looked up; frames arriving meanwhile are dropped. */
	private boolean decoding;
	/** The last code the app service did not know, so holding it in view does not repeat the lookup. */
	private String unknownCode;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setTitle(R.string.lbl_scan_qr, Color.BLACK);
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		findView();
		setListener();
	}

	private void findView() {
		previewView = findViewById(R.id.preview_view);
	}

	private void setListener() {
		previewView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (!isFinishing()) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
			}
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			BLCommonUtils.toastShow(this, R.string.str_scan_no_camera);
			return;
		}
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(previewView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Without the camera permission there is nothing to scan with. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			back();
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		camera.setDisplayOrientation(90);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoding) {
			return;
		}
		decoding = true;
		Camera.Size size = camera.getParameters().getPreviewSize();
		new DecodeTask(data, size.width, size.height).executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR);
	}

	/**
	 * Decodes one frame and, when it holds a QR code, looks the code up. The reply is null when the
	 * frame holds no new code or the app service cannot be reached.
	 */
	private class DecodeTask extends AsyncTask<Void, Void, ProductDetailResult> {
		private final byte[] data;
		private final int width, height;
		private String code;

		DecodeTask(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		@Override
		protected ProductDetailResult doInBackground(Void... voids) {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			try {
				code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (ReaderException e) {
				return null;
			}
			if (code.equals(unknownCode)) {
				return null;
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("qrcode", code);
			return JSON.parseObject(BLHttpPostAccessor.execute(BLApiUrls.Ixretra.GET_DEV_PID_QRCODE(), null, jsonObject.toJSONString(), String.class), ProductDetailResult.class);
		}

		@Override
		protected void onPostExecute(ProductDetailResult result) {
			super.onPostExecute(result);
			if (result != null && result.getError() == 0 && !TextUtils.isEmpty(result.getProductinfo().getPid())) {
				// The reply has no serial of its own: the code read is taken as the serial when
				// the service names it as the model's code.
				ProductInfo product = result.getProductinfo();
				BLSettings.deviceModelNumber = product.getModelnumber();
				BLSettings.deviceSN = code.equals(product.getModelnumber()) ? code : "";
				Intent intent = new Intent();
				intent.setClass(CaptureActivity.this, ConfigureStartActivity.class);
				intent.putExtra("INTENT_MODELNUMBER", BLSettings.deviceModelNumber);
				intent.putExtra("INTENT_SN", BLSettings.deviceSN);
				intent.putExtra("INTENT_RESETTEXT", product.getResettext());
				intent.putExtra("INTENT_RESETPIC", product.getResetpic());
				startActivity(intent);
				back();
				return;
			}
			if (result != null) {
				unknownCode = code;
				BLCommonUtils.toastShow(CaptureActivity.this, R.string.str_scan_unknown);
			} else if (code != null && !code.equals(unknownCode)) {
				BLCommonUtils.toastShow(CaptureActivity.this, R.string.str_err_network);
			}
			decoding = false;
		}
	}
}
