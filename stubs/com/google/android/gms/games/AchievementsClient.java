// Stand-in for Play Games' AchievementsClient: unlocks and step counts are kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AchievementsClient {
	public static final String ACTION_VIEW = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	/** For tests: ids of unlocked achievements. */
	public static final Set<String> UNLOCKED = ConcurrentHashMap.newKeySet();
	/** For tests: steps added so far per achievement id. */
	public static final Map<String, Integer> STEPS = new ConcurrentHashMap<>();

	AchievementsClient(GoogleSignInAccount account) {
	}

	public void unlock(String achievementId) {
		UNLOCKED.add(achievementId);
	}

	public void increment(String achievementId, int numSteps) {
		// Uncapped here; Play Games stops at the achievement's total steps.
		STEPS.merge(achievementId, numSteps, Integer::sum);
	}

	public Task<Intent> getAchievementsIntent() {
		return Task.forResult(new Intent(ACTION_VIEW));
	}
}
