/*
 * Screen module for attaching up to 12 photos plus a comment of at most 200 characters. photoPaths
 * is the shared state: the grid adapter draws one cell per path plus a trailing add tile, the
 * listener classes add to or remove from it, and updateCountText reports the slots left. A path
 * given to onEmptyHint starts the crop activity, and a path given to onNotice is appended to the
 * list. bindEntry has to run first, because initView creates the views and the adapter the other
 * methods touch. releaseResources deletes the file behind every path still listed.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.ImageCache;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ActionSheet listener, so the picker choice comes back to onActionSheetItemClick.
 */
public class UploadInfoModule extends SpotliveModule implements ActionSheet.ActionSheetListener {
	
	int addIconRes = ResourceIndex.lookupId("R.drawable.upload_info_add");
	int photoIconRes = ResourceIndex.lookupId("R.drawable.upload_info_photo");
	/**
	 * Raw list of String file paths in display order, read and changed by PhotoAdapter and the
	 * listener classes of this package.
	 */
	List photoPaths = new ArrayList();
	
	LinearLayout contentView;
	TextView photosTag;
	DalratorGridView photoGrid;
	PhotoAdapter photoAdapter;
	AyEditText commentInput;
	TextView howToPhotoView;
	TextView lookForView;
	AyButton sendButton;
	
	/**
	 * Index 0 opens the camera and index 1 the gallery, matching the cases in
	 * onActionSheetItemClick.
	 */
	String[] optionLabels = {"拍照", "从相册中获取"};
	
	/**
	 * thumbSize is a quarter of the screen width and spacing a twentieth of that, in integer
	 * pixels; e.g. a 1080 px screen gives 270 and 13.
	 */
	int spacing = 0;
	int thumbSize = SpotliveTabBarRootActivity.getScreenWidth() / 4; //缩略图大小
	
	public UploadInfoModule(Context context) {
		super(context);
		// Must be set before PhotoAdapter is created, since its cell size subtracts spacing from
		// thumbSize.
		spacing = thumbSize / 20;
	}
	
	@Override
	public void bindEntry(EngineEvent engineEvent) {
		setTitle3("养车拍照");
		// Until this runs, photosTag, photoAdapter and the other view fields are null.
		initView();
	}
	
	@Override
	public void onEmptyHint(String path) {
		super.onEmptyHint(path);
		openCropper(path);
    }
	
	@Override
	public void onNotice(String cropPath) {
		super.onNotice(cropPath);
		DebugLog.log("CropImagePath", "cropPath => " + cropPath);
		// Appended at the end, so the new thumbnail appears just before the add tile.
		photoPaths.add(cropPath);
		// photoAdapter stays null until bindEntry has run initView.
		if (photoAdapter != null) photoAdapter.notifyDataSetChanged();
		updateCountText();
	}
	
	private void openCropper(String sourcePath) {
		Intent cropIntent = new Intent(context, CropImageActivity.class);
        // The result returns under DazibaoModule.REQUEST_CODE_5; the cast below throws
        // ClassCastException unless context is a FragmentActivity.
        cropIntent.putExtra("before_crop_image", sourcePath);        
        ((FragmentActivity)context).startActivityForResult(cropIntent, DazibaoModule.REQUEST_CODE_5);
	}
	
