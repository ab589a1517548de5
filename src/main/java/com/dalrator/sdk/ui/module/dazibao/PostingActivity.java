/*
 * Lets the user write a post with a title, emoji-capable text and at most one cropped picture,
 * then sends it as a multipart POST. A picture comes from the camera or the gallery and goes
 * through the cropper. The cropped path is then appended to imagePaths, which the grid adapter
 * reads on every redraw. checkInput sets title and content, so it has to run before submitPost,
 * which builds the request and starts UploadTask. UploadTask's result handler closes the loading
 * dialog, writes "post_result" into the launching intent, returns it and finishes. UploadTask
 * holds the same list object as imagePaths, so a failed upload that stores its image removes that
 * path before onDestroy deletes the rest.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.DazibaoRequests;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.engine.env.LocationState;
import com.dalrator.sdk.engine.env.PortalState;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.handler.FormData;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.dazibao.DazibaoItem;
import com.dalrator.sdk.tools.dazibao.DazibaoStorage;
import com.dalrator.sdk.tools.imagecache.ImageCache;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;
import com.dalrator.sdk.ui.view.face.FacePanel;
import com.dalrator.sdk.ui.view.face.FaceTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;

public class PostingActivity extends DalratorActivity implements ActionSheet.ActionSheetListener {
    /**
     * Set by checkInput and read by submitPost; both stay null until checkInput has run.
     */
    String title;
    String content;
    private LoadingDialog uploadDialog;
    FacePanel facePanel;
    View.OnClickListener addClickListener = new EmojiToggleClickListener(this);
    private TextView titleLabel;
    private RelativeLayout titleLayout;
    private ImageView titleBackButton;
    private ImageView titleQrButton;
    /**
     * Comes from the "currentPostTransactionId" extra and defaults to 0; submitPost uses it as the
     * parent id of the posted Item.
     */
    private long transactionId;

    /**
     * Raw list of String file paths of cropped images. The adapter, the cleanup and UploadTask all
     * work on this same object.
     */
    List imagePaths;
    private LinearLayout.LayoutParams thumbParams;
    EditText_Login contentEdit;
    private ImageView addIcon, photoIcon;
    private EditText_Login titleEdit;
    private DalratorGridView imageGrid;
    ImageAdapter gridAdapter;
    /**
     * Set in onCreate to a quarter of the screen width; each grid cell is itemSize - spacing wide.
     */
    int itemSize;
    int spacing = 0;
    int addImageRes = ResourceIndex.lookupId("R.drawable.upload_info_add");
    int photoRes = ResourceIndex.lookupId("R.drawable.upload_info_photo");
    /**
     * addPicture compares the tapped cell against this limit, and uploadPost attaches only the
     * first image. Raising it alone would not send more files.
     */
    int maxImages = 1;
    /**
     * The launching intent, reused as the result intent that carries "post_result".
     */
    private Intent resultIntent;
    String[] pickOptions = new String[] { "拍照", "从相册中获取" };

    int textSize = AppSettings.listPageSize - 2;
    View addToolView;
    FacePanel.OnFaceClickListener faceListener = new EmojiInputCallback(this);
    /**
     * True while the add_tool panel is shown. onBackPressed then hides the panel instead of
     * finishing.
     */
    boolean toolbarVisible;
    private Item currentItem;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIndex.lookupId("R.layout.posting"));
        imagePaths = new ArrayList();
        // On a 1080 px wide screen, itemSize = 270 and spacing = 270 / 20 = 13 (integer division),
        // so each cell is 257 px.
        itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;
        spacing = itemSize / 20;
        resultIntent = getIntent();
        transactionId = resultIntent.getLongExtra("currentPostTransactionId", 0);

        DebugLog.log("PostingActivity", "transactionId => " + transactionId);
        initTitleBar();
        initViews();
    }

    /**
     * The cropper reports back with REQUEST_CROP_PHOTO, and onActivityResult reads the new path
     * from "after_crop_image".
     */
    private void startCrop(String imagePath) {
        Intent cropIntent = new Intent(this, CropImageActivity.class);
        cropIntent.putExtra("before_crop_image", imagePath);
        startActivityForResult(cropIntent, DazibaoConstants.REQUEST_CROP_PHOTO);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Every path in imagePaths is a cropped file, and all of them are removed here. An image
        // stored for a later retry has already been taken out of the list.
        deleteLocalImages();
    }

    /**
     * Deletes the file behind each listed path; an empty list returns at once.
     */
    private void deleteLocalImages() {
        int imageCount = imagePaths.size();
        if (imageCount == 0) return;
        for (int i = 0; i < imageCount; i++) {
            String tempPath = (String) imagePaths.get(i);
            deleteImageFile(tempPath);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result (REQUEST_PICK_PHOTO or REQUEST_SELECT_PHOTO with RESULT_OK and data)
        // skips this block and goes to the MediaStore lookup below. Any other result enters here,
        // where a camera result goes to cropping and a crop result joins the list.
        if ((requestCode != DazibaoConstants.REQUEST_PICK_PHOTO && requestCode != DazibaoConstants.REQUEST_SELECT_PHOTO)
                || resultCode != RESULT_OK || data == null) {
            if (requestCode == DazibaoConstants.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {// 拍照返回
                String imagePath = data.getStringExtra(DalratorCamera.imagePathExtra);
                DebugLog.log("ImagePath", "拍照上传图片入口:picturePath=" + imagePath);
                startCrop(imagePath);
            } else if (requestCode == DazibaoConstants.REQUEST_CROP_PHOTO && resultCode == RESULT_OK) {
                String croppedImage = data.getStringExtra("after_crop_image");
                // Adding the path raises the adapter's getCount by one, which moves the add cell
                // one place further.
                imagePaths.add(croppedImage);
                if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
                // The grid becomes visible once the list holds its first image.
                refreshGridVisibility();
            }
            return;
        }
        DebugLog.log("ImagePath", "上传本地图片入口:onActivityResult");
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        // Resolves the picked content URI to a file path through the DATA column of the first row,
        // then crops that file.
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imagePath = cursor.getString(columnIndex);
        cursor.close();
        startCrop(imagePath);
    }

    final void hideFacePanel() {
        toolbarVisible = false;
        addToolView.setVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard so it does not cover the panel being shown.
     */
    final void showFacePanel() {
        toolbarVisible = true;
        addToolView.setVisibility(View.VISIBLE);
        hideKeyboard(this);
    }

    private void initViews() {
        addToolView = findViewById(ResourceIndex.lookupId("R.id.add_tool"));
        titleEdit = (EditText_Login) findViewById(ResourceIndex.lookupId("R.id.posting_title"));
        contentEdit = (EditText_Login) findViewById(ResourceIndex.lookupId("R.id.posting_context"));
        titleEdit.setTextSize(textSize);
        contentEdit.setTextSize(textSize - 1);
        contentEdit.setOnTouchListener(new HideKeyboardTouchListener(this));
        titleEdit.setTextColor(AppSettings.titleTextColor);
        titleEdit.setSingleLine();

        imageGrid = (DalratorGridView) findViewById(ResourceIndex.lookupId("R.id.posting_gridview"));
        addIcon = (ImageView) findViewById(ResourceIndex.lookupId("R.id.posting_icon"));
        photoIcon = (ImageView) findViewById(ResourceIndex.lookupId("R.id.posting_image"));
        // On a 1080 px screen the icons are 90 px, with 45 px side margins and 22 px top and
        // bottom margins.
        int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 12;
        thumbParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        thumbParams.setMargins(iconSize / 2, iconSize / 4, iconSize / 2, iconSize / 4);
        addIcon.setLayoutParams(thumbParams);
        photoIcon.setLayoutParams(thumbParams);
        addIcon.setOnClickListener(addClickListener);
        photoIcon.setOnClickListener(new AddPictureClickListener(this));

        imageGrid.requestDisallowInterceptTouchEvent(false);
        imageGrid.setVerticalSpacing(spacing);
        imageGrid.setHorizontalSpacing(spacing);
        imageGrid.setPadding(spacing, spacing, spacing, spacing);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter reads imagePaths directly, so later changes only need notifyDataSetChanged
        // and refreshGridVisibility.
        gridAdapter = new ImageAdapter(this);
        imageGrid.setAdapter(gridAdapter);
        refreshGridVisibility();
        imageGrid.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Only a position equal to maxImages is refused. With maxImages 1, position 0 opens the picker
     * and position 1 shows the limit toast.
     */
    final void addPicture(int position) {
        if (position != maxImages) {
            showPickDialog();
        } else {// 已经到达最大
            DebugLog.log("UploadInfo", "已经添加了" + maxImages + "张图片");
            Toast.makeText(PostingActivity.this, "现在只支持最多" + maxImages + "张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the grid hidden while no picture has been added.
     */
    final void refreshGridVisibility() {
        if (imagePaths.size() == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the title_share view as a back button and the title_qrcode view as the submit button.
     */
    private void initTitleBar() {
        titleBackButton = (ImageView) findViewById(ResourceIndex.lookupId("R.id.title_share"));
        titleBackButton.setImageResource(ResourceIndex.lookupId("R.drawable.back_icon"));
        titleBackButton.setVisibility(View.VISIBLE);
        titleBackButton.setClickable(true);
        titleBackButton.setOnClickListener(new CloseClickListener(this));
        titleLabel = (TextView) findViewById(ResourceIndex.lookupId("R.id.title_aylist"));
        titleQrButton = (ImageView) findViewById(ResourceIndex.lookupId("R.id.title_qrcode"));
        titleLayout = (RelativeLayout) findViewById(ResourceIndex.lookupId("R.id.window_title_layout"));
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppSettings.titleBarHeight));
        titleLabel.setText(getResources().getString(ResourceIndex.lookupId("R.string.fatie_screen_title")));
        titleLabel.setTextSize(AppSettings.listPageSize);
        titleQrButton.setVisibility(View.VISIBLE);
        titleQrButton.setEnabled(true);
        titleQrButton.setClickable(true);
        titleQrButton.setImageResource(ResourceIndex.lookupId("R.drawable.fatie_before"));
        titleQrButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Only the content is required; an empty title is accepted. The trimmed text is used just for
     * the emptiness test. content is then replaced by FaceTextUtil's conversion of the untrimmed
     * editable.
     */
    final boolean checkInput() {
        title = titleEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();
        if (content.equals("")) {
            Toast.makeText(this, "请输入发帖内容", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            content = FaceTextUtil.toMessageText(contentEdit.getText(), PostingActivity.this);
            DebugLog.log("PostingActivity", "msgContextTxt =>" + content);
            return true;
        }
    }

    /**
     * imageKey is "file1" when the list holds a picture and "" otherwise. If PortalState throws,
     * the portal value stays "". The loading dialog is created after execute, but the result
     * handler runs on the main thread only after this method returns, so the dialog is already
     * set.
     */
    final void submitPost() {
        String imageKey = "";
        if (imagePaths.size() == 0) {
            imageKey = "";
        } else {
            imageKey = "file1";
        }
        currentItem = new Item();
        currentItem.setItemId(0l);
        currentItem.setParentId(transactionId);
        currentItem.setOption2("");
        currentItem.setLatitude(LocationState.getInstance().getLatitude());
        currentItem.setLongitude(LocationState.getInstance().getLongitude());
        String menhuValue = "";
        try {
            menhuValue = PortalState.getPortalValue();

        } catch (Exception e) {
        }
        FormData editFormData = new FormData(title, content, "4", menhuValue, imageKey);
        UploadTask uploadTask = new UploadTask(imagePaths, DazibaoRequests.buildReplyRequest(editFormData, currentItem), AppSettings.postUrl);
        // doInBackground casts its parameters to String[]
        uploadTask.execute(new String[0]);
        uploadDialog = new LoadingDialog(this, 0);
        uploadDialog.show();
    }

    /**
     * Raw AsyncTask: the multipart POST runs in the background, and the result is handed to
     * handleResult on the main thread.
     */
    class UploadTask extends AsyncTask {
        private String uploadUrl;
        private List images;
        private JSONArray postData;
        DazibaoItem failedUpload;

        protected Object doInBackground(Object[] params) {
            return uploadPost((String[]) params);
        }

        protected void onPostExecute(Object result) {
            handleResult((HttpResponseResult) result);
        }

        /**
         * Keeps the caller's list object as it is, so removals made here also change the
         * activity's imagePaths.
         */
        public UploadTask(List images, JSONArray postData, String uploadUrl) {
            super();
            if (images != null) {
                this.images = images;
            }
            this.postData = postData;
            this.uploadUrl = uploadUrl;
        }

        /**
         * Sends the JSON as the "data" form field. If the list holds an image, the first one is
         * attached as a file part named after its file name.
         */
        protected HttpResponseResult uploadPost(String... values) {
            HttpPost httpPost = new HttpPost(uploadUrl);
            (new BaseRequest()).applyHeaders(httpPost, null);
            Map formParams = new HashMap();
            formParams.put("data", postData.toString());
            List files = null;
            if (images != null && images.size() > 0) {
                files = new ArrayList();
                FormPart part = new FormPart();
                part.name = (new File((String) images.get(0))).getName();
                part.path = (String) images.get(0);
                files.add(part);
            }
            return AppUtils.postMultipart(httpPost, files, formParams);
        }

        /**
         * A status code of 0 goes through response parsing; any other status stores the post for a
         * later retry. Either way the intent is returned with RESULT_OK, and the outcome is
         * carried only in "post_result".
         */
        protected void handleResult(HttpResponseResult result) {
            super.onPostExecute(result);
            if (uploadDialog != null && uploadDialog.isShowing()) uploadDialog.dismiss();
            String returnString = result.getBody();
            DebugLog.log("大字报返回结果", returnString);
            if (result.getStatusCode() == 0) {
                int count = 0;
                try {
                    String countStr = "";
                    try {
                        JSONArray array = new JSONArray(returnString);
                        int s = array.length();
                        // Every pass reads element 0, so countStr ends up as the first element's
                        // text. A body of "[3]" gives count 3 and post_ok, while "[0]" gives
                        // post_failure. A non-JSON body or an empty array leaves countStr as "".
                        // parseInt then throws, count becomes 0 and the result is post_failure.
                        for (int i = 0; i < s; i++) {
                            countStr = array.opt(0).toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count = Integer.parseInt(countStr);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    count = 0;
                }
                if (count > 0) {
                    resultIntent.putExtra("post_result", "post_ok");
                } else {
                    resultIntent.putExtra("post_result", "post_failure");
                }
            } else {
                // On a non-zero status the post is stored by DazibaoStorage.saveItem with its
                // first image path, JSON and URL.
                failedUpload = new DazibaoItem();
                if (images.size() > 0) {
                    failedUpload.setImagePath((String) images.get(0));
                    // images is the same list as imagePaths, so the stored file is kept out of
                    // the cleanup in onDestroy.
                    images.remove(0);
                }
                failedUpload.setJsonArrayString(postData.toString());
                failedUpload.setUploadUrl(uploadUrl);
                DazibaoStorage.saveItem(failedUpload, PostingActivity.this);
                Toast.makeText(PostingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                resultIntent.putExtra("post_result", "post_failure");
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * The two options map to index 0 (camera) and index 1 (gallery) in onSheetItemSelected.
     */
    private void showPickDialog() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("Cancel")
                .setOtherButtonTitles(pickOptions).setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Nothing happens on dismiss, so cancelling leaves the image list as it was.
     */
    @Override
    public void onSheetDismiss(ActionSheet actionSheet, boolean isCancle) {
    }

    /**
     * Index 0 opens DalratorCamera with REQUEST_TAKE_PHOTO, and index 1 opens the system picker
     * with REQUEST_PICK_PHOTO. Any other index starts nothing.
     */
    @Override
    public void onSheetItemSelected(ActionSheet actionSheet, int index) {
        Intent intent = null;
        switch (index) {
            case 0:
                intent = new Intent();
                intent.setClass(this, DalratorCamera.class);
                startActivityForResult(intent, DazibaoConstants.REQUEST_TAKE_PHOTO);
                break;
            case 1:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, DazibaoConstants.REQUEST_PICK_PHOTO);
                break;
        }
    }

    /**
     * Shows one cell per image plus one trailing add cell, all sized itemSize - spacing square.
     */
    class ImageAdapter extends BaseAdapter {
        final PostingActivity outer = PostingActivity.this;
        Context context;
        int cellSize = 0;

        FrameLayout.LayoutParams imageParams;
        AbsListView.LayoutParams itemParams;

        public ImageAdapter(Context context) {
            super();
            this.context = context;
            cellSize = itemSize - spacing;
            imageParams = new FrameLayout.LayoutParams(cellSize, cellSize);
            itemParams = new AbsListView.LayoutParams(cellSize, cellSize);
        }

        @Override
        public int getCount() {
            return imagePaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, ResourceIndex.lookupId("R.layout.upload_info_item"), null);
            final ImageView imageView = (ImageView) view.findViewById(ResourceIndex.lookupId("R.id.upload_info_item_img"));
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(itemParams);

            final int size = imagePaths.size();

            final ImageView delete = (ImageView) view.findViewById(ResourceIndex.lookupId("R.id.upload_info_item_delete"));
            delete.setImageResource(ResourceIndex.lookupId("R.drawable.upload_info_delete"));
            // The last cell (position == size) is the add cell and has no delete button. It shows
            // the photo icon when no image exists and the add icon otherwise.
            if (position == size) {
                delete.setVisibility(View.GONE);
                if (size == 0) {
                    imageView.setImageResource(photoRes);
                } else {
                    imageView.setImageResource(addImageRes);
                }
            } else {
                delete.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(ImageCache.loadBitmap((String) imagePaths.get(position)));
                imageView.setOnClickListener(new ImageClickListener(this, position));
            }
            // A delete listener is attached to every cell, but on the add cell the delete view is
            // hidden.
            delete.setOnClickListener(new DeleteImageClickListener(this, position));
            return view;
        }

    }

    /**
     * The path is handed to PostingDeleteListener when the user confirms; cancelling goes to
     * PostingDismissListener.
     */
    final void confirmDeleteImage(final String deletePath) {
        new AlertDialogBuilder(this).setMessage("删除图片 ?")
                .setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new PostingDeleteListener(this, deletePath))
                .setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new PostingDismissListener(this)).create().show();
    }

    final void deleteImageFile(String deletePath) {
        AppUtils.deleteRecursively(new File(deletePath));
    }

    /**
     * If no view has focus, getCurrentFocus returns null, and the resulting exception is caught
     * and logged.
     */
    public void hideKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) PostingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("PostingActivity", "hideInputManager Catch error,skip it!", e);
        }

    }

    /**
     * The first back press closes the add_tool panel. A back press with the panel hidden finishes
     * without setResult, so the caller gets RESULT_CANCELED.
     */
    public void onBackPressed() {
        if (toolbarVisible) {
            hideFacePanel();
        } else finish();
    }

}
