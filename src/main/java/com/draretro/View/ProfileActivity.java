/*
 * Shows the user's profile with their name, picture and chosen language. The user can replace the
 * picture from the camera or a document picker, and can pick a new language. A picture choice
 * leaves through startActivityForResult and returns in onActivityResult, which stores a URI string
 * in the session and redraws the image through showImageView. The language list comes from the
 * local database and, when that table is empty, from a network request; onSuccess then replaces
 * the table and the list the picker uses. Choosing a language stores its ID in the session and
 * reruns setText to retitle the screen. Back and every menu item lead to MoreActivity.
 */
package com.draretro.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.LanguageTypeModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.R;
import com.draretro.Utility.Constants;
import com.draretro.Utility.KotlinUtils;
import com.draretro.Utility.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements View.OnClickListener, VolleyResponseListener {

    private Context context;
    private CircleImageView profile_iv;
    private TextView username_tv, language_tv;
    private Uri uri;
    /**
     * Destination the camera writes into. onActivityResult compresses this file, so it must still
     * hold the file set by ClickImageFromCamera when the result arrives.
     */
    private File userSelfieImgFile;
    private String imageName = "";
    private Toolbar toolbar;
    private SessionManager sessionManager;
    private SQLite_DataHelper local_db;
    /**
     * languageList feeds the label and the picker; arrayListLanguageType collects the parsed
     * network entries and then becomes languageList.
     */
    private ArrayList<LanguageTypeModel> languageList = new ArrayList<>(), arrayListLanguageType = new ArrayList<>();
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();
    private int check_id = 0;
    private static final String TAG = ProfileActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        idInit();
        // The picture and title are set from the session before any network call, so they show
        // even offline.
        showImageView();
        setText();

        // Languages are fetched only when the local table is empty; the fetched entries then fill
        // the picker's list.
        if (local_db.getLanguageTypeList().size() == 0) {
            getLanguageSelectApi();
        }

    }

    private void idInit() {
        context = this;
        sessionManager = new SessionManager(this);
        progressBar = new ProgressBar(this);
        local_db = SQLite_DataHelper.getInstance(context);

        profile_iv = findViewById(R.id.profile_iv);
        profile_iv.setOnClickListener(this);

        username_tv = findViewById(R.id.username_tv);
        username_tv.setText(sessionManager.getUserName());

        language_tv = findViewById(R.id.language_tv);
        language_tv.setOnClickListener(this);

        // This read happens once. If the table is empty, the label keeps its layout text and the
        // picker stays empty until the network result replaces languageList.
        languageList = local_db.getLanguageTypeList();

        // The label takes the name whose ID string equals the stored language ID; with no match it
        // stays unchanged.
        for (int i = 0; i < languageList.size(); i++) {
            if (sessionManager.getLanguageID().equals(languageList.get(i).getId())) {
                language_tv.setText(languageList.get(i).getName());
            }
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setLanguage(String language) {
        locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    private void showImageView() {
        // A null or empty value means no picture was chosen, and the view keeps its layout image.
        // Picasso needs the resize for centerCrop to apply, and the placeholder covers both
        // loading and a failed load.
        if (sessionManager.getProfilePic() != null && !sessionManager.getProfilePic().isEmpty()) {
            Picasso.with(context)
                    .load(sessionManager.getProfilePic())
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .centerCrop()
                    .resize(150, 150)
                    .into(profile_iv);
        }
    }

    private void getLanguageSelectApi() {
        // Without a network connection nothing is requested. The listener is registered under
        // "language" before the GET, so the response reaches onSuccess with that method name and
        // GET_LANGUAGE_TYPE_ID; the parameter map is sent empty.
        if (Utils.isNetworkAvailable(context)) {
            VolleySingleton.getInstance(context).addResponseListener("language", this);
            HashMap<String, String> postParam = new HashMap<>();
            VolleySingleton.getInstance(context).getMethod("language", NetworkConstants.GET_LANGUAGE_TYPE_ID, NetworkConstants.getConstants("language"), postParam);
        }
    }


    private void showDialogForSelectPicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Take Photos");
        builder.setItems(new CharSequence[]{"Camera", "Choose From Gallery"},
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Positions follow the item array, so 0 is the camera and 1 is the picker;
                        // the dialog is dismissed in either case.
                        switch (which) {
                            case 0:
                                ClickImageFromCamera();

                                break;

                            case 1:
                                GetImageFromGallery();
                                break;
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

    public void GetImageFromGallery() {
        // Before Marshmallow the gallery's pick action is used; from Marshmallow on, the document
        // picker is used, limited to image types and openable items.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, Constants.GALLERY_ACTION);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            // A picked document can be read again after the app restarts once its grant is made
            // persistable in onActivityResult.
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, Constants.GALLERY_ACTION);
        }
    }

    public void ClickImageFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp gives each capture a new file name, so an earlier picture is not
        // overwritten.
        imageName = "Profile_Pic_" + Utils.getCameraTime() + ".jpg";

        userSelfieImgFile = new File(KotlinUtils.INSTANCE.getStoragePath(this, false), imageName);
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= 24) {
            photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.nmonitpatrol.fileprovider", userSelfieImgFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoURI = Uri.fromFile(userSelfieImgFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, Constants.CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.CAMERA_REQUEST) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + Utils.TempImageFolder);
                try {
                    // Shrinks the capture to at most 640 by 480 pixels as a quality-75 JPEG in a
                    // second storage folder, then stores a content URI for that copy. On any
                    // exception the previous picture is kept.
                    file = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setDestinationDirectoryPath(KotlinUtils.INSTANCE.getStoragePath(this, true))
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(userSelfieImgFile);
                    sessionManager.setProfilePic(String.valueOf(Utils.getImageContentUri(context, file)));
                    showImageView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == Constants.GALLERY_ACTION) {
                if (data != null) {
                    uri = data.getData();
                    if (uri != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Makes the read grant survive restarts, so the stored URI can still
                            // be loaded when showImageView runs in a later session.
                            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        sessionManager.setProfilePic(String.valueOf(uri));
                        showImageView();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_iv:
                showDialogForSelectPicture();
                break;

            case R.id.language_tv:
                showLanguagePopup();
                break;
        }
    }

    private void showLanguagePopup() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Language");
        // Names are added in languageList order, so the clicked position i indexes the same list
        // to get the ID.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (int i = 0; i < languageList.size(); i++) {
            arrayAdapter.add(languageList.get(i).getName());
        }
        builder.setAdapter(arrayAdapter, (dialogInterface, i) -> {
            try {
                language_tv.setText(languageList.get(i).getName());
                // The ID is stored as a string. The catch means a failed lookup does not stop the
                // handler, and setText still runs with whatever ID is stored.
                sessionManager.setLanguageID("" + languageList.get(i).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setText();
            dialogInterface.cancel();
        });
        builder.create().show();
    }

    /**
     * Finds the session language entry whose numeric ID equals the stored language ID and sets the
     * screen title from its data. With several data items the last one's title remains, and with
     * no match the title is unchanged. Only the stored ID's parse is guarded; when it fails,
     * check_id keeps its previous value, which is 0 at first.
     */
    private void setText() {
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int i = 0; i < arrayListLanguage.size(); i++) {
            int languageId = Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());
            try {
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (languageId == check_id) {
                ArrayList<LanguageDataModel> dataList = arrayListLanguage.get(i).getDataArrayList();
                for (int j = 0; j < dataList.size(); j++) {
                    setTitle(dataList.get(j).getTitle_ProfileActivity());
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, is treated as back, which opens MoreActivity and
        // finishes this screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back returns to the more menu by starting it anew and finishing this screen, with no
     * transition animation.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, MoreActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onSuccess(String methodName, String response, int what) {
        if (methodName.equals("language") && what == NetworkConstants.GET_LANGUAGE_TYPE_ID) {
            try {
                Log.e(TAG, "GET_LANGUAGE_TYPE Response ==> " + response);
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");

                // The stored table is cleared before the status is checked, so only a "Success"
                // response refills it; any other status leaves it empty.
                local_db.deleteLanguageTypeArrayList();

                if (status.equals("Success")) {
                    // The data field is read as a string and then parsed as an array. Each element
                    // yields an id and a name, and optString turns missing fields into empty
                    // strings.
                    JSONArray dataArray = new JSONArray(jsonObject.optString("data"));
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObjectLang = dataArray.optJSONObject(i);
                        LanguageTypeModel languageTypeModel = new LanguageTypeModel();
                        languageTypeModel.setId(jsonObjectLang.optString("id"));
                        languageTypeModel.setName(jsonObjectLang.optString("name"));
                        arrayListLanguageType.add(languageTypeModel);
                    }
                    local_db.setLanguageTypeArrayList(arrayListLanguageType);
                    // Replacing languageList lets the picker offer the fetched entries without
                    // reading the database again.
                    languageList = arrayListLanguageType;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String methodName, VolleyError error, int what) {
        Log.e(TAG, "VolleyError ==> " + error);
        Utils.volleyError(error, this);
    }
}
