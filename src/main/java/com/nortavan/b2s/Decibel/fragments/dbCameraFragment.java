/*
 * Lets the user pick a photo from one of three sources: the camera, a content chooser, or the
 * newest image in MediaStore. It then hands that photo's file path and a working directory to
 * pzSYEActivity through openEditActivity. Each button handler checks the runtime permissions and
 * the per-permission status kept in "pzSharedAppPrefs". If the permissions are present it starts
 * the action at once. Otherwise it records pendingAction and requests the permissions under code
 * 123, sometimes after a rationale dialog. onRequestPermissionsResult resumes the recorded action
 * after a full grant, and onActivityResult receives code 1 from the chooser and code 2 from the
 * camera. tempDir is shared by all of these paths, so onCreateView must have run before any button
 * is used.
 */
package com.nortavan.b2s.Decibel.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.b2s.Decibel.sye.pzSYEActivity;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.io.File;

public class dbCameraFragment extends Fragment {


    /**
     * Working directory "Temp/Decibel" under the external storage root. It stays null until
     * onCreateView sets it, and openCamera, ensureTempDir and the result handlers all dereference
     * it.
     */
    private File tempDir = null;
    /**
     * Remembers which button asked for permissions, because the grant arrives later and all three
     * buttons use the same request code 123. The shown code only ever overwrites this value; it
     * never resets it to NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;


    /**
     * Stores uniqueId in the arguments bundle so the value survives when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(int uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putInt("uniqueId", uniqueId);
        Fragment f = new dbCameraFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_db_camera, container, false);
        // Binds the three buttons, so their clicks reach the @OnClick methods below.
        ButterKnife.bind(this, root);

        // Only builds the path here; no directory is created at this point.
        tempDir = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel");


        // Creates the directory now only if write access is already granted. Otherwise
        // ensureTempDir runs later, from onRequestPermissionsResult.
        if (pzUtil.checkIfPermissionIsGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ensureTempDir();
        }

        return root;
    }


    /**
     * Request code 1 comes from openChooser and code 2 from openCamera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled chooser returns null data and matches neither branch, so no snackbar is
        // shown in that case.
        if (requestCode == 1 && null != data && null != data.getData()) {
            Uri _uri_ = data.getData();

            // FileUtils.getPath resolves the returned content Uri to a file-system path. A null or
            // empty result counts as a failed pick.
            String path = FileUtils.getPath(getActivity(), _uri_);
            if (null != path && !path.equals("")) {

                openEditActivity(path, tempDir);
            } else {
                showPhotoFailedSnackbar();
            }
        } else if (requestCode == 2) {

            // The camera does not return the image in the intent. It wrote the image to the
            // EXTRA_OUTPUT file set by openCamera, so the path is rebuilt here from tempDir.
            if (Activity.RESULT_OK == resultCode) {
                System.out.println("C" + tempDir);
                // The leading slash still resolves under tempDir, because File(parent, child)
                // joins the two parts. For example, /sdcard/Temp/Decibel becomes
                // /sdcard/Temp/Decibel/sye_tmp_decibel.jpg, the same file openCamera names.
                String path = new File(tempDir, "/sye_tmp_decibel.jpg").getAbsolutePath();
                openEditActivity(path, tempDir);
            } else {
                showPhotoFailedSnackbar();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 123 is the only code this fragment requests permissions with; any other code is ignored.
        switch (requestCode) {
            // Every requested permission must be granted for the action to resume.
            case 123:
                // If request is cancelled, the result arrays are empty.
                if (pzUtil.allPermissionsGranted(grantResults)) {
                    // Permission was granted: continue with the action the user asked for.
                    SharedPreferences sharedPref = getActivity().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE);
                    // Each request made with code 123 includes WRITE_EXTERNAL_STORAGE unless it
                    // was already held. A full grant therefore means write access is present, and
                    // the directory can safely be created here.
                    SharedPreferences.Editor editor = sharedPref.edit();
                    ensureTempDir();


                    // The camera path records its status under the CAMERA key, while the chooser
                    // and last-photo paths record under the WRITE_EXTERNAL_STORAGE key. These are
                    // the keys the click handlers read when deciding whether to prompt again.
                    if (pendingAction == PendingAction.CAMERA) {
                        openCamera();
                        editor.putInt(Manifest.permission.CAMERA, pzSharedEnumDefines.PERMISSION_GIVEN);
                        editor.apply();
                    } else if (pendingAction == PendingAction.CHOOSER) {
                        openChooser();
                        editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
                        editor.apply();
                    } else if (pendingAction == PendingAction.LAST) {
                        useLastPhoto();
                        editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
                        editor.apply();
                    }

                } else {
                    // Nothing is stored on denial. A stored DENIED only comes from a rationale
                    // dialog's NO button, so the next click can prompt again.
                    System.out.println("NO PERMISSION SO NOT WORKING!!!!!");
                }
                break;
        }
    }

    /**
     * Does nothing if the directory exists; mkdirs also creates any missing parents. A failure is
     * only printed, and callers go on regardless.
     */
    private void ensureTempDir() {
        if (!tempDir.exists()) {
            if (!tempDir.mkdirs()) {
                System.out.println("PROBLEM GENERATING DIRECTORIES..");
            }
        }
    }

