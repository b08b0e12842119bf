/*
 * Lets the user attach a photo to a bucket-list item that arrives as the "itemToShare" extra,
 * taken with the camera, picked through a gallery chooser, or the newest image in MediaStore, and
 * then opens pzSYEActivity with the photo path, tempDirectory and the item. Each of the three
 * click handlers checks runtime permissions first. When permissions are missing and the stored
 * status in "pzSharedAppPrefs" is not PERMISSION_DENIED, the handler sets pendingAction and
 * requests them with code 123, and onRequestPermissionsResult uses pendingAction to resume the
 * same flow. Chooser and camera results return through onActivityResult as request codes 1 and 2.
 * The camera writes to a fixed file in tempDirectory, which code 2 reads back.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.sye.pzSYEActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.io.File;
import java.util.HashMap;

import static com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines.PERMISSION_DENIED;
import static com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines.PERMISSION_GIVEN;
import static com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines.PERMISSION_PENDING;

public class dbMyBucketListShareActivity extends pzBaseActivity {

  @BindView(android.R.id.title) TextView mTitleView;
  @BindView(android.R.id.text1) TextView mSubtitleView;

  /**
   * Points at Temp/Decibel under the external storage root and is set in onCreate before any flow
   * can use it. The camera writes sye_tmp_decibel.jpg here, and the directory is passed to the
   * editor as the "path" extra.
   */
  private File tempDirectory = null;
  /**
   * Holds the map from the "itemToShare" extra and forwards it unchanged to pzSYEActivity. It
   * stays null if the extra is absent.
   */
  private HashMap sharedItem;
  /**
   * Records which flow started the outstanding request, because all three flows share request code
   * 123 and a single result callback. It is not reset after the flow resumes.
   */
  private PendingAction pendingAction = PendingAction.NONE;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarColorIfPossible(R.color.db_colorPrimary);
    setContentView(R.layout.activity_my_bucketlist_share);

    ButterKnife.bind(this);
    // The directory is created here only if write permission is already held. Otherwise it is
    // created after a granted request, or by openCamera.
    tempDirectory = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel");

    if (pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
      ensureTempDirectory();
    }

    // Title and subtitle come from the map keys usrba_title and usrba_subtitle, and the casts
    // assume both values are Strings.
    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("itemToShare")) {
      HashMap item = (HashMap) getIntent().getExtras().getSerializable("itemToShare");

      sharedItem = item;
      if (item != null) {
        mTitleView.setText((String) item.get("usrba_title"));
        mSubtitleView.setText((String) item.get("usrba_subtitle"));
      }
    }
  }

  /**
   * resultCode is not checked for the chooser (code 1). A null response intent, or one without
   * data, is ignored with no feedback, while a URI that FileUtils cannot turn into a non-empty
   * path shows the error snackbar.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent responseIntent) {
    if (requestCode == 1 && responseIntent != null) {
      if (responseIntent.getData() != null) {
        final Uri uri = responseIntent.getData();

        String path = FileUtils.getPath(this, uri);

        if (path != null && !path.equals("")) {
          openEditActivity(path, tempDirectory);
        } else {
          showPhotoErrorSnackbar();
        }
      }
    } else if (requestCode == 2) {
      if (resultCode == Activity.RESULT_OK) {
        System.out.println("C" + tempDirectory);
        // The path is rebuilt from tempDirectory instead of being read from the intent, because
        // openCamera passed this file as EXTRA_OUTPUT. File drops the leading slash in the child
        // name.
        openEditActivity(new File(tempDirectory, "/sye_tmp_decibel.jpg").getAbsolutePath(), tempDirectory);
      } else {
        showPhotoErrorSnackbar();
      }
    }
    super.onActivityResult(requestCode, resultCode, responseIntent);
  }

  /**
   * All three flows request with code 123, and every grant result must be a grant. The camera
   * flow stores its status under CAMERA; the chooser and last-photo flows share the
   * WRITE_EXTERNAL_STORAGE key.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Any other request code does nothing.
    switch (requestCode) {
      case 123:
        // An interrupted request delivers empty results; every requested permission must be granted
        if (pzUtil.allPermissionsGranted(grantResults)) {
          SharedPreferences sharedPrefs = getSharedPreferences("pzSharedAppPrefs", MODE_PRIVATE);
          SharedPreferences.Editor prefEditor = sharedPrefs.edit();
          // The directory is created before resuming because the camera flow writes into it and
          // every flow hands it to the editor. If pendingAction is still NONE, only this step
          // runs.
          ensureTempDirectory();
          if (pendingAction == PendingAction.CAMERA) {
            openCamera();

            prefEditor.putInt(Manifest.permission.CAMERA, PERMISSION_GIVEN);
            prefEditor.apply();
          } else if (pendingAction == PendingAction.CHOOSER) {
            openChooser();

            prefEditor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_GIVEN);
            prefEditor.apply();
          } else if (pendingAction == PendingAction.LAST) {
            useLastPhoto();

            prefEditor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_GIVEN);
            prefEditor.apply();
          }
        } else {
          // A refusal here writes no PERMISSION_DENIED status, so the next tap asks again. Only a
          // dialog's NO button blocks future requests.
          System.out.println("NO PERMISSION SO NOT WORKING!!!!!");
        }

        return;
    }
  }

  /**
   * A failed mkdirs is only logged, so a later camera capture into the directory would have
   * nowhere to write.
   */
  private void ensureTempDirectory(){
    if (!tempDirectory.exists()) {
      if (!tempDirectory.mkdirs()) {
        System.out.println("PROBLEM GENERATING DIRECTORIES..");
      }
    }
  }

  /**
   * The camera flow needs WRITE_EXTERNAL_STORAGE as well as CAMERA because the picture is saved
   * into tempDirectory. Once the CAMERA status is PERMISSION_DENIED, a tap with missing
   * permissions does nothing.
   */
  public void checkCameraPermission(View view){
    SharedPreferences sharedPrefs = getSharedPreferences("pzSharedAppPrefs", MODE_PRIVATE);
    final SharedPreferences.Editor prefEditor = sharedPrefs.edit();

    // PERMISSION_PENDING is the fallback when nothing has been stored yet.
    Integer cameraPermissionStatus = sharedPrefs.getInt(Manifest.permission.CAMERA, PERMISSION_PENDING);

    Boolean check1 = pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.CAMERA);
    Boolean check2 = pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    if (check1 && check2){
      prefEditor.putInt(Manifest.permission.CAMERA, PERMISSION_GIVEN);
      prefEditor.apply();
      openCamera();
    }else{
      if (cameraPermissionStatus != PERMISSION_DENIED){//No permission or first time user
        // Permission is not granted
        pendingAction = PendingAction.CAMERA;
        String permissions[] = {Manifest.permission.CAMERA};
        final String permissionsForMore[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // For example, with camera granted and storage not, both permissions are requested. With
        // storage granted and camera not, only CAMERA is requested.
        if (!check2){
          permissions = permissionsForMore;// overwrite since it may include external
        }
        final String[] requestedPermissions = permissions;

        // Only the camera permission decides whether the explanation dialog appears, even when
        // storage is also being requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage("To continue the app needs permission to use the camera and store files on the SD card. We only add files needed for our app to work.");
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
              ActivityCompat.requestPermissions(dbMyBucketListShareActivity.this, requestedPermissions, 123);
            }
          });

          builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
              // Denial is stored under the CAMERA key and persists, so this button stops asking
              // until something stores another status.
              prefEditor.putInt(Manifest.permission.CAMERA, PERMISSION_DENIED);
              prefEditor.apply();
            }
          });
          AlertDialog dialog = builder.create();
          dialog.show();
        } else {
          // No explanation needed, we can request the permission.
          ActivityCompat.requestPermissions(this, permissions, 123);
        }
      }
    }
  }

  /**
   * The chooser flow needs both read and write storage permissions. Its status key,
   * WRITE_EXTERNAL_STORAGE, is shared with the last-photo flow, so answering NO in either dialog
   * silences both.
   */
  public void checkExternalPermission(View view){
    SharedPreferences sharedPrefs = getSharedPreferences("pzSharedAppPrefs", MODE_PRIVATE);
    final SharedPreferences.Editor prefEditor = sharedPrefs.edit();

    Integer storagePermissionStatus = sharedPrefs.getInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_PENDING);

    Boolean check1 = pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    Boolean check2 = pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    if (check1 && check2){
      prefEditor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_GIVEN);
      prefEditor.apply();
      openChooser();
    }else{
      if (storagePermissionStatus != PERMISSION_DENIED){//No permission or first time user
        // Permission is not granted
        pendingAction = PendingAction.CHOOSER;
        // Only READ_EXTERNAL_STORAGE decides whether the explanation dialog appears.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage("To continue the app needs permission to read and store files on the SD card. We only read files selected by you or add files needed for our app to work.");
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
              ActivityCompat.requestPermissions(dbMyBucketListShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
          });

          builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
              prefEditor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
              prefEditor.apply();
            }
          });
          AlertDialog dialog = builder.create();
          dialog.show();
        } else {
          // No explanation needed, we can request the permission.
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
      }
    }
  }

  /**
   * Same checks, status key and dialogs as checkExternalPermission, but it sets pendingAction to
   * LAST and resumes with useLastPhoto.
   */
  public void checkLastPhotoExternalPermission(View view){
    SharedPreferences sharedPrefs = getSharedPreferences("pzSharedAppPrefs", MODE_PRIVATE);
    final SharedPreferences.Editor prefEditor = sharedPrefs.edit();

    Integer storagePermissionStatus = sharedPrefs.getInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_PENDING);

    Boolean check1 = pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    Boolean check2 = pzUtil.checkIfPermissionIsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    if (check1 && check2){
      prefEditor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_GIVEN);
      prefEditor.apply();
      useLastPhoto();
    }else{
      if (storagePermissionStatus != PERMISSION_DENIED){//No permission or first time user
        // Permission is not granted
        pendingAction = PendingAction.LAST;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage("To continue the app needs permission to read and store files on the SD card. We only read files selected by you or add files needed for our app to work.");
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
              ActivityCompat.requestPermissions(dbMyBucketListShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
          });

          builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
              prefEditor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
              prefEditor.apply();
            }
          });
          AlertDialog dialog = builder.create();
          dialog.show();
        } else {
          // No explanation needed, we can request the permission.
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
      }
    }
  }

  private void showPhotoErrorSnackbar(){
    showSnackbar(getString(R.string.db_replace_no_photo), getString(R.string.db_replace_wrong_photo), getString(R.string.db_replace_try_again), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.APP_DEFAULT_TEXT_COLOR, R.color.db_replace_white, R.dimen.padding10dp);
  }

  private void showNoLastPhotoSnackbar(){
    // Differs from showPhotoErrorSnackbar only in its message string, which reports that no recent
    // photo was found.
    showSnackbar(getString(R.string.db_replace_no_photo), getString(R.string.db_replace_no_last_photo), getString(R.string.db_replace_try_again), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.APP_DEFAULT_TEXT_COLOR, R.color.db_replace_white, R.dimen.padding10dp);
  }

  /**
   * url is a file-system path, taken from FileUtils, the camera file, or the MediaStore DATA
   * column. pathFile is the working directory handed to the editor.
   */
  public void openEditActivity(String url, File pathFile){
    Intent intent = new Intent(dbMyBucketListShareActivity.this, pzSYEActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("path", pathFile);
    intent.putExtra("itemToShare", sharedItem);
    startActivity(intent);
  }

  public void openCamera(){
    boolean hasCamera = false;
    // hasCamera stays false when no PackageManager is available, which leads to the toast.
    if (getPackageManager() != null) {
      if (this != null && getPackageManager() != null) {
        hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
      }
    }

    if (hasCamera)
    {
      // Uses the same file name that the request code 2 branch of onActivityResult reads back.
      String tempPicPath = tempDirectory.getAbsolutePath() + "/sye_tmp_decibel.jpg";
      // Do stuff requiring CAMERA.
      if (!tempDirectory.exists()) {
        tempDirectory.mkdirs();
      }

      Intent myintent = new Intent();
      myintent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
      myintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPicPath)));
      myintent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
      myintent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      // The result arrives in onActivityResult as request code 2.
      startActivityForResult(myintent, 2);
    } else {
      // Back to 1990, no camera on this device.
      Toast toast = Toast.makeText(this, "No camera on this device", Toast.LENGTH_LONG);
      toast.show();
    }
  }

  public void openChooser(){
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    // The result arrives in onActivityResult as request code 1.
    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
  }

  /**
   * Queries all external images ordered by DATE_TAKEN descending and uses only the first row's
   * DATA path. If that newest image's path contains "_result.png", the method shows the no-photo
   * snackbar instead of moving to the next row.
   */
  public void useLastPhoto(){
    String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN
        ,MediaStore.Images.Media.MIME_TYPE };
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        projection, null, null, MediaStore.Images.Media.DATE_TAKEN+" DESC");
    if (cursor != null) {
      if(cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

          String imagePath = cursor.getString(dataColumn);

          if (imagePath != null && !imagePath.equalsIgnoreCase("") && !imagePath.contains("_result.png")){
            openEditActivity(imagePath, tempDirectory);
          } else {
            showNoLastPhotoSnackbar();
          }
        }
      }else{
        showNoLastPhotoSnackbar();
      }
      // The cursor is closed whether or not it had rows. A null cursor skips to the snackbar.
      cursor.close();
    }else{
      showNoLastPhotoSnackbar();
    }
  }

  @OnClick(R.id.close) public void onCloseClick(View v) {
    finish();
  }

  /**
   * NONE is the initial value, used until a permission request is started.
   */
  enum PendingAction {
    NONE,
    CAMERA,
    CHOOSER,
    LAST
  }
}
