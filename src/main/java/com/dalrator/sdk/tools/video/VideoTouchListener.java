/*
 * Turns touches on the video view into gestures. Down records the start point. Each move measures
 * the change since the previous handled move; once that change passes touchSlop, it seeks or
 * changes brightness or volume, then advances the reference point. Up toggles the controls only
 * when the finger ends within touchSlop of where it went down, and every event is consumed by
 * returning true.
 */
package com.dalrator.sdk.tools.video;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

  final VideoModule module;

  VideoTouchListener(VideoModule video) {
    this.module = video;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    float curX = event.getX();
    float curY = event.getY();

    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      module.downX = curX;
      module.downY = curY;
      module.startX = (int) curX;
      module.startY = (int) curY;
      break;
    case MotionEvent.ACTION_UP:
      // Distance is measured from the down point, not the last move, so a drag that ends back near
      // its start still counts as a tap.
      float upDistanceX = Math.abs(curX - module.startX);
      float upDistanceY = Math.abs(curY - module.startY);
      if (upDistanceX > module.touchSlop || upDistanceY > module.touchSlop) {
        module.tapPending = false;
      }
      module.downX = 0;
      module.downY = 0;
      module.startX = 0;
      if (module.tapPending) {
        module.toggleControls();
      }
      module.tapPending = true;
      break;
    case MotionEvent.ACTION_MOVE:
      float distanceX = curX - module.downX;
      float distanceY = curY - module.downY;
      float distanceXAbs = Math.abs(distanceX);
      float distanceYAbs = Math.abs(distanceY);

      boolean isV;
      // When both axes pass the threshold, the larger one wins: dx 40 and dy 60 is vertical. A
      // move within the threshold on both axes, or exactly at it on one axis, changes nothing and
      // keeps the reference point, so small moves add up.
      if (distanceXAbs > module.touchSlop && distanceYAbs > module.touchSlop) {
        isV = distanceXAbs < distanceYAbs ? true : false;
      } else if (distanceXAbs < module.touchSlop
          && distanceYAbs > module.touchSlop) {
        isV = true;
      } else if (distanceXAbs > module.touchSlop
          && distanceYAbs < module.touchSlop) {
        isV = false;
      } else {
        break;
      }
      // Vertical drags change brightness on the left half and volume on the right; horizontal drags seek
      if (isV) {
        if (curX < module.screenWidth / 2) {
          if (distanceY > 0) {
            module.decreaseBrightness(distanceYAbs);
          } else if (distanceY < 0) {
            module.increaseBrightness(distanceYAbs);
          }
        } else {
          if (distanceY > 0) {
            module.decreaseVolume(distanceYAbs);
          } else if (distanceY < 0) {
            module.increaseVolume(distanceYAbs);
          }
        }
      } else {
        if (distanceX > 0) {
          module.seekForward(distanceXAbs);
        } else if (distanceX < 0) {
          module.seekBackward(distanceXAbs);
        }
      }
      module.downX = curX;
      module.downY = curY;
      break;
    }
    return true;
  }

}
