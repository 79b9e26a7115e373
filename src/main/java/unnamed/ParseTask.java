/*
 * Holds a parser, a handler and two AdHost values, and defers a call to one of two rh0.a overloads
 * until invoke runs.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ParseTask implements Action {
	public final byte kind;
	public final XmlPullParser parser;
	public final com.inmobi.media.rh0 handler;
	public final AdHost firstArg;
	public final AdHost secondArg;

	public ParseTask(org.xmlpull.v1.XmlPullParser parser,
			com.inmobi.media.rh0 handler,
			AdHost group0,
			AdHost group1) {
		this.kind = (byte) 0;
		this.parser = parser;
		this.handler = handler;
		this.firstArg = group0;
		this.secondArg = group1;
	}

	public ParseTask(org.xmlpull.v1.XmlPullParser parser,
			 AdHost group1,
			 com.inmobi.media.rh0 handler,
			 AdHost group2) {
		this.kind = (byte) 1;
		this.parser = parser;
		this.firstArg = group1;
		this.handler = handler;
		this.secondArg = group2;
	}

	@Override
	public final Object invoke() {
		// kind 0, set by the first constructor, passes handler before both hosts. Any other kind
		// passes it between them, matching each constructor's argument order.
		switch (kind) {
			case 0 -> {
				return com.inmobi.media.rh0.a(parser, handler, firstArg, secondArg);
			}
			default -> {
				return com.inmobi.media.rh0.a(parser, firstArg, handler, secondArg);
			}
		}
	}
}
