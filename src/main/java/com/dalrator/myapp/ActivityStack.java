/*
 * Tracks UIViewAcitivity instances as weak references in one static stack shared by the whole
 * process, so the stack never keeps an activity from being collected. push adds at the top,
 * peekTop and finishAndRemove work on single entries, readdTop combines them to close the top
 * activity, getFirstActivity reads the bottom, and finishAll finishes everything and empties the
 * stack.
 */
package com.dalrator.myapp;

import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Stack of weak references to the open activities.
 */

public final class ActivityStack {
	/**
	 * Holds WeakReference entries, oldest at index 0 and newest at the end; any referent may
	 * already be collected, so every read must allow for null.
	 */
	private static Stack stack = new Stack();

	public static void clear() {
		stack.clear();
	}

	/**
	 * Finds the first activity, which means the lowest one in the stack.
	 */
	public static UIViewAcitivity getFirstActivity() {
		UIViewAcitivity activity = null;
		// Returns null both for an empty stack and when the bottom activity has already been
		// collected.
		if (stack.size() > 0) {
			activity = (UIViewAcitivity) ((WeakReference) stack.get(0)).get();
		}
		return activity;
	}

	/**
	 * Finishes the top activity and drops its entry; on an empty stack peekTop returns null and
	 * finishAndRemove then does nothing.
	 */
	public static void readdTop() {
		// remove top activity.
		finishAndRemove(peekTop());
	}

	public static void finishAll() {
		int stackSize = stack.size();
		// Entries whose activity was collected are skipped here, and the clear after the loop
		// drops them along with the rest.
		for (int i = 0; i < stackSize; i++) {
			WeakReference objectRef = (WeakReference) stack.get(i);
			if (objectRef != null) {
				UIViewAcitivity activity = (UIViewAcitivity) objectRef.get();
				if (activity != null)
					activity.finish();
			}
		}
		stack.clear();
	}

	/**
	 * Adds at the top; pushing the same activity twice creates two separate entries.
	 */
	public static void push(UIViewAcitivity act) {
		WeakReference activeRef = new WeakReference(act);
		stack.add(activeRef);
	}

	/**
	 * Finishes the referent if it is still alive, then removes the entry either way; a null
	 * argument does nothing.
	 */
	public static void finishAndRemove(WeakReference objectRef) {
		if (objectRef != null) {
			if (objectRef.get() != null)
				((UIViewAcitivity) objectRef.get()).finish();
			// WeakReference does not override equals, so this removes only this exact reference
			// object, such as the one peekTop returned.
			stack.remove(objectRef);
		}
	}

	public static WeakReference peekTop() {
		WeakReference objectRef = null;
		if (stack.size() > 0) {
			objectRef = (WeakReference) stack.lastElement(); // top of the stack
		}
		return objectRef;
	}

	// other names the callers use
	public static WeakReference currentActivityRef() { return peekTop(); }
	public static WeakReference getCurrentActivityRef() { return peekTop(); }
	public static void finishTop() { readdTop(); }
}
