/*
 * Hosts the game fragment and a banner-ad fragment, and acts as the game fragment's listener for
 * sound, ads, sign-in, achievements, leaderboards and the market page. onCreate builds the Google
 * API client, attaches both fragments on first launch, loads an interstitial and creates five
 * MediaPlayers, which onDestroy releases. onStart connects the client and onStop disconnects it,
 * and the connection callbacks update the fragment's signedin flag. Stage progress from the
 * fragment passes through checkForAchievements, updateLeaderboards and pushAccomplishments, with
 * mOutbox holding pending unlocks and the best stage until they are sent. The Back key steps the
 * fragment's gamestate back toward the main menu.
 */
package org.solnovo.tapzone;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

public class MainActivity extends FragmentActivity implements tapzone.Listener, GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener{
	//AD Consts
	private AdRequest interstitial_adRequest;
    /**
     * One interstitial serves the whole activity; each request shows the loaded ad, then loads the
     * next one with the same interstitial_adRequest.
     */
    private InterstitialAd interstitial;
    
	// fragments we use
	tapzone mGameFragment;
	/**
	 * Banner fragment in fragment_ADcontainer; its showAD only works while the fragment's view
	 * exists.
	 */
	AdFragment mAdsFragment;
	
	//Sound
	MediaPlayer click_sound;
	/**
	 * Each effect player is created in onCreate, rewound and restarted by playSound, and stopped,
	 * released and nulled in onDestroy.
	 */
	MediaPlayer flip_sound;
	MediaPlayer pop_sound;
	MediaPlayer win_sound;
	/**
	 * Looping background track, driven by playSound(bgm), onPause, onResume and onStop.
	 */
	MediaPlayer bgm;

	// Client used to interact with Google APIs.
	private GoogleApiClient mGoogleApiClient;
	
    //Request codes for the UIs that we show with startActivityForResult:
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_RESOLVE = 5000;
    /**
     * Request code for the achievements and leaderboards screens; onActivityResult acts only on
     * RC_SIGN_IN, so results with this code are ignored.
     */
    private static final int RC_UNUSED = 5001;
    
	/**
	 * Guards onConnectionFailed so only one resolution runs at a time; it is cleared when the
	 * sign-in result comes back or when resolution cannot start.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Set by the sign-in button so the next connection failure launches the resolution flow.
	 */
	private boolean mSignInClicked = false;
	/**
	 * True until the first handled connection failure, so only the first failure after launch
	 * starts sign-in without a button press.
	 */
	private boolean mAutoStartSignInFlow = true;	
    final boolean ENABLE_DEBUG=true;
    final String TAG = "TanC";
    
    boolean inGame = true;
    
    /**
     * Pending Play Games updates: each flag marks an achievement that has been earned but not yet
     * unlocked on the server, and mStageUnlocked holds the best stage waiting to be submitted.
     */
    class AccomplishmentsOutbox {
    	boolean mAchievement_Stage_20 = false;
    	boolean mAchievement_Stage_40 = false;
    	boolean mAchievement_Stage_60 = false;
    	boolean mAchievement_Stage_80 = false;
    	boolean mAchievement_Stage_100 = false;
    	boolean mAchievement_Stage_120 = false;
    	
    	/**
    	 * Only raised by updateLeaderboards and set to -1 by pushAccomplishments once submitted;
    	 * the starting value of 1 is itself submitted by the first push.
    	 */
    	int mStageUnlocked = 1;
        
        /**
         * True only when all six flags are false and mStageUnlocked is still 1; after a push
         * leaves it at -1, this returns false even with nothing pending.
         */
        boolean isEmpty() {
        	return !mAchievement_Stage_20 && !mAchievement_Stage_40 && !mAchievement_Stage_60 && 
        			!mAchievement_Stage_80 && !mAchievement_Stage_100 && !mAchievement_Stage_120
        			&& mStageUnlocked == 1;
        }
        
        public void saveLocal(Context ctx) {
        	// Local persistence is not implemented.
        }
        
        public void loadLocal(Context ctx) {
        	// Local persistence is not implemented.
        }        
    }
    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because both fragment containers come from it.
		setContentView(R.layout.activity_main);
		// Built once here but connected only in onStart; this activity receives both the
		// connection callbacks and the failures.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API)
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
		.build();

		// instantiate our games fragment, or take back the one restored with a recreated activity
		mGameFragment = savedInstanceState == null ? new tapzone()
				: (tapzone) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Set before the fragment's view is made so its callbacks reach this activity from the start.
		mGameFragment.setListener(this);
		
