package com.dalrator.sdk.ui.stage.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.AccountRegister;
import com.dalrator.sdk.misc.DeviceInfo;
import com.dalrator.sdk.system.event.EventListener;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.callback.StageMarker;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

/**
 * <p>
 * 界面容器,所有界面入口均集中在此
 * </p>
 */
public class UIViewAcitivity extends DalratorActivity implements StageMarker {

    private EngineEvent engineEvent;
    public SpotliveModule module;

    private int pageType; // 页面类型
    private Long itemId; // 触发的itemId
    private Long spotLayoutId; // spotlayout ID
    private Long parentId; // 获取当前父id
    private String theme;

    private EventListener eventListener;

    /**
     * Page parameters are read from the "next_ui" preferences, not from the intent. Missing keys
     * give 0 or "".
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.injectWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        if (EngineCore.prefs == null)
            EngineCore.prefs = getSharedPreferences("next_ui", 0);
        pageType = EngineCore.prefs.getInt("type", 0);
        itemId = EngineCore.prefs.getLong("itemId", 0);
        theme = EngineCore.prefs.getString("theme", "");
        spotLayoutId = EngineCore.prefs.getLong("spotlayout", 0);
        parentId = EngineCore.prefs.getLong("parentId", 0);
        // The activity is pushed even when the engine instance is null, in which case no module is
        // created.
        ActivityStack.push(this);
        if (EngineCore.instance != null) {
            // 屏幕方向控制
            if (pageType != 7 || AppSettings.enabledFlag) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            engineEvent = new EngineEvent(itemId, parentId);
            initModule(); // 初始化模块数据...
        }
    }

    private int flags = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image URI is resolved to a file path through the MediaStore DATA column, then
        // handed to the module.
        if (requestCode == DazibaoModule.REQUEST_CODE_0 || requestCode == DazibaoModule.REQUEST_CODE_1) {
            if (resultCode == RESULT_OK && data != null) {
                DebugLog.log("ImagePath", "上传本地图片入口:onActivityResult");
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                module.onEmptyHint(picturePath);
            }
        } else if (requestCode == DazibaoModule.REQUEST_CODE_2) {
            if (resultCode == RESULT_OK) {
                String picturePath = data.getStringExtra(DalratorCamera.imagePathExtra);
                DebugLog.log("ImagePath", "拍照上传图片入口:picturePath=" + picturePath);
                module.onEmptyHint(picturePath);
            }
        } else if (requestCode == DazibaoModule.REQUEST_CODE_5) {
            if (resultCode == RESULT_OK) {
                String picturePath = data.getStringExtra("after_crop_image");
                module.onNotice(picturePath);
            }
        } else if (requestCode == DazibaoModule.REQUEST_CODE_7) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("addressInfo");
                DebugLog.log("ActivityResult", result);
                module.onEmptyHint(result);
            }
        } else if (requestCode == DazibaoModule.REQUEST_CODE_8) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("commonRoute");
                module.onEmptyHint(result);
            }
        } else if (requestCode == DazibaoModule.REQUEST_CODE_9) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("time_choosed");
                module.onEmptyHint(result);
            }
        } else if (requestCode == DazibaoModule.REQUEST_CODE_POST) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("post_result");
                module.onEmptyHint(result);
            }
        }
        // The pay result is checked for every request code, after the dispatch above. Any
        // exception reading it skips the dialog. An unrecognised value shows the dialog with an
        // empty message.
        if (data != null) {
            try {
                Bundle bundle = data.getExtras();
                String payResponse = bundle.getString("pay_result");
                if (payResponse != null && !payResponse.equals("")) {
                    String str = "";
                    if (payResponse.equalsIgnoreCase("success")) {
                        str = "支付成功！";
                    } else if (payResponse.equalsIgnoreCase("fail")) {
                        str = "支付失败！";
                    } else if (payResponse.equalsIgnoreCase("cancel")) {
                        str = "用户取消了支付";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("支付结果通知");
                    builder.setMessage(str);
                    builder.setInverseBackgroundForced(true);
                    builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public SpotliveModule getModule() {
        return module;
    }

    public SpotliveModule getCurrentModule() { return getModule(); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and never reaches super. ActivityStack.readdTop runs only
            // when there is no module or the module cannot scroll.
            if (module == null || !(module.canScroll())) {
                ActivityStack.readdTop();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initModule() {
        // If createModule returns null, no content view is set and registration is skipped.
        module = EngineCore.instance.createModule(pageType, theme, spotLayoutId, this);
        if (module != null) {
            setContentView(module);
            module.initLayout();
            module.bindEntry(engineEvent);
            // Registration runs only while the registered flag is absent. With defaultState 1, the
            // registration id is fetched first, only if it is empty; a failure there is logged and
            // registration still proceeds. With defaultState 0, it registers directly. Other
            // values do nothing.
            if (AppUtils.getB2Holder().getValue("isRegistered_name", "isRegistered_domain") == null) {
                if (AppSettings.defaultState == 1 && EngineCore.gcmRegId.length() == 0) {
                    try {
                        EngineCore.gcmRegId = DeviceInfo.getRegistrationId(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EngineCore.handlerCache = AccountRegister.collectAccountInfo(this);
                    AccountRegister.register(this, EngineCore.handlerCache);
                } else if (AppSettings.defaultState == 0) {
                    try {
                        EngineCore.handlerCache = AccountRegister.collectAccountInfo(this);
                        AccountRegister.register(this, EngineCore.handlerCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The module refreshes before super.onResume, so before the base class registers the
        // watcher or shows a pending dialog.
        if (module != null) {
            module.onResumeRefresh();
        }
        if (eventListener != null) {
            eventListener.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (module != null) {
            module.onPauseSuspend();
        }
        if (eventListener != null) {
            eventListener.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The window manager is cleared before super.onDestroy.
        AppUtils.injectWindowManager(null);
        super.onDestroy();
        // The image cache is cleared every time this screen is destroyed.
        SpotliveImageView.clearCache();
        // The page event is enqueued on destroy for every page type except the two listed.
        if (EngineCore.instance != null && engineEvent != null && pageType != 100000020 && pageType != 100000021) {
            EngineCore.instance.enqueue(engineEvent);
        }
        if (module != null) {
            module.releaseResources();
            module = null;
        }
        if (engineEvent != null) {
            engineEvent = null;
        }
        if (eventListener != null) {
            eventListener.setHandler(null);
            eventListener = null;
        }
    }

}