    /**
     * Opens the camera when both permissions are held. Otherwise it requests whichever are
     * missing, unless the stored CAMERA status is DENIED.
     */
    @OnClick(R.id.btnFromCamera)
    public void checkCameraPermission(View v) {
        //Check if camera is available and take a photo

        SharedPreferences sharedPref = getActivity().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // PERMISSION_PENDING is the default when the key has never been written.
        Integer cameraStatusPermission = sharedPref.getInt(Manifest.permission.CAMERA, pzSharedEnumDefines.PERMISSION_PENDING);
        Boolean gotCameraPermission = pzUtil.checkIfPermissionIsGranted(getActivity(), Manifest.permission.CAMERA);
        Boolean gotStoragePermission = pzUtil.checkIfPermissionIsGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Storage access is needed as well, because the camera writes its photo into tempDir.
        if (gotCameraPermission && gotStoragePermission) {
            editor.putInt(Manifest.permission.CAMERA, pzSharedEnumDefines.PERMISSION_GIVEN);
            editor.apply();
            openCamera();
        } else {
            // With a stored DENIED the click does nothing; otherwise the missing permissions are
            // requested.
            if (cameraStatusPermission != pzSharedEnumDefines.PERMISSION_DENIED) {
                // Set before the request so that onRequestPermissionsResult knows which action to
                // resume.
                pendingAction = PendingAction.CAMERA;
                String[] permissions = new String[]{Manifest.permission.CAMERA};

                // For example, if camera access is denied and storage is granted, only {CAMERA} is
                // asked for. If both are missing, both are asked for in one request.
                if (!gotStoragePermission) {
                    permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }


                // The rationale check looks only at CAMERA, and the dialog's OK button sends the
                // same permission array.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("To continue the app needs permission to use the camera and store files on the SD card. We only add files needed for our app to work.");
                    // A final copy is needed because the anonymous listener cannot capture
                    // permissions, which may be reassigned above.
                    final String[] finalPermissions = permissions;
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A fragment-level request delivers its result to this fragment's
                            // onRequestPermissionsResult.
                            requestPermissions(finalPermissions, 123);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clicks on this button do nothing from now on, until a later click
                            // finds both permissions granted and stores GIVEN again.
                            editor.putInt(Manifest.permission.CAMERA, pzSharedEnumDefines.PERMISSION_DENIED);
                            editor.apply();
                        }
                    });
                    // Dismissing the dialog without pressing a button leaves the stored status
                    // unchanged and sends no request.
                    builder.create().show();
                } else {
                    requestPermissions(permissions, 123);
                }
            }
        }

    }

    /**
     * Launches the chooser only when both READ and WRITE external storage are granted. Its status
     * is stored under the WRITE_EXTERNAL_STORAGE key.
     */
    @OnClick(R.id.btnFromExternal)
    public void checkExternalPermission(View v) {
        // pick an image from SDCard or other registered apps
        SharedPreferences sharedPref = getActivity().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Integer externalPermission = sharedPref.getInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_PENDING);


        Boolean gotExternalPermission = pzUtil.checkIfPermissionIsGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                && pzUtil.checkIfPermissionIsGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (gotExternalPermission) {
            editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
            editor.apply();
            openChooser();
        } else if (externalPermission != pzSharedEnumDefines.PERMISSION_DENIED) {
            pendingAction = PendingAction.CHOOSER;
            // The rationale check uses READ_EXTERNAL_STORAGE, but both storage permissions are
            // always requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("To continue the app needs permission to read and store files on the SD card. We only read files selected by you or add files needed for our app to work.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_DENIED);
                        editor.apply();
                    }
                });
                builder.create().show();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }


    }

    /**
     * Follows the same permission flow as checkExternalPermission, but records LAST and ends in
     * useLastPhoto.
     */
    @OnClick(R.id.btnFromLast)
    public void checkLastPhotoExternalPermission(View v) {
        // use the most recent photo from the gallery

        SharedPreferences sharedPref = getActivity().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        Integer externalPermission = sharedPref.getInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_PENDING);


        Boolean gotExternalPermission = pzUtil.checkIfPermissionIsGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                && pzUtil.checkIfPermissionIsGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (gotExternalPermission) {


            editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_GIVEN);
            editor.apply();
            useLastPhoto();
        } else if (externalPermission != pzSharedEnumDefines.PERMISSION_DENIED) {
            pendingAction = PendingAction.LAST;
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("To continue the app needs permission to read and store files on the SD card. We only read files selected by you or add files needed for our app to work.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt(Manifest.permission.WRITE_EXTERNAL_STORAGE, pzSharedEnumDefines.PERMISSION_DENIED);
                        editor.apply();
                    }
                });
                builder.create().show();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }

    /**
     * NONE is only the initial value; each button replaces it with its own action.
     */
    private enum PendingAction {
        NONE,
        CAMERA,
        CHOOSER,
        LAST
    }

    /**
     * Casts the host to pzMainDrawerActivity, so this fragment must be hosted by that activity or
     * the cast throws.
     */
    private void showPhotoFailedSnackbar() {
        ((pzMainDrawerActivity) getActivity()).showSnackbar(getString(R.string.sye_snackbar_title), getString(R.string.sye_photo_failed), null, getString(R.string.robotoCondensedRegular), R.dimen.snackbar_fontSize, R.color.APP_DEFAULT_TEXT_COLOR, R.color.APP_FILTER_YELLOW, R.dimen.padding10dp);
    }

    private void showNoLastPhotoSnackbar() {
        ((pzMainDrawerActivity) getActivity()).showSnackbar(getString(R.string.sye_snackbar_title), getString(R.string.sye_no_last_photo), null, getString(R.string.robotoCondensedRegular), R.dimen.snackbar_fontSize, R.color.APP_DEFAULT_TEXT_COLOR, R.color.APP_FILTER_YELLOW, R.dimen.padding10dp);
    }


    /**
     * "url" carries the image path and "path" carries the working directory as a Serializable
     * File.
     */
    public void openEditActivity(String path, File tempDir) {


        Intent extraIntent = new Intent(getActivity(), pzSYEActivity.class);
        extraIntent.putExtra("url", path);
        extraIntent.putExtra("path", tempDir);
        extraIntent.putExtra("viewTitle", getString(R.string.sye_editor_title));
        startActivity(extraIntent);
    }


    public void openCamera() {
        if (null != getActivity().getPackageManager()) {
            Context context = getActivity();
            if (context != null && context.getPackageManager() != null
                    && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                // Must name the same file that onActivityResult rebuilds for request code 2.
                String filePath = tempDir.getAbsolutePath() + "/sye_tmp_decibel.jpg";

                // Covers the case where onCreateView skipped creating the directory because
                // permission came later.
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }

                Intent cameraIntent;
                cameraIntent = new Intent();
                cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera app save the full image to this file, rather than
                // returning it in the result.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // Code 2 routes the result to the camera branch of onActivityResult.
                startActivityForResult(cameraIntent, 2);
                return;
            }
        }
        // Reached when the device does not report the camera feature.
        String message = "No camera on this device";
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void openChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Code 1 routes the picked Uri to the chooser branch of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    public void useLastPhoto() {
        final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.MIME_TYPE};
        // Sorting by DATE_TAKEN descending puts the newest image in the first row; only the DATA
        // column is read afterwards.
        final Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String lastPhotoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    // Only the first row is examined. For example, if the newest entry ends in
                    // "_result.png", the no-photo snackbar appears even when older photos exist.
                    if (lastPhotoPath == null || lastPhotoPath.equalsIgnoreCase("") || lastPhotoPath.contains("_result.png")) {
                        showNoLastPhotoSnackbar();
                    } else {
                        openEditActivity(lastPhotoPath, tempDir);
                    }
                }
            } else {
                showNoLastPhotoSnackbar();
            }
            // The cursor is closed whenever the query returned one, including the empty-result
            // case.
            cursor.close();
        } else {
            showNoLastPhotoSnackbar();
        }
    }
}
