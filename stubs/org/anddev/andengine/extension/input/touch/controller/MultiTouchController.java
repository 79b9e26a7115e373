// Stand-in for AndEngine's MultiTouchController: hands every pointer of a touch to the scene (the
// engine here always does; the controller marks that the screen asked for it).
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchController {
}
