/*
 * Screen module for editing organization details. It inflates a form with name, phone and email
 * fields plus an avatar, fills them from the stored login UserInfo, and posts them to
 * AppSettings.socialInfoUrl through an AuditTask. An image path passed to onEmptyHint is stored in
 * imagePath, and ImageHandler is messaged to show it and rebuild the attachments. submit validates
 * the email, drops any running task and sends the form map with those attachments, and
 * SubmitCallback then reports the JSON result. initViews, called from bindEntry, must run before
 * submit, because it binds the fields that submit reads.
 */
package com.dalrator.sdk.ui.module.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.audit.AuditTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.user.EmailValidator;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationEditModule extends SpotliveModule
{
	private LinearLayout contentView;
	/**
	 * Edge of the avatar thumbnail in pixels. It is zero until initViews sets it, and ImageHandler
	 * crops to it.
	 */
	int iconSize = 0;
	
	TextView_Login submitButton;
	RelativeLayout_Login submitLayout;
	EditText_Login emailField;
	EditText_Login phoneField;
	EditText_Login nameField;
	SpotliveImageView avatarView;
	UserInfo userInfo;
	
	ImageOptions imageOptions;
	
	Bitmap avatarBitmap;
	String imagePath;
	/**
	 * FormPart list sent with the submit. It is null until ImageHandler handles its first image,
	 * and after that it holds at most one part.
	 */
	List attachments;
	
	AuditTask submitTask;
	private final int defaultValue = 0;
	final Handler handler = new ImageHandler(this);
	
	public OrganizationEditModule(Context c)
	{
		super(c);
	}
	
	@Override
	public void bindEntry(EngineEvent event)
	{
		setTitle3("编辑企业信息");
		initViews();
	}
	
	View.OnClickListener clickListener = new SubmitClickListener(this);
	
	final void submit()
	{
		if (validateEmail())
		{
			// A held task that is not cancelled is cancelled and released before a new one is
			// built, so at most one submit task is kept.
			if (submitTask != null && !submitTask.isCancelled())
			{
				submitTask.cancel(true);
				submitTask = null;
			}
			// attachments is still null here if no image has been handled yet.
			submitTask = new AuditTask(attachments, collectFormData(), context);
			submitTask.setUrl(AppSettings.socialInfoUrl);
			submitTask.setCallback(new SubmitCallback(this));
			submitTask.execute();
		}
	}
	
	private boolean validateEmail()
	{
		boolean pass = true;
		String email = emailField.getText().toString().trim();
		// An empty email passes, so the field is optional; only a non-empty value has to satisfy
		// EmailValidator.
		if (!("".equals(email)))
		{
			if (!EmailValidator.isValid(email))
			{
				// 邮箱格式错误
				Toast.makeText(context, "邮箱格式错误", Toast.LENGTH_SHORT).show();
				pass = false;
			}
		}
		return pass;
	}
	
	private Map collectFormData()
	{
		Map map = new HashMap();
		String name = nameField.getText().toString().trim();
		String phone = phoneField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		
		// Fixed operation and action keys go with the three trimmed organization fields, and empty
		// strings are sent as they are.
		map.put("operation", "socialInfo");
		map.put("action", "1");
		map.put("organizationName", name);
		map.put("organizationPhone", phone);
		map.put("organizationEmail", email);
		return map;
	}
	
	private void initViews()
	{
		contentView = (LinearLayout)LinearLayout.inflate(context, ResourceIndex.lookupId("R.layout.edit_audit_userinfo"), null);
		listContainer.addView(contentView, fullParams);
		
		avatarView = (SpotliveImageView)findChildView(contentView, ResourceIndex.lookupId("R.id.edit_audit_user_addicon_img"));
		//姓名
		nameField = (EditText_Login)findChildView(contentView, ResourceIndex.lookupId("R.id.edit_audit_user_name_value"));
		//电话
		phoneField = (EditText_Login)findChildView(contentView, ResourceIndex.lookupId("R.id.edit_audit_user_phone_value"));
		//邮箱
		emailField = (EditText_Login)findChildView(contentView, ResourceIndex.lookupId("R.id.edit_audit_user_email_value"));
		//提交
		submitLayout = (RelativeLayout_Login)findChildView(contentView, ResourceIndex.lookupId("R.id.edit_audit_user_login_layout"));
		submitButton = (TextView_Login)findChildView(contentView, ResourceIndex.lookupId("R.id.edit_audit_user_login"));
		submitLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		
		// For example, a 1080-pixel-wide screen gives iconSize 216, which makes a 216 by 216
		// avatar with a left margin of 648.
		int width = SpotliveTabBarRootActivity.getScreenWidth();
		int iconSize = width / 5;
		this.iconSize = iconSize;
		imageOptions = new ImageOptions();
		imageOptions.setWidth(iconSize);
		imageOptions.setHeight(iconSize);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
		params.leftMargin = 3 * iconSize;
		params.addRule(RelativeLayout.START_OF);
		avatarView.setLayoutParams(params);
		
		// The fields and avatar are filled only when stored user info exists and parses. Otherwise
		// the form stays empty and the avatar gets no click listener.
		String userInfoValue = LoginAdapter.getUserInfoValue();
		if (userInfoValue != null)
		{
			userInfo = UserInfo.parseUserInfo(userInfoValue);
			if (userInfo != null)
			{
				String email = userInfo.getOrganizationEmail();
				emailField.setText(email);
				String name = userInfo.getOrganizationName();
				nameField.setText(name);
				String phone = userInfo.getOrganizationPhone();
				phoneField.setText(phone);
				
				String storeAvatarId = userInfo.getAvatar();
				// A missing or non-numeric avatar id falls back to 0, which selects the avatar URL
				// branch below.
				int storeAvatarIdNum = 0;
				try
				{
					storeAvatarIdNum = Integer.parseInt(storeAvatarId);
				}
				catch (Exception e)
				{
					storeAvatarIdNum = 0;
				}
				
				// A positive id loads the avatar by id through a request built from the user id,
				// with the default user icon as placeholder.
				if (storeAvatarIdNum > 0)
				{
					ImageRequest imageRequest = AppUtils.createRequestParams(userInfo.getId() + "", "1", AppSettings.imageSizeParam, "avatar", "0_0");
					avatarView.setUseCustomImage(true);
					avatarView.setHasCustomImage(true);
					String imageUrl = AppUtils.buildItemImageUrl(null, storeAvatarId, imageRequest);
					
					avatarView.loadImage("true", imageUrl, imageRequest, null, Integer.valueOf(ResourceIndex.lookupId("R.drawable.toubiao_user_icon")));
					
				}
				else
				{
					String avatar = userInfo.getAvatarURL();
					DebugLog.log("AvatarURL", "AvatarURL --> " + avatar);
					
					// A null, empty or literal "null" URL shows the bundled default icon and marks
					// the view as having no custom image.
					if (null == avatar || avatar.equals("") || avatar.equals("null"))
					{
						avatarView.setUseCustomImage(false);
						avatarView.setHasCustomImage(false);
						avatarView.setImageResource(ResourceIndex.lookupId("R.drawable.toubiao_user_icon"));
					}
					else
					{
						avatarView.setUseCustomImage(true);
						avatarView.setHasCustomImage(true);
						avatarView.loadImageWithOptions("true", avatar, null, imageOptions, Integer.valueOf(ResourceIndex.lookupId("R.drawable.toubiao_user_icon")), true);
					}
				}
				
				avatarView.setOnClickListener(new AvatarClickListener(this));
			}
		}
	}

	@Override
	public void onEmptyHint(String hint)
	{
		super.onEmptyHint(hint);
		// msg.what comes from defaultValue, which is 0, the only case ImageHandler acts on. A null
		// hint keeps the previous imagePath, and the handler shows that image again if one is set.
		Message msg = new Message();
		msg.what = defaultValue;
		if (hint != null)
		{
			imagePath = hint;
		}
		handler.sendMessage(msg);
	}
}
