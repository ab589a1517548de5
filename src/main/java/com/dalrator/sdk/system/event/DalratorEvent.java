package com.dalrator.sdk.system.event;

import com.dalrator.sdk.engine.event.EngineEvent;

/**
 * Event passed on the EventBus: the parent id of the request it concerns, an op code (its type)
 * and an item id. The request is rebuilt as an EngineEvent whose item id is that first id (the item
 * synced, or the message key), which is what the listeners compare and look up by.
 */
public class DalratorEvent {
	private final Long parentId;
	private final int type;
	private final long itemId;

	public DalratorEvent(Long parentId, int type, long itemId) {
		this.parentId = parentId;
		this.type = type;
		this.itemId = itemId;
	}

	public int getType() {
		return type;
	}

	public int getOpCode() {
		return type;
	}

	public Long getItemId() {
		return itemId;
	}

	public EngineEvent getEngineEvent() {
		return new EngineEvent(parentId, null);
	}

	public EngineEvent getRequest() {
		return getEngineEvent();
	}
}
