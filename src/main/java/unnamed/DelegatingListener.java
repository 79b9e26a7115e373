/*
 * Holds four untyped references fixed at construction and, for most callbacks, passes them
 * straight to a static handler together with the callback's own arguments, casting each reference
 * to the type that handler expects. Which interface an instance is registered for decides how its
 * fields are read, so an instance must be built with values matching that one callback. A callback
 * reached with fields built for another one fails at the first cast with ClassCastException. The
 * one exception is onCancel, which does its work inline on a view and fragment-related objects
 * instead of delegating.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class DelegatingListener implements CancelListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        com.applovin.impl.sdk.d.c, com.applovin.impl.w2.a, com.applovin.impl.d.b {

    public final Object callback;
    public final Object extra;
    public final Object owner;
    public final Object state;

    /**
     * Argument order differs from field order: the first argument becomes owner, the second state,
     * the third callback and the fourth extra, and every callback below reads them in that order.
     */
    public DelegatingListener(Object obj, Object obj2, Object obj3, Object obj4) {
        this.owner = obj;
        this.state = obj2;
        this.callback = obj3;
        this.extra = obj4;
    }

    @Override
    public void a(com.applovin.impl.n2 n2Var, com.applovin.impl.v2 v2Var) {
        com.applovin.impl.l.d((com.applovin.impl.l) this.owner, (com.applovin.impl.sdk.l) this.state,
                (com.applovin.impl.n) this.callback, (com.applovin.impl.o) this.extra, n2Var, v2Var);
    }

    @Override
    public void onCancel() {
        // Clears the animation first, then ends the view transition on the container reached
        // through the state object, then runs the callback object's a(). The log line is only
        // written when the check with level 2 passes.
        View view = (View) this.owner;
        androidx.fragment.app.f fVar = (androidx.fragment.app.f) this.state;
        androidx.fragment.app.e aVar = (androidx.fragment.app.d) this.callback;
        androidx.fragment.app.u uVar = (androidx.fragment.app.u) this.extra;
        view.clearAnimation();
        fVar.a.endViewTransition(view);
        aVar.a();
        if (androidx.fragment.app.p.G(2)) {
            Log.v("FragmentManager", "Animation from operation " + uVar + " has been cancelled.");
        }
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        com.applovin.impl.privacy.cmp.a.e((com.applovin.impl.privacy.cmp.a) this.owner,
                (com.applovin.impl.privacy.cmp.a.a_2) this.state, (FormError) this.callback,
                (com.applovin.impl.m0) this.extra, consentForm);
    }

    /**
     * Same delegation pattern as the first a overload, but the field order passed to the handler
     * is rotated, with owner cast to v2 and extra to the SDK object.
     */
    @Override
    public void a(Activity activity) {
        com.applovin.impl.l.b((com.applovin.impl.v2) this.owner, (com.applovin.impl.n) this.state,
                (com.applovin.impl.o) this.callback, (com.applovin.impl.sdk.l) this.extra,
                (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override
    public void a(com.applovin.impl.sdk.ad.b bVar, String str) {
        com.applovin.impl.sdk.e.a((com.applovin.impl.sdk.e) this.owner, (com.applovin.impl.sdk.e.a) this.state,
                (com.applovin.impl.sdk.d.a) this.callback, (com.applovin.impl.u) this.extra, bVar, str);
    }
}
