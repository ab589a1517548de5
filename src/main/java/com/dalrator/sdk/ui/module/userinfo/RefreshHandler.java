/*
 * Handles Handler messages: for code 1 it reads LoginAdapter's stored user-info value and, when
 * non-null, passes it to the owner's openLoginPage; other codes are ignored.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.misc.LoginAdapter;

class RefreshHandler extends Handler {
  final UserInfoModule owner;

  RefreshHandler(UserInfoModule tp) {
    owner = tp;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        String user_info_value = LoginAdapter.getUserInfoValue();
        if (user_info_value != null) {
          owner.openLoginPage(user_info_value);
        }
        break;
      }
    }
  }
};
