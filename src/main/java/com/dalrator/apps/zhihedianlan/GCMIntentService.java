/*
 * Gives this app package its own AyGCMIntentService subclass, adding no behavior of its own.
 */
package com.dalrator.apps.zhihedianlan;

import com.dalrator.apps.main.AyGCMIntentService;

public class GCMIntentService extends AyGCMIntentService {

}
