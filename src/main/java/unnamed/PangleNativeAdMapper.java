/*
 * Maps a loaded PAGNativeAd into the mediation native ad format. The constructor only stores the
 * load callback, configuration, assets loader and view factory; pagNativeAd and
 * mediationNativeAdCallback are not set there. The overridden a registers the asset views with
 * pagNativeAd, so pagNativeAd must be set before a runs or the call throws NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link UnifiedNativeAdMapper} that registers the views of a {@link PAGNativeAd}.
 */
public final class PangleNativeAdMapper extends UnifiedNativeAdMapper {

  public final MediationAdLoadCallback mediationAdLoadCallback;

  public final AdConfiguration adConfiguration;

  public final AssetsLoader assetsLoader;

  public final ViewFactory viewFactory;

  public MediationNativeAdCallback mediationNativeAdCallback;

  public PAGNativeAd pagNativeAd;

  public PangleNativeAdMapper(
        MediationAdLoadCallback callback,
        AdConfiguration adConfiguration,
        AssetsLoader assetsLoader,
        ViewFactory viewFactory) {
    mediationAdLoadCallback = callback;
    this.adConfiguration = adConfiguration;
    this.assetsLoader = assetsLoader;
    this.viewFactory = viewFactory;
  }

  @Override
  public final void a(
      FrameLayout container, Map clickableAssetViews, Map nonClickableAssetViews) {
    // Copying into a new map keeps the two removals from changing the caller's
    // clickableAssetViews.
    Map<String, View> allAssetViewsMap = new HashMap<>(clickableAssetViews);
    // Asset views "3011" and "3012" are not registered with the ad.
    allAssetViewsMap.remove("3011");
    allAssetViewsMap.remove("3012");

    // Only the view under key 3002, if present, is passed as clickable; every remaining asset
    // view, that one included, goes into the full rendering list.
    View clickableView =
        (View) allAssetViewsMap.get("3002");
    List<View> clickableRenderingViews = new ArrayList<>();
    if (clickableView != null) {
      clickableRenderingViews.add(clickableView);
    }

    List<View> allRenderingViews = new ArrayList<>(allAssetViewsMap.values());
    pagNativeAd.registerViewForInteraction(
        container, allRenderingViews, clickableRenderingViews, null,
        new PangleInteractionListener(this, (byte) 2));
    h.setOnClickListener(new PangleClickListener(this, (byte) 5));
  }
}
