/*
 * Runs the launch screen: it shows looping logo animations, starts a background load through
 * ApiRequest and, when asked, moves on to Login or ShelvesList. startLoading picks either a full
 * initial load or a card load. navigateNext leaves only once the logo animation has stopped. An
 * offline view slides in and out through toggleOfflineView, and pausing the screen cancels any
 * registered loader.
 */
package com.calmemex.android.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import be.AppState;
import be.ApiRequest;
import be.UiUtils;
import be.ExportState;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.calmemex.android.R;
import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.api.initial.InitialController;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.User;

import notification.NotificationType;
import notification.NotificationHandler;

import action.DeferredAction;

import listener.ClickRunnable;

import event.EventRegistry;

import common.BadgeUpdateCallback;

import ui.CardLoadTask;
import ui.OfflineClickListener;
import ui.InitialLoadTask;
import ui.FileListLoadCallback;

import md.BaseEntity;

public class Splash extends AppCompatActivity {

	public LottieAnimationView offlineView, logoAnimation, rollAnimation;
	public EventRegistry loader;
	public InitialController initialController;
	public AppCompatImageView imageView;
	/**
	 * When false, onBackPressed does nothing and the back key is ignored.
	 */
	public boolean backEnabled = true;
	/**
	 * When set, navigateNext only finishes this activity instead of opening the next screen.
	 */
	public boolean finishOnNext = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		UiUtils.setFullScreen(this, true);

		// logo animation
		logoAnimation = findViewById(R.id.anim_logo);
		logoAnimation.loop(true);
		// round animation
		rollAnimation = findViewById(R.id.anim_roll);
		rollAnimation.loop(true);
		imageView = findViewById(R.id.image);

		offlineView = findViewById(R.id.offline_view);
		offlineView.setOnClickListener(OfflineClickListener.INSTANCE);

		new Handler(Looper.getMainLooper()).post(new DeferredAction(this, 2));
	}

	@Override
	public final void onBackPressed() {
		if (backEnabled)
			super.onBackPressed();
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (loader != null)
			loader.cancel();
	}

	// start loading
	public final void startLoading() {
		// && binds tighter than ||, so a full initial load runs when no BaseCard is stored, or
		// when settings exist and their formVersion differs from the exported one. For example, 5
		// stored cards with form versions 3 and 4 still trigger the full load.
		if (BaseEntity.count(BaseCard.class) == 0
				|| AppState.settings != null
					&& AppState.settings.formVersion != ExportState.formVersion) {
			new ApiRequest().execute(new InitialLoadTask(this, 0),
					new BadgeUpdateCallback(this, 1));
			logoAnimation.setVisibility(View.VISIBLE);
			rollAnimation.setVisibility(View.VISIBLE);
			logoAnimation.cancelAnimation();
			rollAnimation.cancelAnimation();
		} else {
			// Cards exist and the versions match, so only the static image is shown while cards
			// load.
			imageView.setVisibility(View.VISIBLE);
			new ApiRequest().execute(CardLoadTask.INSTANCE,
					new FileListLoadCallback(this, 0));
		}
	}


	public final void bindLoader(NotificationType type, NotificationHandler loader) {
		this.loader.register(type, loader);
	}

	public final void navigateNext() {

		if (finishOnNext) {
			finish();
			return;
		}
		// While logoAnimation.isAnimating() is true, navigation is retried after 1000 ms instead of
		// leaving.
		if (logoAnimation.isAnimating())
			new Handler(Looper.getMainLooper()).postDelayed(new ClickRunnable(this, 2), 1000);
		else {
			Intent i;
			// Without an active user the next screen is Login, otherwise ShelvesList.
			if (User.findActive() == null)
				i = new Intent(this, Login.class);
			else
				i = new Intent(this, ShelvesList.class);
			// This flag and overridePendingTransition(0, 0) together drop the switch animation on
			// both sides.
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			overridePendingTransition(0, 0);
			Splash.this.finish();
		}
	}


	public final void toggleOfflineView(boolean show) {
		YoYo.AnimationComposer composer;
		if (show) {
			// The view is made visible before it slides in, while hiding sets GONE only in
			// onAnimationEnd so the slide-out stays visible until it finishes.
			offlineView.setVisibility(View.VISIBLE);
			composer = YoYo.with(Techniques.SlideInUp).duration(300L);
		} else {
			composer = YoYo.with(Techniques.SlideOutDown).duration(300L)
					.interpolate(new AccelerateDecelerateInterpolator())
					.withListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							offlineView.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});
		}
		composer.playOn(offlineView);
	}
}
