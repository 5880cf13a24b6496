/*
 * Launches MainActivity under Robolectric and plays it through real touch events on the game view,
 * then checks the fragment's fields, which sounds play, dialog texts, started intents, banner
 * visibility and logs. Button and zone taps are worked out from the fragment's own rectangles and
 * zone position in pixels, and settle lets frame-driven transitions and posted callbacks finish
 * before each check.
 */
package org.solnovo.tapzone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private tapzone game;

	@Before
	public void launch() {
		// Every data source reports a 1000 ms duration and no preparation delay; the shadow player
		// refuses sources it has no info for, so the activity's sounds need this before launch.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = activity.mGameFragment;
	}

	/**
	 * One second of fake time is about 33 frames, enough for a ten-frame darken and the fade-in
	 * after it, plus any posted callbacks.
	 */
	private void settle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tap(float x, float y) {
		// Only ACTION_DOWN is sent, the one action Board acts on; times and meta state are zero.
		game.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void press(int button) {
		RectF r = game.button(button);
		tap(r.centerX(), r.centerY());
	}

	private void hitZone() {
		tap(game.game.zone_x * game.getView().getWidth(), game.game.zone_y * game.getView().getHeight());
	}

	private void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private IntentForResult answerSignIn(int resultCode) {
		// Answers the next screen started for result, here the sign-in screen, with resultCode,
		// then settles so posted work that follows the answer runs.
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(signIn.intent, resultCode, null);
		settle();
		return signIn;
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private View banner() {
		return activity.findViewById(R.id.adView);
	}

	@Test
	public void launchAddsBothFragmentsMakesTheSoundsShowsTheMenuAndConnects() {
		assertSame(game, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_ADcontainer)
				instanceof MainActivity.AdFragment);
		for (Object sound : Arrays.asList(activity.click_sound, activity.flip_sound, activity.pop_sound,
				activity.win_sound, activity.bgm)) {
			assertNotNull(sound);
		}
		assertEquals(GameState.MainMenu, game.gamestate);
		assertEquals(9001, answerSignIn(Activity.RESULT_OK).requestCode);
		assertTrue(game.signedin);
		// After recreation each container holds exactly one child, so the fragments are not added
		// a second time.
		MainActivity recreated = controller.recreate().get();
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.fragment_container)).getChildCount());
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.fragment_ADcontainer)).getChildCount());
	}

	@Test
	public void musicFollowsTheSettingAndTheLifecycle() {
		assertTrue(activity.bgm.isPlaying());
		press(1);
		settle();
		assertEquals(GameState.Setting, game.gamestate);
		press(0);
		assertFalse(game.Music);
		assertFalse(activity.bgm.isPlaying());
		// Runs posted work before the position check, which expects the player rewound to 0 once
		// music is off.
		shadowOf(getMainLooper()).idle();
		assertEquals(0, activity.bgm.getCurrentPosition());
		press(0);
		assertTrue(activity.bgm.isPlaying());
		controller.pause();
		assertFalse(activity.bgm.isPlaying());
		controller.resume();
		assertTrue(activity.bgm.isPlaying());
		controller.pause().stop().destroy();
		assertNull(activity.bgm);
	}

	@Test
	public void buttonsClickTheStageButtonsFlipAHitPopsAndAClearWins() {
		press(0);
		assertTrue(activity.click_sound.isPlaying());
		settle();
		// In stage select button 0 is '<'; at stage 1 the clamp keeps it at 1, yet the flip sound
		// still plays.
		press(0);
		assertTrue(activity.flip_sound.isPlaying());
		assertEquals(1, game.stage_picked);
		press(2);
		// Stage 1 needs a single hit, so one tap at the zone both pops and wins.
		hitZone();
		assertTrue(activity.pop_sound.isPlaying());
		assertTrue(activity.win_sound.isPlaying());
	}

	@Test
	public void clearingAStageUnlocksTheNextAndPushesTheBestStage() {
		answerSignIn(Activity.RESULT_OK);
		press(0);
		settle();
		press(2);
		assertEquals(GameState.InPlay, game.gamestate);
		settle();
		assertTrue(game.getView().isShown());
		hitZone();
		assertEquals(2, game.stage_unlocked);
		assertEquals(-1, activity.mOutbox.mStageUnlocked);
		settle();
		assertEquals(GameState.StageSelect, game.gamestate);
		assertEquals(2, game.stage_picked);
		// Back from stage select starts Stage2Main; after settling, the menu's button 3 opens the
		// leaderboards.
		back();
		settle();
		press(3);
		Intent leaderboards = shadowOf(activity).getNextStartedActivity();
		// The leaderboards intent carries each best score as a long extra keyed by leaderboard id;
		// 2 is the stage now unlocked.
		assertEquals(2, leaderboards.getLongExtra(activity.getString(R.string.leaderboard_stages), 0));
	}

	@Test
	public void aStageTicketNeedsAKeyAndUnlocksTheNextStage() {
		press(0);
		settle();
		game.keys = 0;
		press(3);
		assertEquals(activity.getString(R.string.noTicket), dialogMessage());
		game.keys = 2;
		press(3);
		// The confirmation text ends with the key count, here 2.
		assertEquals(activity.getString(R.string.reallyTicket) + " 2?", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(1, game.keys);
		assertEquals(2, game.stage_unlocked);
	}

	@Test
	public void stageTwentyUnlocksItsAchievementOnceWhileSignedIn() {
		press(2);
		assertEquals(activity.getString(R.string.achievements_not_available), dialogMessage());
		answerSignIn(Activity.RESULT_OK);
		// Unlocking straight to 20 while signed in leaves the outbox flag false, and the
		// achievements screen later lists that one id only.
		game.Unlock_New_Stage(20);
		assertFalse(activity.mOutbox.mAchievement_Stage_20);
		game.Unlock_New_Stage(25);
		press(2);
		Intent achievements = shadowOf(activity).getNextStartedActivity();
		assertEquals(Arrays.asList(activity.getString(R.string.achievement_Stage_20)),
				achievements.getStringArrayListExtra("achievements"));
	}

	@Test
	public void theBestStageIsSubmittedOncePerRise() {
		press(3);
		assertEquals(activity.getString(R.string.leaderboards_not_available), dialogMessage());
		answerSignIn(Activity.RESULT_OK);
		game.Unlock_New_Stage(5);
		assertEquals(-1, activity.mOutbox.mStageUnlocked);
		activity.updateLeaderboards(3);
		assertEquals(3, activity.mOutbox.mStageUnlocked);
	}

	@Test
	public void signInOutAndACancelledSignIn() {
		answerSignIn(Activity.RESULT_OK);
		assertTrue(activity.getString(R.string.sign_out).equals(game.labels()[4]));
		press(4);
		assertFalse(game.signedin);
		// Signing in again after signing out starts the sign-in screen once more; it is then
		// answered as cancelled.
		press(4);
		settle();
		assertEquals(9001, answerSignIn(Activity.RESULT_CANCELED).requestCode);
		assertFalse(game.signedin);
		assertEquals(activity.getString(R.string.signin_failure), dialogMessage());
	}

	@Test
	public void likeOpensTheMarketOrToastsWithoutOne() {
		press(5);
		assertEquals(Uri.parse("market://details?id=org.solnovo.tapzone"),
				shadowOf(activity).getNextStartedActivity().getData());
		// With checkActivities on, Robolectric throws when no activity resolves an intent, so the
		// market link fails and a toast is expected.
		shadowOf(activity.getApplication()).checkActivities(true);
		press(5);
		assertEquals(activity.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBannerShowsOnlyOnTheMenuAndLeavingShowsTheInterstitial() {
		assertEquals(View.VISIBLE, banner().getVisibility());
		press(0);
		assertEquals(View.GONE, banner().getVisibility());
		settle();
		press(2);
		hitZone();
		assertEquals(View.GONE, banner().getVisibility());
		settle();
		back();
		assertEquals(View.VISIBLE, banner().getVisibility());
		settle();
		// Back on the menu leaves the app, and leaving is where the interstitial is shown and
		// logged with its unit id.
		back();
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg
				.contains(activity.getString(R.string.interstitial_ad_unit_id)));
	}

	@Test
	public void backStepsFromPlayToStageSelectToTheMenuAndFinishes() {
		press(1);
		settle();
		back();
		assertEquals(GameState.Setting2Main, game.gamestate);
		settle();
		assertEquals(GameState.MainMenu, game.gamestate);
		press(0);
		settle();
		press(2);
		// The top-left corner is always outside the zone, whose centre is at least 0.1 of the
		// width and 0.25 of the height in, so this miss leaves play running.
		tap(0, 0);
		back();
		assertEquals(GameState.StageSelect, game.gamestate);
		// Back from play goes straight to stage select under a full cover rather than through a
		// transition state.
		assertEquals(1f, game.transition_pct, 0);
		settle();
		back();
		assertEquals(GameState.Stage2Main, game.gamestate);
		settle();
		assertEquals(GameState.MainMenu, game.gamestate);
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touchesCountOnlyOnceTheScreenIsShown() {
		press(0);
		// A second press during Main2Stage is ignored, so the state stays mid-transition.
		press(1);
		assertEquals(GameState.Main2Stage, game.gamestate);
		settle();
		game.gamestate = GameState.InPlay;
		// A full cover blocks taps in play too: the zone hit leaves hits at 0.
		game.transition_pct = 1;
		hitZone();
		assertEquals(0, game.game.hits);
	}
}
