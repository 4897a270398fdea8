/*
 * Ties the game's asset, audio, settings and sign-in handling to the Android activity lifecycle.
 * When the GL surface is created, assets are loaded the first time and reloaded afterwards, and
 * music restarts if it was playing at the last pause. onPause records that music state, pauses the
 * music and saves settings. A screenshot mode asks for external storage permission, and the answer
 * ends the process, with a relaunch scheduled if permission was granted. A successful sign-in
 * resubmits achievements and scores, then opens the view stored in act.
 */
package com.dalnenor.pj008.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj008.assets.Assets;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.screen.OpeningScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends AbstractActivity {

    public enum SignInAction { None, Leaderboards, Achievements }

    /**
     * Chooses which view opens after sign-in; both sign-in callbacks reset it to None.
     */
    public SignInAction act = SignInAction.None;

    /**
     * Set to false after the first full load and back to true if a reload fails, which forces a
     * full load.
     */
    boolean firstTimeCreate = true;
    /**
     * Written in onPause and read on surface re-creation, so music resumes only if it was playing
     * before.
     */
    boolean isPlayingOnPause = false;

    @Override
    protected AbstractScreen getStartScreen() {
        return new OpeningScreen();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // 再生成時はアセットを再読み込み.
        if (!firstTimeCreate) {
            try {
                Assets.reload();

                if (isPlayingOnPause) {
                    AstAudio.playMusic();
                }


            } catch (NullPointerException e) {
                // Reload failed, so the block below runs the full first-time load instead.
                firstTimeCreate = true;
            }
        }

        if (firstTimeCreate) {
            // Settings are loaded before assets, followed by achievement and score resubmission
            // and the reminder alarm.
            Settings.load(getFileIO());
            Assets.load();
            firstTimeCreate = false;

            // 再開時処理.
            Settings.submitAchievements();
            Settings.retrySubmitScore();

            Notification.setNotification();
        }

        // The current screen resumes only after its assets are available.
        getCurrentScreen().resume();
    }

    /**
     * 画面の再表示.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Info.isScreenShot) {
            try {
                int permissionCheck =
                        ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0 is the one matched in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * パーミッションリクエストレスポンス.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // 結果は許可されたの場合でもダメも終了.
            case 0:
                // If permission is granted, an RTC alarm relaunches MainActivity 100 ms later and
                // the process exits; if it is refused, the process just exits.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Restart App.
                    PendingIntent rebootPendingIntent = PendingIntent.getActivity(
                            this, 1, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
                    AlarmManager nextAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    nextAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, rebootPendingIntent);
                    System.exit(0);

                } else {
                    // 許可されないなのですぐに終了.
                    System.exit(0);
                }
                break;
        }
    }

    /**
     * 画面が非表示になる.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Assets are released only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()) {
            Assets.dispose();
        }

        if (AstAudio.music != null) {
            // This must be read before pauseMusic, because pausing changes what isPlaying reports.
            isPlayingOnPause = AstAudio.music.isPlaying();

        } else {
            isPlayingOnPause = false;
        }

        AstAudio.pauseMusic();

        // Settings are saved on every pause.
        Settings.save(getFileIO());
    }

    @Override
    public void onSignInSucceeded() {
        super.onSignInSucceeded();

        Settings.submitAchievements();
        Settings.retrySubmitScore();

        // Only Leaderboards and Achievements open a view; None just falls through to the reset.
        switch (act) {
        case Leaderboards:
            Info.showLeaderboards();
            break;
        case Achievements:
            Info.showAchievements();
            break;
        }
        act = SignInAction.None;
    }

    @Override
    public void onSignInFailed() {
        super.onSignInFailed();
        act = SignInAction.None;
    }

    public boolean isFirstTimeCreate() {
        return firstTimeCreate;
    }
}