	private void initView() {		
		contentView = (LinearLayout)View.inflate(context, ResourceIndex.lookupId("R.layout.upload_info_module"), null);
		listContainer.addView(contentView, fullParams);
		photosTag = (TextView)findChildView(contentView, ResourceIndex.lookupId("R.id.upload_info_photos_tag"));
		photosTag.setTextColor(Color.GRAY);
		photoGrid = (DalratorGridView)findChildView(contentView, ResourceIndex.lookupId("R.id.upload_info_gridview"));
		photoGrid.requestDisallowInterceptTouchEvent(false);
		photoGrid.setVerticalSpacing(spacing);
		photoGrid.setHorizontalSpacing(spacing);
		photoGrid.setPadding(spacing, spacing, spacing, spacing);
		// A fully transparent selector hides the grid's default pressed highlight.
		photoGrid.setSelector(new ColorDrawable(0));
		photoAdapter = new PhotoAdapter();
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		
		// Called once the adapter exists; on a fresh screen the label reads 0 added and 12 left.
		updateCountText();
		
		commentInput = (AyEditText)findChildView(contentView, ResourceIndex.lookupId("R.id.upload_info_comment_context"));
		commentInput.setBackgroundColor(getResources().getColor(ResourceIndex.lookupId("R.color.login_china_bg_color")));
		commentInput.setLines(4);
		commentInput.setGravity(Gravity.LEFT);
		commentInput.setHint("限输入200个字符");
		// LengthFilter caps the comment at 200 characters as the hint says.
		commentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		commentInput.setTextColor(AppSettings.textColor);
		commentInput.setTextSize(AppSettings.listPageSize - 3);
		
		howToPhotoView = (TextView)findChildView(contentView, ResourceIndex.lookupId("R.id.upload_info_how_to_photo"));
		lookForView = (TextView)findChildView(contentView, ResourceIndex.lookupId("R.id.upload_info_lookfor_title"));
		howToPhotoView.setTextColor(AppSettings.linkColor);
		lookForView.setTextColor(AppSettings.linkColor);
		howToPhotoView.setTextSize(AppSettings.listPageSize - 2);
		lookForView.setTextSize(AppSettings.listPageSize - 2);
		Drawable markDrawable = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.upload_info_help"));
		// The help icon is a square one twentieth of the screen wide; setBounds is required
		// because setCompoundDrawables draws with the drawable's own bounds, and both links share
		// this one drawable.
		int length = SpotliveTabBarRootActivity.getScreenWidth() / 20;
		markDrawable.setBounds(0, 0, length, length);
		howToPhotoView.setCompoundDrawables(null, null, markDrawable, null);
		lookForView.setCompoundDrawables(null, null, markDrawable, null);
		
		sendButton = (AyButton)findChildView(contentView, ResourceIndex.lookupId("R.id.upload_info_comment_send"));
		sendButton.setText("提交");
		sendButton.setTextSize(AppSettings.listPageSize - 2);
		sendButton.setStyle(ResourceIndex.lookupId("R.drawable.upload_info_unselect"), 
				ResourceIndex.lookupId("R.drawable.upload_info_select"), Color.WHITE, Color.GRAY);
		
		lookForView.setOnClickListener(new LookForClickListener(this));
		howToPhotoView.setOnClickListener(new HowToClickListener(this));
		sendButton.setOnClickListener(new SubmitClickListener(this));
	}	
	
	final void updateTitle(String text) {
		// Shows the text as a short toast; no title is changed.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void releaseResources() {
		super.releaseResources();
		// Runs after the base class release, deleting the file for every path still in photoPaths.
		deleteAllFiles();
	}
	
	private void deleteAllFiles() {
		int total = photoPaths.size();
		if (total == 0) return;
		for (int i = 0; i < total; i++) {
			String path = (String)photoPaths.get(i);
			deleteFile(path);
		}
	}
	
	final void deleteFile(String path) {
		File file = new File(path);
		// Removal is delegated to AppUtils.deleteRecursively; callers remove the path from
		// photoPaths themselves.
		AppUtils.deleteRecursively(file);
	}
	
	final void showPickerDialog() {
		// Bottom sheet with the two optionLabels and a cancel entry; the chosen index is delivered
		// to onActionSheetItemClick on this module.
		ActionSheet.create(context, ((FragmentActivity)context).getSupportFragmentManager())
           .setCancelTitle("Cancel")
           .setItems(optionLabels)
           .setCancelable(true)
           .setListener(UploadInfoModule.this).show();
	}
	
