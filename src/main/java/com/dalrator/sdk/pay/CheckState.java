package com.dalrator.sdk.pay;

/**
 * Whether one row of the address list is checked.
 */
class CheckState {
	boolean checked;
}
