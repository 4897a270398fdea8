/*
 * Holds process-wide static state (activity, graphics, handler, resources, advertisement, language
 * and debug or silence flags) that onCreate fills in from the activity, so onCreate must run
 * before any other method here. The activity forwards its lifecycle calls to onPause, onResume and
 * onDestroy, which pass them on to the advertisement manager and to sign-in. The Google Play Games
 * helpers look up the last signed-in account, turn a string resource ID into the service ID and
 * call the games client. They return false only when an exception is thrown at once, and while
 * isGoogleServiceSilence is set they do nothing yet return true. Toasts and the error dialog are
 * posted through the handler.
 */
package com.dalnenor.fw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.ad.Advertisement;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.pj008.main.R;

import java.util.Locale;
import java.util.Random;

/**
 * システム情報
 */
public class Info {

	/** アクティビティ */
	public static AbstractActivity activity;

	/** グラフィック */
	public static GLGraphics glGraphics;

	/** ハンドラ */
	public static Handler handler;

	/** リソース */
	public static Resources resources;

	/** 広告管理 */
	public static Advertisement ad;

	/** 言語 */
	public static String lang;

	/** デバッグモード */
	public static boolean isDebugMode;

	/** テクスチャ文字列デバッグモード */
	public static boolean isTextureStringDebug = false;

	/** スクリーンショットを取る */
	public static boolean isScreenShot = false;

	/** Googleサービス無音モード */
	public static boolean isGoogleServiceSilence = false;

	/** 広告無音モード */
	public static boolean isAdSilence = false;

	/** 乱数ジェネレータ */
	public static final Random rand = new Random();

	/** エラーダイアログを表示済みかを判断するフラグ */
	public static boolean isShowedErrorDialog = false;

	// Google Game
	/** サインイン要求コード */
	private static final int RC_SIGN_IN = 9001;

	/** Activity戻り値:実績 */
	private static final int RC_ACHIEVEMENT_UI = 9003;

	/** Activity戻り値:ランキング */
	private static final int RC_LEADERBOARD_UI = 9004;

	/**
	 * 起動時に必要な設定を行う
	 * @param abstractActivity アクティビティ
	 */
	public static void onCreate(AbstractActivity abstractActivity){
		// The later helpers read these static fields without checks, so each of them needs this
		// method to have run first.
		activity = abstractActivity;
		// The activity builds its GLGraphics before it calls this method, so the getter already
		// returns a value here.
		glGraphics = abstractActivity.getGLGraphics();
		// A no-argument Handler is bound to the looper of the calling thread, which is the
		// activity's onCreate thread, so posted work runs there.
		handler = new Handler();
		resources = abstractActivity.getResources();

		// Only the language part is kept, e.g. a Japanese locale gives "ja"; an empty result falls
		// back to "en".
		Locale locale = resources.getConfiguration().locale;
		lang = locale.getLanguage();
		if (lang==null || lang.equals("")){
			lang = "en";
		}
		// onPause, onResume and onDestroy call methods on this object, so it must exist before the
		// first lifecycle callback arrives.
		ad = new Advertisement();
	}

