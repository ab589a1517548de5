/*
 * Starts a UnionPay payment for one transaction number. startPayment sends the number as a Message
 * through a Handler bound to this callback, so handleMessage runs later on the thread that called
 * startPayment, which must have a Looper. handleMessage shows an error dialog for a null or empty
 * number and otherwise calls launchPay with the stored mode.
 */
package com.dalrator.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPPayAssistEx;

public class UnionPayHandler implements Handler.Callback {
	private Activity acitivity;

    private Handler handler = null;
    // 支付环境模式，构造时设为 00
    private String mode = "01";
	String tn;

	public UnionPayHandler(Activity act, String tn) {
		this.acitivity = act;
		this.tn = tn;
        mode = "00";
	}

	public void startPayment() {
		handler = new Handler(this);
		Message msg = handler.obtainMessage();
		msg.obj = tn;
		handler.sendMessage(msg);
	}

    @Override
    public boolean handleMessage(Message msg) {
        String tn = "";
        // 当获取到的tn为空或者null则进行提示
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(acitivity);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DismissClickListener(this));
            builder.create().show();
        } else {
            tn = (String) msg.obj;
            launchPay(acitivity, tn, mode);
        }
        // Returning false lets the Handler go on to its own handleMessage, which adds nothing for
        // a plain Handler.
        return false;
    }

    /**
     * 发起交易
     */
    public void launchPay(Activity act, String upPayTn, String upPayMode) {
    	// startPay uses the stored activity, while the act argument reaches only the install
    	// button. Return values 2 and -1 open the install prompt; any other value is left to the
    	// UnionPay SDK.
    	int ret = UPPayAssistEx.startPay(acitivity, null, null, upPayTn, upPayMode);
        if (ret == 2 || ret == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(acitivity);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            builder.setNegativeButton("确定", new InstallClickListener(this, act));
            builder.setPositiveButton("取消", new CancelClickListener(this));
            builder.create().show();
        }

    }
}
