/*
 * Runs the whole game as one fragment whose single Board view is redrawn by a main-looper frame
 * loop that onResume starts and onPause stops. Each frame, update advances the fade between
 * screens held in gamestate and transition_pct. Board then paints the screen picked by screen(),
 * with buttons from labels and button, under a black cover whose opacity is transition_pct.
 * Touches go through touch to hit during play or to press for the button under the finger; both
 * change gamestate and ask mListener for sounds, ads, sign-in and score reports.
 */
package org.solnovo.tapzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The game fragment: one view drawn on a Canvas shows the main menu, the settings, the stage
 * select and the stage in play. Sounds, ads and Play Games are asked of the Listener.
 */
public class tapzone extends Fragment {
	public interface Listener {
		void playSound(SoundType type);
		void onStartGameRequested(boolean hardMode);
		void onMenuRequested();
		void onBannerRequest();
		void onBannerDismiss();
		void onInterstitialRequest();
		void onUseStageTicket();
		void onEnteredScore(int stage_unlocked);
		void onShowAchievementsRequested();
		void onShowLeaderboardsRequested();
		void onSignInButtonClicked();
		void onSignOutButtonClicked();
		void onLikeRequested();
	}

	static final int FRAME_MS = 30;
	/**
	 * Change of transition_pct per frame: a darken or a fade takes about ten frames, roughly 0.3 s
	 * at FRAME_MS.
	 */
	static final float TRANSITION_STEP = 0.1f;

	Listener mListener;
	boolean Music = true;
	boolean signedin = false;
	int keys = 3;
	int stage_unlocked = 1;
	int stage_picked = 1;
	GameState gamestate = GameState.MainMenu;
	/**
	 * Opacity of the black cover, from 0 to 1; touches are ignored until it is back at 0.
	 */
	float transition_pct = 0;
	Game game = new Game();

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself after every frame, so it runs until onPause removes it; it calls getView, so
	 * it must only run while the view exists.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			update();
			getView().invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new Board(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// mListener is used here without a check, so setListener must come before the fragment
		// resumes.
		mListener.playSound(SoundType.bgm);
		handler.postDelayed(frame, FRAME_MS);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(frame);
	}

	void useKey() {
		keys--;
	}

	/**
	 * Only ever raises stage_unlocked, yet always reports it: Unlock_New_Stage(3) with 5 unlocked
	 * reports 5 again.
	 */
	void Unlock_New_Stage(int stage) {
		if (stage > stage_unlocked) {
			stage_unlocked = stage;
		}
		mListener.onEnteredScore(stage_unlocked);
	}

	/** One frame: a transition darkens the screen to its end, then the next screen fades in. */
	void update() {
		// Transition states climb toward 1 and switch to their target once it is reached; any
		// other state fades the cover back to 0, so a switch shows full black, then the new screen
		// appearing.
		GameState next;
		switch (gamestate) {
		case Main2Stage: next = GameState.StageSelect; break;
		case Main2Setting: next = GameState.Setting; break;
		case Stage2Main:
		case Setting2Main: next = GameState.MainMenu; break;
		default:
			transition_pct = Math.max(0, transition_pct - TRANSITION_STEP);
			return;
		}
		transition_pct = Math.min(1, transition_pct + TRANSITION_STEP);
		if (transition_pct >= 1) {
			if (next == GameState.StageSelect) {
				stage_picked = stage_unlocked;
			}
			gamestate = next;
		}
	}

	/** The screen shown under the black cover: a transition shows the screen it leaves. */
	GameState screen() {
		// Drawing and touch both ask this, so during a transition the old screen stays on view
		// under the cover and its buttons keep their places.
		switch (gamestate) {
		case Main2Stage:
		case Main2Setting: return GameState.MainMenu;
		case Stage2Main: return GameState.StageSelect;
		case Setting2Main: return GameState.Setting;
		default: return gamestate;
		}
	}

	/** The words on the shown screen's buttons, top to bottom. */
	String[] labels() {
		// Index order here matches press: on stage select 0 and 1 step the stage, 2 starts it and
		// 3 uses a ticket; other screens, play included, have no buttons.
		switch (screen()) {
		case MainMenu:
			return new String[] { getString(R.string.play), getString(R.string.settings),
					getString(R.string.achievements), getString(R.string.leaderboard),
					getString(signedin ? R.string.sign_out : R.string.sign_in), getString(R.string.like) };
		case Setting:
			return new String[] { getString(Music ? R.string.music_on : R.string.music_off) };
		case StageSelect:
			return new String[] { "<", ">", getString(R.string.start), getString(R.string.tickets, keys) };
		default:
			return new String[0];
		}
	}

	/** The i-th button's rectangle, for both drawing and touch. */
	RectF button(int i) {
		float w = getView().getWidth();
		float h = getView().getHeight();
		// Buttons stack from 22% of the height in 10% steps, each 8% tall and spanning the middle
		// 60% of the width; i = 5 gives 0.72h to 0.80h.
		float top = h * (0.22f + 0.1f * i);
		return new RectF(w * 0.2f, top, w * 0.8f, top + h * 0.08f);
	}

