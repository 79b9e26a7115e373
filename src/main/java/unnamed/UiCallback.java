/*
 * Holds one of two deferred UI actions and runs it later. The first constructor sets kind 0, which
 * applies a typeface and style to a TextView through TextStyler. The second sets kind 1, which
 * passes an event id and a Bundle to the navigation host's listener.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public final class UiCallback implements Runnable {

	public final byte kind;
	public final int value;
	public final Object argument;
	public final Object target;

	public UiCallback(TextView view, Typeface typeface, int style) {
		this.kind = 0;
		this.argument = view;
		this.target = typeface;
		this.value = style;
	}

	@Override
	public final void run() {
		// Any kind other than 0 is treated as a navigation event, so target and argument are cast
		// to the types the second constructor stored.
		if (this.kind != 0) {
			((NavigationHost)this.target).listener.onNavigationEvent(this.value, (Bundle)this.argument);
			return;
		}
		TextStyler.apply((TextView) this.argument, (Typeface) this.target, this.value);
	}

	public UiCallback(NavigationHost navigationHost, int event, Bundle args) {
		kind = 1;
		this.target = navigationHost;
		this.value = event;
		this.argument = args;
	}
}
