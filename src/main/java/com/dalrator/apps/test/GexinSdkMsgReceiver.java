/*
 * Gives this app package its own AyGexinSdkMsgReceiver subclass, adding no behavior of its own.
 */
package com.dalrator.apps.test;

import com.dalrator.apps.main.AyGexinSdkMsgReceiver;

public class GexinSdkMsgReceiver extends AyGexinSdkMsgReceiver {

}