	final void updateCountText() {
		int cur = photoPaths.size();
		int max = 12;
		// Slots left are 12 minus the current size; e.g. 5 photos gives 5 added and 7 left.
		int last = max - cur;
		String text = "已添加" + cur + "张,还可以添加" + last + "张";
		photosTag.setText(text);
	}
	
	@Override
	public void onActionSheetItemClick(ActionSheet as, int which) {
		// which is the index into optionLabels; any other value is ignored.
		switch (which) {
			case 0:
				{
					// Opens DalratorCamera; its result comes back under
					// DazibaoModule.REQUEST_CODE_2.
					Intent camera = new Intent();
					camera.setClass(context, DalratorCamera.class);
					((FragmentActivity)context).startActivityForResult(camera, DazibaoModule.REQUEST_CODE_2);
				}
				break;
			case 1:
				{
					// Picks from the external image store; the result comes back under
					// DazibaoModule.REQUEST_CODE_0.
					Intent intent = new Intent(Intent.ACTION_PICK, 
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					((FragmentActivity)context).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_0);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onActionSheetDismiss(ActionSheet as, boolean cancel) {}
	
	final void showDeleteDialog(String path) {
		// The dialog is built on the activity at the top of ActivityStack, not on the module's
		// context; confirm runs DeletePhotoListener for this path and cancel only closes.
		new AlertDialogBuilder((Context)ActivityStack.peekTop().get())
		.setMessage("删除图片 ?")
        .setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new DeletePhotoListener(this, path))
        .setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new CancelDialogListener(this))
        .create().show();			
	}
	
	/**
	 * Cells 0 to size-1 show photos and the last cell is the add tile, which is why getCount is
	 * size + 1.
	 */
	class PhotoAdapter extends BaseAdapter {
		
		int itemSize = 0;
        FrameLayout.LayoutParams imageParams;
        AbsListView.LayoutParams itemParams;
        // owning module, reached by the item click listeners
        final UploadInfoModule module = UploadInfoModule.this;
        
        public PhotoAdapter() {
        	// Cells are square at thumbSize minus spacing; e.g. 270 - 13 = 257 px.
        	itemSize = thumbSize - spacing;
        	imageParams = new FrameLayout.LayoutParams(itemSize, itemSize); //image params
        	itemParams = new AbsListView.LayoutParams(itemSize, itemSize); //grid view item params
		}
        
		@Override
		public int getCount() {
			return photoPaths.size() + 1;
		}
		
		@Override
		public Object getItem(int position) {
			// Items carry no data of their own; getView reads photoPaths directly by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is ignored, so every refresh
			// builds new listeners with current positions.
			View layout = View.inflate(context, ResourceIndex.lookupId("R.layout.upload_info_item"), null);
			ImageView imageView = (ImageView)layout.findViewById(ResourceIndex.lookupId("R.id.upload_info_item_img"));
			imageView.setLayoutParams(imageParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.setLayoutParams(itemParams);
			final int total = getCount() - 1;
			ImageView imageDelete = (ImageView)layout.findViewById(ResourceIndex.lookupId("R.id.upload_info_item_delete"));
			imageDelete.setImageResource(ResourceIndex.lookupId("R.drawable.upload_info_delete"));
			// The last cell is the add tile: its delete badge is hidden, and it shows the photo
			// icon while the list is empty and the add icon otherwise.
			if (position == total) {
				imageDelete.setVisibility(View.GONE);
				if (total == 0) 
					imageView.setImageResource(photoIconRes); //R.drawable.upload_info_photo
				else
					imageView.setImageResource(addIconRes); //R.drawable.upload_info_add
			} else {
				imageDelete.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(ImageCache.loadBitmap((String)photoPaths.get(position)));
				// Only photo cells get the preview handler; taps on the add tile reach the grid's
				// PhotoItemClickListener.
				imageView.setOnClickListener(new PhotoPreviewListener(this, position));
			}
			// Set on every cell, including the add tile, whose badge stays hidden.
			imageDelete.setOnClickListener(new DeletePhotoClickListener(this, position));			
			return layout;
		}
	}
}
