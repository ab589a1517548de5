/*
 * Maps slide-view callbacks to the card: when there are no slides it calls hideCard(false), and
 * when slides load it shows the card.
 */
package com.dalrator.sdk.ui.module;

class ContactSlideListener implements SlideViewModule.SlideListener {

	final ContactModule owner;

	ContactSlideListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onSlidesEmpty() {
		owner.hideCard(false);
	}

	@Override
	public void onSlidesLoaded() {
		owner.showCard();
	}
}
