/*
 * Adapts lifecycle events to the activity: the event method calls onMoveToForeground on ON_START
 * and ignores every other event. When a MethodCallsLogger is supplied, a per-method bit mask in
 * its mCalledMethods map lets the call run only the first time that logger sees it.
 */
package com.ralvaria.kolb_general;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import java.util.Map;

public class AbstractMainActivity_LifecycleAdapter implements GeneratedAdapter {
    public final AbstractMainActivity activity;

    public AbstractMainActivity_LifecycleAdapter(AbstractMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Lifecycle.Event state, boolean hasMethod, MethodCallsLogger eventInfo) {
        boolean callCalled = eventInfo != null;
        // When hasMethod is true the method returns at once, so nothing is recorded or called for
        // that dispatch.
        if (hasMethod) return;
        if (state == Lifecycle.Event.ON_START) {
            if (callCalled) {
                // Records the call so onMoveToForeground runs only once per logger
                Map<String, Integer> calledMethods = (Map<String, Integer>) eventInfo.mCalledMethods;
                Integer mask = calledMethods.get("onMoveToForeground");
                int previous = mask != null ? mask : 0;
                // Bit 1 marks a prior call; for example, an absent entry reads as 0, is stored as
                // 1 and the call proceeds, while a second ON_START with the same logger reads 1
                // and returns.
                boolean wasCalled = (previous & 1) != 0;
                calledMethods.put("onMoveToForeground", previous | 1);
                if (wasCalled) return;
            }
            activity.onMoveToForeground();
        }
    }
}