	void touch(float x, float y) {
		// A transition state shows another screen, and a cover above 0 is still fading, so a tap
		// in either case does nothing.
		if (transition_pct > 0 || screen() != gamestate) {
			return;
		}
		if (gamestate == GameState.InPlay) {
			hit(x, y);
			return;
		}
		String[] labels = labels();
		for (int i = 0; i < labels.length; i++) {
			if (button(i).contains(x, y)) {
				press(i);
				return;
			}
		}
	}

	void press(int i) {
		switch (gamestate) {
		case MainMenu:
			mListener.playSound(SoundType.click);
			switch (i) {
			case 0:
				gamestate = GameState.Main2Stage;
				mListener.onBannerDismiss();
				break;
			case 1: gamestate = GameState.Main2Setting; break;
			case 2: mListener.onShowAchievementsRequested(); break;
			case 3: mListener.onShowLeaderboardsRequested(); break;
			case 4:
				if (signedin) {
					mListener.onSignOutButtonClicked();
				} else {
					mListener.onSignInButtonClicked();
				}
				break;
			default: mListener.onLikeRequested();
			}
			break;
		case Setting:
			mListener.playSound(SoundType.click);
			Music = !Music;
			// Asked after the toggle, so Music already holds the new value when the listener
			// handles this request.
			mListener.playSound(SoundType.bgm);
			break;
		// Only stage select reaches here, as touch passes on no other screen with buttons.
		default:
			if (i < 2) {
				mListener.playSound(SoundType.flip);
				// Steps by one and clamps to 1..stage_unlocked: with 3 unlocked, '>' on stage 3
				// stays at 3 but still plays the flip.
				stage_picked = Math.max(1, Math.min(stage_unlocked, stage_picked + (i == 0 ? -1 : 1)));
			} else if (i == 2) {
				mListener.playSound(SoundType.click);
				game.start(stage_picked);
				gamestate = GameState.InPlay;
				mListener.onStartGameRequested(false);
			} else {
				mListener.playSound(SoundType.click);
				mListener.onUseStageTicket();
			}
		}
	}

	void hit(float x, float y) {
		if (!game.tap(x, y, getView().getWidth(), getView().getHeight())) {
			return;
		}
		mListener.playSound(SoundType.pop);
		if (!game.cleared()) {
			return;
		}
		mListener.playSound(SoundType.win);
		// Only clearing the highest unlocked stage unlocks another; with 3 unlocked, clearing
		// stage 2 changes nothing.
		if (game.stage == stage_unlocked) {
			Unlock_New_Stage(game.stage + 1);
		}
		stage_picked = stage_unlocked;
		gamestate = GameState.StageSelect;
		// Stage select starts fully covered and fades in through update's default branch, which
		// also blocks taps meanwhile.
		transition_pct = 1;
		mListener.onMenuRequested();
	}

	class Board extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Board(Context context) {
			super(context);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			GameState shown = screen();
			// Paint order matters: background, title, zone, buttons, then the cover, which must
			// come last to darken all of them.
			canvas.drawColor(Color.rgb(20, 40, 90));
			paint.setTextSize(h * 0.045f);
			paint.setColor(Color.WHITE);
			String title = getString(R.string.app_name);
			if (shown == GameState.StageSelect) {
				title = getString(R.string.stage, stage_picked);
			} else if (shown == GameState.Setting) {
				title = getString(R.string.settings);
			} else if (shown == GameState.InPlay) {
				title = getString(R.string.hits, game.stage, game.hits);
				paint.setColor(Color.rgb(255, 200, 0));
				canvas.drawCircle(game.zone_x * w, game.zone_y * h, Game.RADIUS * w, paint);
				paint.setColor(Color.WHITE);
			}
			canvas.drawText(title, w / 2f, h * 0.13f, paint);
			String[] labels = labels();
			for (int i = 0; i < labels.length; i++) {
				RectF r = button(i);
				paint.setColor(Color.rgb(225, 230, 245));
				canvas.drawRect(r, paint);
				paint.setColor(Color.rgb(20, 40, 90));
				// Adding a third of the text size lowers the baseline so the text sits roughly
				// centred in the button.
				canvas.drawText(labels[i], r.centerX(), r.centerY() + paint.getTextSize() / 3, paint);
			}
			// Cover alpha follows transition_pct: 0.5 gives 127, and 0 is fully transparent.
			paint.setColor(Color.argb((int) (transition_pct * 255), 0, 0, 0));
			canvas.drawRect(0, 0, w, h, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only the first touch of a gesture counts; returning true keeps its later events
			// coming to this view, where they are ignored.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touch(event.getX(), event.getY());
			}
			return true;
		}
	}
}
