/*
 * Base for interstitial ad helpers that hold back an action until an ad finishes, with the timing
 * chosen by the subclass's getAdState value. show stores the action; it runs at once under
 * RUN_FIRST, under RUN_WITH_AD or when no ad is loaded. Otherwise it waits for onAdClosed
 * (RUN_ON_CLOSE or RUN_ON_ANY_EXIT) or onAdDismissed (RUN_ON_ANY_EXIT only). runPendingAction
 * nulls the action after running it, so each action runs at most once. Static audio fields and a
 * nested receiver record the current audio item after a pause.
 */
package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	boolean isEnabled = true;
	private Runnable pendingAction;

	/**
	 * Clearing after run means a later close or dismiss callback finds nothing left to run.
	 */
	private void runPendingAction() {
		if (this.pendingAction != null) {
			this.pendingAction.run();
			
			this.pendingAction = null;
		}
	}

	protected abstract int getAdState();

	protected abstract boolean canShowAd(Activity activity);

	/**
	 * Runs the given action right away or once the ad is done, depending on the ad state.
	 * 
	 * @return false if ad is not loaded
	 */
	public final boolean show(Runnable pendingAction) {

		this.pendingAction = pendingAction;
		
		if (this.getAdState() == AdState.RUN_FIRST) {
			
			runPendingAction();
            AdManager.onInterstitialDone();
		}
		
		boolean isLoaded = isLoaded();
		
		// With no ad loaded, nothing will ever call back, so the action must run now. The return
		// value tells callers whether an ad is expected.
		if (!isLoaded || (this.getAdState() == AdState.RUN_WITH_AD)) { // pendingAction will be run immediately so clear state...
			
			runPendingAction();
            AdManager.onInterstitialDone();
		}
		
		return isLoaded;
	}

	protected void onActivityReady(Activity activity) {
		// No-op
	}

	protected abstract boolean isReady();

	protected abstract boolean isLoaded();
	
	protected final void onAdClosed() {
		
		if ((this.getAdState() == AdState.RUN_ON_CLOSE) || (getAdState() == AdState.RUN_ON_ANY_EXIT)) {
			
			runPendingAction();
		}
		
        AdManager.onInterstitialDone();
	}

	protected final void onAdDismissed() {
		
		if (this.getAdState() == AdState.RUN_ON_ANY_EXIT) {
			
			runPendingAction();
		}
		
        AdManager.onInterstitialDone();
	}

	
	static AudioItem currentAudio;  
	static boolean audioPaused;
	static Context appContext;
	
	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override public void onReceive(Context context, Intent intent) {
			
			if (intent != null) {
				String actionString = intent.getAction();
				
				if ("".equals(actionString)) {
					
					String stateString = intent.getStringExtra("");

					switch (AudioState.Status.valueOf(stateString)) {
												
						case Paused:
							
							// Only when audioPaused is set is the item taken from the intent and
							// the flag cleared, so repeated Paused broadcasts update currentAudio
							// once.
							if (audioPaused) {
								currentAudio = intent.getParcelableExtra("");
								
								audioPaused = false;
							}
							break;

						default:
							break;
					}
				}
			}
		}
	}

	static AudioServiceReceiver audioReceiver;

}