		// add first fragment
		if (savedInstanceState == null) {
			// Added only on first creation; after recreation the fragment manager has already
			// restored it into the container.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mGameFragment).commit();
		}
        
        //Ad Fragment.
        mAdsFragment = savedInstanceState == null ? new AdFragment()
        		: (AdFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_ADcontainer);
        // Same pattern as the game fragment: a new instance is added only on first creation, and a
        // restored one is looked up otherwise.
        if (savedInstanceState == null) {
        	getSupportFragmentManager().beginTransaction().add(R.id.fragment_ADcontainer, mAdsFragment).commit();
        }
        
		//Interstitial
		//Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
      //Create ad request.
        interstitial_adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice(getString(R.string.test_device_id))
                .build();
        
        //Begin loading your interstitial.
        interstitial.loadAd(interstitial_adRequest);
        
     // Set the AdListener.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
        interstitial.show();		 
        
        //SOUND
        //Effect
        click_sound = MediaPlayer.create(this, R.raw.click);
    	flip_sound  = MediaPlayer.create(this, R.raw.flip);
    	pop_sound   = MediaPlayer.create(this, R.raw.pop);
    	win_sound = MediaPlayer.create(this, R.raw.winsound);
    	
    	//BGM
        bgm  = MediaPlayer.create(this, R.raw.bgm);
        // Looping keeps the music going across the session; a volume of 0.06 keeps it well under
        // the effects, which play at 0.5 or 0.8.
        bgm.setLooping(true);
        bgm.setVolume(0.06f, 0.06f);
        bgm.seekTo(0); 
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // MediaPlayer.create returns null when it cannot build a player, so each player is checked
	    // before it is stopped and released; nulling prevents any later use.
	    if(win_sound != null){			
	    	win_sound.stop();
	    	win_sound.release();
	    	win_sound = null;
	    }
	    if(click_sound != null){			
	    	click_sound.stop();
	    	click_sound.release();
	    	click_sound = null;
	    }
	    if(flip_sound != null){			
	    	flip_sound.stop();
	    	flip_sound.release();
	    	flip_sound = null;
	    }
	    if(pop_sound != null){			
	    	pop_sound.stop();
	    	pop_sound.release();
	    	pop_sound = null;
	    }	        
	    if(bgm != null){
	    	bgm.stop();
	    	bgm.release();
	    	bgm = null;
	    }
	}
	
	@Override
	public void playSound(SoundType type){
		// Each effect case sets its volume, rewinds to 0 and starts, so a quick second call
		// restarts the sound rather than queueing it. SoundType values with no case here (error,
		// gameend, thud) fall through and play nothing.
		switch(type){
		case bgm:
			// The fragment's Music flag decides: when off, a playing track is paused and rewound;
			// when on, the track starts only if it is not already playing, so repeated calls do
			// not restart it.
			if(mGameFragment.Music == false){
				if(bgm.isPlaying()){
					bgm.pause();
					bgm.seekTo(0); 
				}
			}else{
				if(bgm.isPlaying() == false){	            		
	        		bgm.start();
	            }
			}
			break;
		case click:
			click_sound.setVolume(0.5f, 0.5f);
			click_sound.seekTo(0);
			click_sound.start();
			break;
		case flip:
			flip_sound.setVolume(0.8f, 0.8f);
			flip_sound.seekTo(0);
			flip_sound.start();
			break;
		case pop:
			pop_sound.setVolume(0.8f, 0.8f);
			pop_sound.seekTo(0);
			pop_sound.start();				
			break;
		case win:
			win_sound.setVolume(0.5f, 0.5f);
			win_sound.seekTo(0);
			win_sound.start();
			break;					
		}
	}
	
	/**
	 * Set by onPause only when bgm was playing; onResume starts bgm again and clears it.
	 */
	boolean bgmpaused = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(bgmpaused){
			bgmpaused = false;
			bgm.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	    // Rewinding here means music that resumes in onResume starts over from the beginning.
	    if(bgm.isPlaying()){
	    	bgmpaused = true;
	    	bgm.pause();
	    	bgm.seekTo(0); 
	    }
	}    
	@Override
	public void onStartGameRequested(boolean hardMode) {
		startGame(hardMode);
	}

	/**
	 * switchToFragment returns at once when the game fragment is already in the container, which
	 * is true after onCreate adds it.
	 */
	void startGame(boolean hardMode) {
		inGame = true;
		switchToFragment(mGameFragment);
	}
	
	@Override
	public void onMenuRequested() {
		inGame = false;
		// Returning to the menu hides the banner; onBannerRequest is what shows it again.
		mAdsFragment.showAD(View.GONE);
	}
	@Override
	public void onBannerRequest() {
		mAdsFragment.showAD(View.VISIBLE);
	}
	@Override
	public void onBannerDismiss() {
		mAdsFragment.showAD(View.GONE);
	}
	@Override
	public void onInterstitialRequest() {
		// Shows the ad that is already loaded, then loads the next one so that a later request has
		// an ad ready.
		interstitial.show();
		interstitial.loadAd(interstitial_adRequest);
	}
	
	void switchToFragment(Fragment newFrag) {
		// Replacing the shown fragment with itself would leave it with no container and no view.
		if (newFrag == getSupportFragmentManager().findFragmentById(R.id.fragment_container)) {
			return;
		}
        // Replace removes whatever fragment is in the container and puts newFrag in its place.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
                newFrag).commit();
	}
	
	/**
	 * Static nested class so the fragment manager can re-create it through its no-argument
	 * constructor after activity recreation.
	 */
	public static class AdFragment extends Fragment {
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
	        return inflater.inflate(R.layout.fragment_ad, container, false);
	    }

	    @Override
	    public void onActivityCreated(Bundle bundle) {
			super.onActivityCreated(bundle);
			// By onActivityCreated the view from onCreateView exists, so the AdView can be found
			// and loaded with a default request.
			AdView mAdView = getView().findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

	    void showAD(int visibility) {
	    	// getView() is null before onCreateView and after the view is destroyed, so this must
	    	// be called only while the view exists.
	    	getView().findViewById(R.id.adView).setVisibility(visibility);
	    }
	}
	
	private RelativeLayout adsLayout;
	private AdView banner_adView;

	private boolean isSignedIn() {
		// Signed in means the client exists and is connected at this moment; most Play Games calls
		// in this class check it first.
		return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart(): connecting");
        mGoogleApiClient.connect();
        // connect() is asynchronous, so isConnected is usually still false here; onConnected sets
        // signedin once the connection completes.
        if(mGoogleApiClient.isConnected()){
        	mGameFragment.signedin = true;
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The client disconnects whether or not music plays; onStart connects it again.
		if(bgm.isPlaying()){
			bgm.stop();
		}
		Log.d(TAG, "onStop(): disconnecting");
		if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            mGameFragment.signedin = false;
            }
	}
	
	@Override
	public void onUseStageTicket() {
		// Zero or fewer keys shows only an informational dialog; otherwise a confirmation dialog
		// names the next stage, so a stage_unlocked of 7 gives reallyTicket followed by " 8?".
		if(mGameFragment.keys <= 0){
			//Dialog
			new AlertDialog.Builder(this)
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setTitle(R.string.Ticket)
        	.setMessage(R.string.noTicket)
        	.setPositiveButton(R.string.ok, null)
        	.show();
			
		}else{
			String Msg = getResources().getString(R.string.reallyTicket)+" "+(mGameFragment.stage_unlocked+1)+"?";
			new AlertDialog.Builder(this)
    		.setIcon(android.R.drawable.ic_dialog_alert)
    		.setTitle(R.string.Ticket)
    		.setMessage(Msg)
    		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Runs only on Yes: one key is spent, then the stage after the current highest
					// is unlocked; choosing No or dismissing the dialog changes nothing.
					mGameFragment.useKey();
					mGameFragment.Unlock_New_Stage(mGameFragment.stage_unlocked + 1);
				}
    		})
    		.setNegativeButton(R.string.no, null)
    		.show();
		}
	}

	@Override
	public void onEnteredScore(int stage_unlocked) {
		// Achievements and the best stage must be recorded in mOutbox first, so that
		// pushAccomplishments sends them during the same call.
		checkForAchievements(stage_unlocked);
    	
    	updateLeaderboards(stage_unlocked);
    	
    	pushAccomplishments();
	}
	
	void checkForAchievements(int stage_unlocked) {
		if(isSignedIn()){
        	// Thresholds are checked independently, so a stage_unlocked of 45 flags both 20 and 40
        	// when their flags are false. Because a push clears the flags, a later report re-flags
        	// them and their unlock calls are sent again.
        	if(stage_unlocked >= 20 && !mOutbox.mAchievement_Stage_20){
        		mOutbox.mAchievement_Stage_20 = true;
        		achievementToast(getString(R.string.achievement_Stage_20_toast_text));
        	}      	
        	if(stage_unlocked >= 40 && !mOutbox.mAchievement_Stage_40){
        		mOutbox.mAchievement_Stage_40 = true;
        		achievementToast(getString(R.string.achievement_Stage_40_toast_text));
        	}
        	if(stage_unlocked >= 60 && !mOutbox.mAchievement_Stage_60){
        		mOutbox.mAchievement_Stage_60 = true;
        		achievementToast(getString(R.string.achievement_Stage_60_toast_text));
        	}
        	if(stage_unlocked >= 80 && !mOutbox.mAchievement_Stage_80){
        		mOutbox.mAchievement_Stage_80 = true;
        		achievementToast(getString(R.string.achievement_Stage_80_toast_text));
        	}
        	if(stage_unlocked >= 100 && !mOutbox.mAchievement_Stage_100){
        		mOutbox.mAchievement_Stage_100 = true;
        		achievementToast(getString(R.string.achievement_Stage_100_toast_text));
        	}
        	if(stage_unlocked >= 120 && !mOutbox.mAchievement_Stage_120){
        		mOutbox.mAchievement_Stage_120 = true;
        		achievementToast(getString(R.string.achievement_Stage_120_toast_text));
        	}
        }
	}
	
	void updateLeaderboards(int stage_unlocked) {
		// Keeps only the maximum: starting from 1, a report of 5 raises it to 5 and a later 3 is
		// ignored. After a push sets it to -1, any later stage of 0 or more replaces it.
		if (stage_unlocked > mOutbox.mStageUnlocked) {
        	mOutbox.mStageUnlocked = stage_unlocked;
        }
	}
	
	
	void pushAccomplishments() {
		// When signed out, the pending flags and best stage remain in mOutbox until a later call
		// made while signed in.
		if (!isSignedIn()) {
        	// can't push to the cloud, so save locally
        	mOutbox.saveLocal(this);
        	return;
        }
		// Each flag is cleared right after its unlock call, so one pending set sends each
		// achievement only once.
		if (mOutbox.mAchievement_Stage_20) {
        	Games.Achievements.unlock(mGoogleApiClient,
        			getString(R.string.achievement_Stage_20));
        	mOutbox.mAchievement_Stage_20 = false;
        }
		if (mOutbox.mAchievement_Stage_40) {
        	Games.Achievements.unlock(mGoogleApiClient,
        			getString(R.string.achievement_Stage_40));
        	mOutbox.mAchievement_Stage_40 = false;
        }
		if (mOutbox.mAchievement_Stage_60) {
        	Games.Achievements.unlock(mGoogleApiClient,
        			getString(R.string.achievement_Stage_60));
        	mOutbox.mAchievement_Stage_60 = false;
        }
		if (mOutbox.mAchievement_Stage_80) {
        	Games.Achievements.unlock(mGoogleApiClient,
        			getString(R.string.achievement_Stage_80));
        	mOutbox.mAchievement_Stage_80 = false;
        }
		if (mOutbox.mAchievement_Stage_100) {
        	Games.Achievements.unlock(mGoogleApiClient,
        			getString(R.string.achievement_Stage_100));
        	mOutbox.mAchievement_Stage_100 = false;
        }
		if (mOutbox.mAchievement_Stage_120) {
        	Games.Achievements.unlock(mGoogleApiClient,
        			getString(R.string.achievement_Stage_120));
        	mOutbox.mAchievement_Stage_120 = false;
        }
        // -1 marks the best stage as already submitted, so a second push with no new report skips
        // submission; the initial value of 1 passes this test and is submitted.
        if (mOutbox.mStageUnlocked > 0) {
        	
        		Games.Leaderboards.submitScore(mGoogleApiClient,
                        getString(R.string.leaderboard_stages),
                        mOutbox.mStageUnlocked);
        	
        	mOutbox.mStageUnlocked = -1;
        }
        mOutbox.saveLocal(this);
	}
	
	/**
	 * When signed in, unlocks by string-resource id; otherwise it shows the fallback text in a
	 * long toast after the achievement label.
	 */
	void unlockAchievement(int achievementId, String fallbackString) {
        if (isSignedIn()) {
        	Games.Achievements.unlock(mGoogleApiClient, getString(achievementId));
        } else {
        	Toast.makeText(this, getString(R.string.achievement) + ": " + fallbackString,
            Toast.LENGTH_LONG).show();
        }
    }
	
	void achievementToast(String achievement) {
	    // Only show toast if not signed in.
	    if (!isSignedIn()) {
	        Toast.makeText(this, getString(R.string.achievement) + ": " + achievement,
	           Toast.LENGTH_LONG).show();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Both resolution flags are reset; on success the client reconnects and the fragment is
		// marked signed in before onConnected runs, and on failure an error dialog is shown.
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (resultCode == RESULT_OK) {
				mGoogleApiClient.connect();
				mGameFragment.signedin = true;
			} else {
				BaseGameUtils.showActivityResultError(this,
						requestCode, resultCode, R.string.signin_failure, R.string.signin_other_error);
			}
		}
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "onConnectionFailed(): attempting to resolve");
        // Failures that arrive while a resolution is already showing are dropped, so dialogs do
        // not stack.
        if (mResolvingConnectionFailure) {
            // already resolving
        	Log.d(TAG, "onConnectionFailed(): already resolving");
            return;
        }
        // if the sign-in button was clicked or auto sign-in is pending,
        // launch the dialog to ask them to sign-in.
        if (mSignInClicked || mAutoStartSignInFlow) {
            // Clearing both triggers means later failures need another sign-in button press before
            // they start a resolution.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mGameFragment.signedin = false;
            mResolvingConnectionFailure = true;
            // If resolution cannot be started, the flag is cleared at once so that the next
            // failure can try again.
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
                    result, RC_SIGN_IN, getString(R.string.signin_other_error))) {
                mResolvingConnectionFailure = false;
            }
        }
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	    // Runs after a successful connect(); if no current player is available, only a warning is
	    // logged before signedin is set.
	    Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
        if (p == null) {
            Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
        } else {
            p.getDisplayName();
        }
	    
	    //Connected
	    mGameFragment.signedin = true;	    
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(TAG, "onConnectionSuspended(): attempting to connect");
		// Reconnects right after a suspension; as in onStart, signedin is usually set later by
		// onConnected rather than here.
		mGoogleApiClient.connect();
		if (mGoogleApiClient.isConnected()) {
            mGameFragment.signedin = true;
            }
	}
	
	@Override
	public void onShowAchievementsRequested() {
		// Opens the Play Games achievements screen under RC_UNUSED when signed in; otherwise a
		// simple dialog says achievements are not available.
		if (isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                    RC_UNUSED);
        } else {
        		BaseGameUtils.makeSimpleDialog(this, getString(R.string.achievements_not_available)).show();
        }
	}
	@Override
	public void onShowLeaderboardsRequested() {
        if (isSignedIn()) {
            // Same pattern as achievements: when signed in it opens the list of all leaderboards,
            // and otherwise it shows an unavailable dialog.
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),
                    RC_UNUSED);
        } else {
        		BaseGameUtils.makeSimpleDialog(this, getString(R.string.leaderboards_not_available)).show();
        }
	}
	@Override
	public void onSignInButtonClicked() {
		// start the sign-in flow
        mGoogleApiClient.connect();
        // mSignInClicked lets the next onConnectionFailed launch resolution, and that branch sets
        // signedin back to false, which was marked true here before connecting.
        mSignInClicked = true;
        mGameFragment.signedin = true;
	}
	@Override
	public void onSignOutButtonClicked() {
		// sign out.
        mSignInClicked = false;
        // Sign-out runs only on a connected client: the games sign-out happens first, then the
        // client disconnects and the fragment is marked signed out.
        if (mGoogleApiClient.isConnected()) {
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGameFragment.signedin = false;
            }
	}
	@Override
	public void onLikeRequested() {
		launchMarket();
	}

	private void launchMarket(){
        // The market URI points at this app's own page by package name; when no app can handle it,
        // the catch shows a toast instead of letting the exception escape.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
	    // Back steps up one level: InPlay goes to StageSelect with transition_pct 1 and the game
	    // reset, StageSelect moves to Stage2Main and shows the banner, Setting moves to
	    // Setting2Main, and MainMenu shows an interstitial and finishes. In any other state Back
	    // is consumed and does nothing; other keys get the default handling.
	    boolean handled = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      if (mGameFragment.gamestate == GameState.InPlay){
	    	  mGameFragment.gamestate = GameState.StageSelect;
	    	  mGameFragment.transition_pct = 1;
	    	  mGameFragment.game.reset();
	    	  inGame = false;
	      }else{
	    	  if (mGameFragment.gamestate == GameState.StageSelect){
	    		  mGameFragment.gamestate = GameState.Stage2Main;
	    		  this.onBannerRequest();
	    		  inGame = false;
	    	  }else{
	    		  if (mGameFragment.gamestate == GameState.Setting){
	    			  mGameFragment.gamestate = GameState.Setting2Main;
	    			  inGame = false;
	    		  }else{	    			  	    			  
		    		  if (mGameFragment.gamestate == GameState.MainMenu){
		    			  //Ad.
		    			  onInterstitialRequest();
		    			  finish();
		    		  }
	    		  }
	    	  }   	  	    	  
	      }	
	    } else {
	      handled = super.onKeyDown(keyCode, e);
	    }
	    return handled;
	}

}
