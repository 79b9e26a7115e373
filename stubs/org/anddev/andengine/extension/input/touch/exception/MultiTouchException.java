// Stand-in for AndEngine's MultiTouchException: multi-touch can't be used on this device.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
}