	/**
	 * トーストを表示
	 */
	public static void showToast(final String text, final int duration, final int gravity) {
		// The toast is built inside a posted Runnable on the handler's thread, so callers on other
		// threads can use this method.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast t = Toast.makeText(activity, text, duration);
				// The gravity is applied with zero x and y offsets.
				t.setGravity(gravity, 0, 0);
				t.show();
			}
		});
	}

	/**
	 * ポーズ
	 */
	public static void onPause() {
		ad.onPause();
	}

	/**
	 * レジューム
	 */
	public static void onResume() {
		// Sign-in is tried again on every resume, before the advertisement resumes.
		signInSilently();
		ad.onResume();
	}

	/**
	 * スタート
	 * (アクティビティがonStart状態になります。)
	 */
	public static void onStart() {
	}

	/**
	 * ストップ
	 * (アクティビティがonStop状態になります。)
	 */
	public static void onStop() {
	}

	/**
	 * 破棄
	 */
	public static void onDestroy() {
		ad.onDestroy();
		// The advertisement is destroyed before the sign-out call.
		signOut();
	}



	//////////////////////////////////////////////////
	// Google
	//////////////////////////////////////////////////

	/**
	 * サイレントサインイン
	 */
	public static void signInSilently(){
		try {
			GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
			// The account cached from an earlier sign-in is checked for the games scopes; if it
			// has them, no network round trip is made.
			GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
		    if (GoogleSignIn.hasPermissions(signInAccount, signInOption.getScopeArray())) {
                // Already signed in.
				activity.onSignInSucceeded();
			}else{
                // Haven't been signed-in before. Try the silent sign-in first.
                GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOption);
                // Binding the listener to the activity means the callback is dropped if the
                // activity stops first.
                signInClient.silentSignIn().addOnCompleteListener(activity,
						new OnCompleteListener<GoogleSignInAccount>() {
							@Override
							public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
								// Both outcomes go to overridable activity hooks, whose base
								// bodies are empty.
								if (task.isSuccessful()) {
									activity.onSignInSucceeded();
								} else {
									// Player will need to sign-in explicitly using via UI.
									activity.onSignInFailed();
								}
							}
						});

			}
		}catch(Exception e){
			// Any exception here is swallowed, and its stack trace is printed only in debug mode.
			if (isDebugMode){
				e.printStackTrace();
			}
		}
	}

	/**
	 * サインアウト（処理なし）
	 */
	public static void signOut(){
	}

	/**
	 * サインイン画面を表示
	 */
	public static void startSignInIntent(){
		try {
			GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
			GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOption);
			Intent intent = signInClient.getSignInIntent();
			// The result comes back to the activity's onActivityResult tagged with RC_SIGN_IN.
			activity.startActivityForResult(intent, RC_SIGN_IN);

		}catch(Exception e){
			if (isDebugMode){
				e.printStackTrace();
			}
		}
	}

	//ハイスコア送信
	public static boolean submitScore(int leaderboardId, int score){
		try {

			// In silence mode nothing is sent, yet the method still returns true.
			if (!isGoogleServiceSilence){
				// The resource ID is resolved to the leaderboard's string ID first. An unknown
				// resource throws, so the method returns false. A failed network submit gives no
				// exception, so the method still returns true.
				Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
					.submitScore(resources.getString(leaderboardId), score);
					
			}
		}catch(Exception e){
			if (isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * ランキング表示
	 */
	public static boolean showLeaderboards(){
		try {
			if (!isGoogleServiceSilence){
				// The intent arrives asynchronously; the leaderboard screen is opened only on
				// success, and a failed task has no listener, so nothing is shown.
				Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
						.getAllLeaderboardsIntent()
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
							}
						});
			}
		}catch(Exception e){
			if (isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * ランキング表示
	 * @param leaderboardId ランキングのリソースID
	 */
	public static boolean showLeaderboards(int leaderboardId) {
		try {
			if (!isGoogleServiceSilence) {
				// Same as the list version but opens one board, whose string ID comes from the
				// given resource.
				Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
						.getLeaderboardIntent(resources.getString(leaderboardId))
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
							}
						});
			}
		}catch(Exception e){
			if (isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}


	/**
	 * 実績の更新
	 * @param achievementId 実績のリソースID
	 */
	public static boolean unlock(int achievementId) {

		try {
			if (!isGoogleServiceSilence) {
				// Unlocks the achievement whose string ID is stored in the given resource; as with
				// scores, only exceptions thrown at once give false.
				Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
						.unlock(resources.getString(achievementId));
			}
		}catch(Exception e){
			if (isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 *実績の進捗状況の更新
	 * @param achievementId 実績のリソースID
	 * @param numSteps 更新する進捗数
	 */
	public static boolean increment(int achievementId, int numSteps){
		try {
			if (!isGoogleServiceSilence) {
				// Adds numSteps to an incremental achievement's progress, e.g. increment(id, 1)
				// once per cleared stage.
				Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
						.increment(resources.getString(achievementId), numSteps);
			}
		}catch(Exception e){
			if (isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 *実績表示
	 */
	public static boolean showAchievements(){
		try {
			if (!isGoogleServiceSilence) {
				// The achievements screen opens through the same asynchronous success-only path as
				// the leaderboards.
				Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
						.getAchievementsIntent()
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
							}
						});
			}
		}catch(Exception e){
			if (isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	//End of Google


	/**
	 * パッケージのバージョンコードを返す
	 * @return バージョンコード
	 */
    public static int getVersionCode(){
        PackageManager pm = activity.getPackageManager();
        // If the package lookup throws NameNotFoundException, 0 is returned.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

	/**
	 * パッケージのバージョン名を返す
	 * @return バージョン名
	 */
    public static String getVersionName(){
        PackageManager pm = activity.getPackageManager();
        // If the package lookup throws NameNotFoundException, the empty string is returned.
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }

	/**
	 * エラーダイアログを表示
	 */
	public static void showErrorDialog() {
		// The flag is set before posting, so later calls return at once; nothing here resets it,
		// so the dialog appears at most once.
		if (isShowedErrorDialog) {
			return;
		}
		isShowedErrorDialog = true;

	    handler.post(new Runnable() {
	        @Override
	        public void run() {
	    	    // Both OK and cancel finish the activity, whose onDestroy then ends the process.
	    	    OnClickListener okListener = new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				activity.finish();
	    			}
	    		};

	    		OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
	    			@Override
	    			public void onCancel(DialogInterface dialog) {
	    				activity.finish();
	    			}
	    		};

				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setPositiveButton(resources.getString(R.string.msg_ok), okListener);
				alert.setOnCancelListener(cancelListener);
				// The message joins the error and restart strings with a newline.
				alert.setMessage(resources.getString(R.string.msg_error) + "\n" + resources.getString(R.string.msg_restart));
				alert.show();
	        }
	    });
	}




}
