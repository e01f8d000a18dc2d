package com.portfolio;

/**
 * Refreshes each notified entity once a refresh has been requested.
 */
public final class DeferredNotifier 
		extends BaseNotifier {

	private boolean requested = false;

	/**
	 * The flag is never reset, so every notification after this one refreshes its entity.
	 */
	public final void request() {
		requested = true;
	}
	
	@Override
	protected final void onNotify(Object value) { 
		// Every notified value must be an Entity, or this cast throws ClassCastException.
		Entity holder = (Entity)value;

		if (requested) {
			holder.refresh();
		}
	} 
	
}
