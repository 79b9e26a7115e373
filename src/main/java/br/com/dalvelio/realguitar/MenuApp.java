/*
 * Shows and hides a full-height menu panel drawn over the current activity, with a
 * half-transparent black backdrop behind it. showMenu removes any views left from an earlier
 * showing, adds a fresh backdrop and an inflated menu, animates both in and wires every button.
 * fecharMenu hides both views, either animated or at once, and each button calls it with false
 * before acting. The showing flag guards fecharMenu, so a second close does nothing. The static
 * base, set through setBase, receives the premium purchase and the sound-release flag.
 */
package br.com.dalvelio.realguitar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuApp {

	/**
	 * Shared by all instances and set through setBase; the premium and preferences handlers call
	 * it, so it must be set before those buttons are tapped.
	 */
	protected static Base base;
	/**
	 * True from showMenu until the first fecharMenu call; isShowing reports it.
	 */
	boolean showing;
	Context context;
	Activity activity;
	/**
	 * fundo is the backdrop. fundo and menu are kept in fields so the next showMenu can remove
	 * them, because closing only hides them.
	 */
	LinearLayout menu, btnPremium, btnFreeApps, fundo;
	/**
	 * Swipe thresholds for onFling, in pixels and in pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling that drifts more than 250 px vertically is ignored. For example, a move
				// from x 400 to x 250 covers 150 px, which is over 120, so with a horizontal speed
				// above 200 it closes the menu with animation.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					fecharMenu(true);
				}
			} catch (Exception e) {
				// nothing
			}
			// Always reports the event as unhandled; any exception raised while reading the events
			// is swallowed.
			return false;
		}
	}

	/**
	 * Builds the menu from scratch on each call. The views are created and added on the calling
	 * thread, which Android requires to be the UI thread. The two removals go through
	 * runOnUiThread, which runs them at once when the caller is already on that thread.
	 */
	public void showMenu(final Context context, final Activity activity) {

		showing = true;

		this.context = context;
		this.activity = activity;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Removes the earlier backdrop only if it is still attached; fecharMenu leaves
					// it in place as GONE.
					if (fundo != null && fundo.getParent() != null
							&& ((ViewGroup) fundo.getParent()).indexOfChild(fundo) > -1) {
						((ViewGroup) fundo.getParent()).removeView(fundo);
					}
				} catch (Exception e) {
				}
			}
		});

		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (menu != null && menu.getParent() != null
							&& ((ViewGroup) menu.getParent()).indexOfChild(menu) > -1) {
						((ViewGroup) menu.getParent()).removeView(menu);
					}
				} catch (Exception e) {
				}
			}
		});

		// Full-screen black at half opacity, laid over the activity content.
		fundo = new LinearLayout(context);
		fundo.setBackgroundColor(Color.BLACK);
		fundo.setAlpha(0.5f);
		fundo.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		activity.addContentView(fundo, params);

		// The fade-in is forced to 500 ms whatever duration the resource gives.
		Animation fadeIn = (Animation) AnimationUtils.loadAnimation(context,
				R.anim.menu_fade_in);
		fadeIn.setDuration(500);
		fundo.startAnimation(fadeIn);

		// show menu with animation
        LayoutInflater factory = LayoutInflater.from(context);
		// Inflated against the root layout only to resolve its layout params, without attaching
		// it; it is added after the backdrop, so it sits above it.
		menu = (LinearLayout) factory.inflate(R.layout.menu,
				(RelativeLayout) activity.findViewById(R.id.geral), false);

		// The panel wraps its content horizontally and fills the full height.
		ViewGroup.LayoutParams menuParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		Animation animationShow = (Animation) AnimationUtils.loadAnimation(
				context, R.anim.menu_show);
		animationShow.setDuration(500);

		activity.addContentView(menu, menuParams);

		menu.startAnimation(animationShow);

		String versionName = "";
		String version = context.getString(R.string.menu_version);

		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}

		if (pInfo != null)
			versionName = pInfo.versionName;

		String text = version + ": " + versionName + " \u00a9 "
				+ context.getString(R.string.sobre_year)
				+ " Demo Studio";

		((TextView) menu.findViewById(R.id.textVersion)).setText(text);

		// A press anywhere on the backdrop closes the menu with animation and consumes the touch.
		fundo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					fecharMenu(true);
					return true;
				}
				return false;
			}
		});

		gestureDetector = new GestureDetector(new MyGestureDetector());

		// Every touch on the panel goes to the fling detector and is consumed, so touches on the
		// panel do not reach views beneath it.
		menu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});

		((LinearLayout) menu.findViewById(R.id.btnPreferences))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fecharMenu(false);
                        base.setDoesntReleaseSound(true);
                        Intent i = new Intent(activity.getBaseContext(),
                                PreferencesActivity.class);
                        context.startActivity(i);
                    }
                });

		((LinearLayout) menu.findViewById(R.id.btnRate))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fecharMenu(false);
                        // Opens the store page for this app's own package; if no app handles the
                        // market scheme, the tap only closes the menu.
                        String urlMarket = "market://details?id="
                                + context.getPackageName();
                        Intent mIntent = new Intent(Intent.ACTION_VIEW);
                        mIntent.setData(Uri.parse(urlMarket));
                        try {
                            context.startActivity(mIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                });

		btnFreeApps = (LinearLayout) menu.findViewById(R.id.btnFreeApps);
		btnFreeApps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fecharMenu(false);
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                // Uses the same market scheme to search by publisher; if nothing handles it, the
                // intent is ignored.
                mIntent.setData(Uri.parse("market://search?q=pub:Demo+Studio"));
                try {
                    context.startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

		btnPremium = (LinearLayout) menu.findViewById(R.id.btnPremiumVersion);
		btnPremium.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fecharMenu(false);

                // The purchase flow is handed to base.
                base.buyPremiumVersion();
            }
        });

		((LinearLayout) menu.findViewById(R.id.btnFacebook))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fecharMenu(false);
                        // Tries the native app link first and falls back to the web page when
                        // ActivityNotFoundException is thrown.
                        try {
                            //******************
                            //
                            //ID DA PAGINA NO FACEBOOK
                            //
                            //******************
                            Intent i = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("fb://page/0000000000000000"));
                            context.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            //******************
                            //
                            //LINK DA PAGINA NO FACEBOOK
                            //
                            //******************
                            Intent i = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://facebook.com/demostudio"));
                            context.startActivity(i);
                        }
                    }
                });

		((LinearLayout) menu.findViewById(R.id.btnYoutube))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fecharMenu(false);
                        // Uses the same app-first, web-fallback pattern as the Facebook button.
                        try {
                            //******************
                            //
                            //ID DA CONTA NO YOUTUBE
                            //
                            //******************
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("youtube://channel/CHANNEL_ID"));
                            context.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            //******************
                            //
                            //LINK DA PAGINA NO YOUTUBE
                            //
                            //******************
                            Intent i = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://www.youtube.com/channel/CHANNEL_ID"));
                            context.startActivity(i);
                        }
                    }
                });

        ((LinearLayout)menu.findViewById(R.id.btnInstagram)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fecharMenu(false);
                // Uses the same app-first, web-fallback pattern, here for the Instagram profile.
                try {
                    //****************
                    //
                    //NOME DA PAGINA NO INSTAGRAM
                    //
                    //****************
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=demostudio"));
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    //*******************
                    //
                    //LINK DA PAGINA NO INSTAGRAM
                    //
                    //*******************
                    Intent i = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://instagram.com/demostudio/"));
                    context.startActivity(i);
                }
            }
        });

        //esconder botao premium se for a versao premium
        if (Preferences.isRkadl()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ((LinearLayout)btnPremium.getParent()).removeView(btnPremium);
                }
            });
        }

	}

	/**
	 * Hides the menu, but only while it is showing. The views stay in the hierarchy as GONE until
	 * the next showMenu removes them.
	 */
	public void fecharMenu(boolean animation) {

		if (showing) {

			// Cleared first, so any further call, such as a fling during the hide animation,
			// returns at once.
			showing = false;

			// Detaching the listener means the fading backdrop no longer reacts to taps.
			fundo.setOnTouchListener(null);

			// With animation, the backdrop fade and the panel hide each run 500 ms, and each view
			// is set GONE only when its own animation ends.
			if (animation) {

				Animation fadeOut = (Animation) AnimationUtils.loadAnimation(
						context, R.anim.menu_fade_out);
				fadeOut.setDuration(500);
				fadeOut.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						activity.runOnUiThread(new Runnable() {
							public void run() {
								try {
									fundo.setVisibility(View.GONE);
								} catch (Exception e) {
								}
							}
						});

					}
				});
				fundo.startAnimation(fadeOut);

				Animation animationHide = (Animation) AnimationUtils
						.loadAnimation(context, R.anim.menu_hide);
				animationHide.setDuration(500);
				animationHide.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						activity.runOnUiThread(new Runnable() {
							public void run() {
								try {
									menu.setVisibility(View.GONE);
								} catch (Exception e) {
								}
							}
						});

					}
				});
				menu.startAnimation(animationHide);

			} else {

				// Without animation, both views are hidden through runOnUiThread, which acts
				// immediately when already on the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						fundo.setVisibility(View.GONE);
					}
				});

				activity.runOnUiThread(new Runnable() {
					public void run() {
						menu.setVisibility(View.GONE);
					}
				});

			}
		}

	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Static, so one call serves every MenuApp instance.
	 */
	public static void setBase(Base base) {
		MenuApp.base = base;
	}

}
