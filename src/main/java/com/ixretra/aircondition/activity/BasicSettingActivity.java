/*
 * Runs the account settings screen: it shows the nickname, changes the avatar, opens password
 * reset and logs out. For the avatar, the user picks camera or gallery. The camera writes to
 * CACHE_PATH/temp.png through a FileProvider Uri, and the gallery returns a content Uri. Both go
 * to CropActivity with a 160x160 crop, and the cropped file is scaled, shown as a circle, saved
 * back to temp.png and uploaded by UpdateUserIconTask. Logging out needs a confirmation, then
 * clears the login, the other tracked activities, the device list and the family data before it
 * opens AccountActivity.
 */
package com.ixretra.aircondition.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.result.account.BLModifyUserIconResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.account.AccountActivity;
import com.ixretra.aircondition.common.BLBitmapUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.BLFileUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLStorageUtils;
import com.ixretra.aircondition.http.BLHttpErrCode;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLListAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.io.File;

public class BasicSettingActivity extends TitleActivity {

  private LinearLayout usericonLayout;
  private LinearLayout userNameLayout;
  private LinearLayout resetPwdLayout;

  private TextView     userNameTextView;
  private ImageView    usericonImageView;
  private Button logOutButton;


  /**
   * Request codes for the camera capture, the gallery pick and the crop; NONE equals
   * RESULT_CANCELED (0), which onActivityResult uses to ignore cancelled results.
   */
  private static final int PHOTOHRAPH     = 1;
  private static final int PHOTOZOOM      = 2;
  private static final int PHOTO_CODE     = 3;
  private static final int NONE           = 0;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_basic_setting);
    setTitle(R.string.str_basic_settings, getResources().getColor(R.color.ixretra_blue));
    setTitleBackgroundColor(Color.WHITE);
    setBackIVisible(R.drawable.arrow_left);
    findView();
    setListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Called on every resume, so the nickname refreshes after returning from other screens.
    initView();
  }

  private void findView() {
    usericonLayout = findViewById(R.id.account_icon_layout);
    userNameLayout = findViewById(R.id.account_name_layout);
    resetPwdLayout = findViewById(R.id.reset_pwd_layout);

    usericonImageView = findViewById(R.id.account_icon_iv);
    userNameTextView = findViewById(R.id.account_name_tv);
    logOutButton = findViewById(R.id.btn_logout);
  }


  private void setListener() {
    usericonLayout.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void doOnClick(View v) {
        selectIcon();
      }
    });
    resetPwdLayout.setOnClickListener(new OnSingleClickListener() {

      @Override
      public void doOnClick(View v) {
        Intent intent = new Intent();
        intent.setClass(BasicSettingActivity.this, ResetPwdActivity.class);
        startActivity(intent);

      }
    });

    logOutButton.setOnClickListener(new OnSingleClickListener() {


      @Override
      public void doOnClick(View v) {

        BLAlert.OnAlertSelectId alertSelect = new BLAlert.OnAlertSelectId() {
          @Override
          public void onClick(int selectIndex) {
            // Only index 0 logs out; any other index just closes the dialog.
            if (selectIndex == 0) {
              AirApplication.mBlUserInfoUnits.loginOut();
              // Finishes every tracked activity except this one; this one stays until back() runs
              // after AccountActivity has been started, so the user lands on the account screen.
              for (Activity activity : AirApplication.mActivityList) {
                if (!(activity instanceof BasicSettingActivity)) {
                  activity.finish();
                }
              }
              AirApplication.mDevList.clear();
              BLFamilyManager.getInstance().clear();
              toActivity(AccountActivity.class);
              back();
            }
          }
        };
        BLAlert.showCustomeAlert(
            BasicSettingActivity.this,
            "",
            "" + getString(R.string.str_common_confirm_to_quit),
            "" + getString(R.string.str_common_yes),
            getString(R.string.str_common_no), alertSelect);


      }
    });

  }


  private void initView() {
    // Trims the stored nickname; getNickname must not return null here.
    userNameTextView.setText(AirApplication.mBlUserInfoUnits.getNickname().trim());
  }

  /**
   * Select icon.
   */
  private void selectIcon() {

    String[] items;
    items = new String[]{getString(R.string.str_photograph), getString(R.string.str_select_from_album)};
    BLListAlert.showAlert(this, null, items, new BLListAlert.OnItemClickLister() {
      @Override
      public void onClick(int item) {
        switch (item) {
          case 0:
            initCamera();
            break;
          case 1:
            startToImage();
            break;
          default:
            break;
        }
      }
    });

  }

  /**
   * Init camera.
   */
  private void initCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
    // The camera writes its photo to CACHE_PATH/temp.png through the FileProvider Uri, and
    // onActivityResult reads that same path for PHOTOHRAPH.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
        getPackageName() + ".fileprovider", new File(BLStorageUtils.CACHE_PATH, "temp.png")));
    // The grant flags let the camera app write its photo through the provider Uri.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    BasicSettingActivity.this.startActivityForResult(intent, PHOTOHRAPH);
  }

  /**
   * Start to image.
   */
  private void startToImage() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    BasicSettingActivity.this.startActivityForResult(intent, PHOTOZOOM);
  }

  /**
   * Start photo zoom.
   *
   * @param uri       the uri
   * @param imagePath the image path
   */
  public void startPhotoZoom(Uri uri, String imagePath) {
    Intent intent = new Intent();
    // The crop is 160x160. Exactly one source is set: the camera path passes a file path with a
    // null Uri, and the gallery path passes a Uri with a null path.
    intent.putExtra("INTENT_CROP_X", 160);
    intent.putExtra("INTENT_CROP_Y", 160);
    intent.putExtra("INTENT_IMAGE_URI", uri);
    intent.putExtra("INTENT_IMAGE_PATH", imagePath);
    intent.setClass(BasicSettingActivity.this, CropActivity.class);
    startActivityForResult(intent, PHOTO_CODE);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled result of any request is dropped before any handling.
    if (resultCode == NONE)
      return;

    // 拍照
    if (requestCode == PHOTOHRAPH) {

      // Handled before the null check on data, because a capture with EXTRA_OUTPUT may return no
      // intent; the photo is read back from the file instead.
      startPhotoZoom(null, BLStorageUtils.CACHE_PATH + File.separator + "temp.png");

    }

    if (data == null)
      return;

    // 读取相册缩放图片
    if (requestCode == PHOTOZOOM) {
      startPhotoZoom(data.getData(), null);
    }
    // CropActivity returns the cropped file's path in the "data" extra. The bitmap is scaled to
    // 160x160, and a circular copy is shown while the square bitmap overwrites temp.png, which is
    // then uploaded.
    if (requestCode == PHOTO_CODE && resultCode == RESULT_OK) {

      // 获取返回数据
      Bitmap bitmap = BLBitmapUtils.changBitmapSize(BLBitmapUtils.getBitmapFromFile(new File(data.getStringExtra("data"))),
          160, 160);
      usericonImageView.setImageDrawable(new BitmapDrawable(BLBitmapUtils.toImageCircle(bitmap)));
      String imagePath = BLStorageUtils.CACHE_PATH + File.separator + "temp.png";
      BLFileUtils.saveBitmapToFile(bitmap, BLStorageUtils.CACHE_PATH, "temp.png");
      new UpdateUserIconTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, imagePath);
    }


    // Reached only when no early return fired, so cancelled results and results without data skip
    // the superclass handling.
    super.onActivityResult(requestCode, resultCode, data);
  }


  /**
   * Opens the given activity class from this screen with no extras.
   */
  private <T> void toActivity(Class<T> clazz) {
    Intent intent = new Intent();
    intent.setClass(BasicSettingActivity.this, clazz);
    startActivity(intent);
  }


  /**
   * Uploads the avatar file at params[0] through BLLet.Account.modifyUserIcon on
   * AirApplication.FULL_TASK_EXECUTOR and shows a progress dialog while it runs.
   */
  class UpdateUserIconTask extends AsyncTask<String, Void, BLModifyUserIconResult> {

    BLProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = BLProgressDialog.createDialog(BasicSettingActivity.this, "");
      progressDialog.show();
    }

    @Override
    protected BLModifyUserIconResult doInBackground(String... params) {

      return BLLet.Account.modifyUserIcon(new File(params[0]));

    }

    @Override
    protected void onPostExecute(BLModifyUserIconResult result) {
      super.onPostExecute(result);
      progressDialog.dismiss();
          /* 判断返回结果集并做相应处理 */
      if (result != null && result.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {

        AirApplication.mBlUserInfoUnits.updateUserInfo(
            AirApplication.mBlUserInfoUnits.getNickname(), result.getIcon());

        initView();
      } else if (result != null) {
        BLCommonUtils.toastShow(BasicSettingActivity.this, BLHttpErrCode.getErrorMsg(BasicSettingActivity.this, result.getError()));
      } else {
        BLCommonUtils.toastShow(BasicSettingActivity.this, R.string.str_err_network);
      }
    }

  }


}
