/*
 * Stand-in for Play Games, which cannot be had here: achievements and scores are kept on the
 * client, and its screens are intents that carry them as extras.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Map;

public final class Games {
	public static final String API = "games";
	public static final String SCOPE_GAMES = "games.scope";

	public static void signOut(GoogleApiClient client) {
		client.signedIn = false;
	}

	public static final class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			// No connection check; the library needs a connected client and sends the unlock to
			// Play Games.
			client.achievements.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
					.putStringArrayListExtra("achievements", new ArrayList<>(client.achievements));
		}
	}

	public static final class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			client.bestScores.merge(leaderboardId, score, Math::max);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
			for (Map.Entry<String, Long> best : client.bestScores.entrySet()) {
				intent.putExtra(best.getKey(), best.getValue().longValue());
			}
			return intent;
		}
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			// A fixed name; the library returns the signed-in player's own profile.
			return client.isConnected() ? new Player("Player") : null;
		}
	}
}
