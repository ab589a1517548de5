/*
 * Timer task that, on each run, posts an empty message with code 1 to the module's handler.
 */
package com.dalrator.sdk.tools.video;

import java.util.TimerTask;

class VideoProgressTask extends TimerTask {
	final PreparedListener owner;
	
	VideoProgressTask(PreparedListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.module.handler.sendEmptyMessage(1);
	}
}
