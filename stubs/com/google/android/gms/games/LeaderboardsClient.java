// Stand-in for Play Games' LeaderboardsClient: submitted scores are kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderboardsClient {
	public static final String ACTION_VIEW = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
	/** For tests: every submitted score in order, as "leaderboardId=score". */
	public static final List<String> SUBMITTED = Collections.synchronizedList(new ArrayList<String>());

	LeaderboardsClient(GoogleSignInAccount account) {
	}

	/**
	 * In this stub, the score is only appended to SUBMITTED. The real client sends it to the Play
	 * Games service.
	 */
	public void submitScore(String leaderboardId, long score) {
		SUBMITTED.add(leaderboardId + "=" + score);
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Task.forResult(new Intent(ACTION_VIEW));
	}

	public Task<Intent> getLeaderboardIntent(String leaderboardId) {
		return Task.forResult(new Intent(ACTION_VIEW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
	}
}
