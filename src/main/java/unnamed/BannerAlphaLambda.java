/*
 * Coroutine body that sets a fixed alpha on the banner registered under "main"; invoke builds a
 * fresh copy through create and runs it straight through, since the body never suspends.
 */
package unnamed;

public final class BannerAlphaLambda extends SuspendLambda implements Function2 {
    public final float alpha;

    public BannerAlphaLambda(float f, Continuation continuation) {
        super(2, continuation);
        this.alpha = f;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance carrying the same alpha and the new continuation.
        return new BannerAlphaLambda(this.alpha, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BannerAlphaLambda lambda = (BannerAlphaLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    // Applies the alpha to the main banner, if one is registered.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultUtil.throwOnFailure(obj);
        BannerHolder bannerHolder = (BannerHolder) BannerRegistry.banners.get("main");
        if (bannerHolder != null) {
            bannerHolder.banner.setAlpha(this.alpha);
        }
        return Unit.a;
    }
}
