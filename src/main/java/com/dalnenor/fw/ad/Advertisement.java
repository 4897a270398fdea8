/*
 * Decides whether ads may run by asking the Google consent SDK for the user's consent status, and
 * shows its consent form when the user is inside the EEA or the location is unknown. Once consent
 * is personalized or non-personalized, it sets up AdMob, puts a bottom-centred banner over the
 * activity content and prepares an interstitial. Outside the EEA, consent is treated as
 * personalized. The shared fields checkRet, isInited and state gate every later call, so the
 * pause, resume and interstitial methods do nothing until initAd has succeeded. Info.isAdSilence
 * switches all of it off, and initAd sets that flag itself when setup throws.
 */
package com.dalnenor.fw.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalnenor.fw.Info;
import com.dalnenor.pj008.main.R;

import java.net.MalformedURLException;
import java.net.URL;

public class Advertisement {
    /**
     * Read once, when the class is first used, so Info.resources must already be set. split with
     * limit 0 drops trailing empty entries, so a trailing comma adds no empty test device.
     */
    private static final String[] TEST_DEVICE = Info.resources.getString(R.string.admob_test_device).split(",", 0);
    private static final String APP_ID = Info.resources.getString(R.string.admob_app_id);
    private static final String BANNER_ID = Info.resources.getString(R.string.admob_banner);
    private static final String INTERSTITIAL_ID = Info.resources.getString(R.string.admob_interstitial);
    private static final String REWARD_ID = Info.resources.getString(R.string.admob_reward);

    private AdView adMobView;
    private LinearLayout layout;
    public InterstitialAd interstitial;
    private ConsentForm form;
    /**
     * The consent decision that gates initAd; makeAdRequest also reads it to choose between
     * personalized and non-personalized requests.
     */
    private ConsentStatus checkRet = ConsentStatus.UNKNOWN;
    private boolean isInited = false;//AdMobの初期化が成功したかどうか
    public boolean isEnabledBanner = true;
    public boolean isEnabledInterstitial = true;
    /**
     * Makes the first successful banner load request a relayout only once, even if initAd later
     * rebuilds the banner.
     */
    private boolean isAdInitView = false;

    /**
     * Set to true only when the update succeeds and the user is in or may be in the EEA; failures
     * and non-EEA users clear it.
     */
    public boolean isEnabledAgreeButton;
    private boolean isAgreeFormShow;

    public Advertisement() {
        // Asks without forcing the form, so users who already answered go straight to initAd;
        // calling checkGDPR(true) later shows the form again.
        checkGDPR(false);
    }

    public void checkGDPR(boolean isAgreeFormShow) {
        if (Info.isAdSilence) {
            return;
        }

        // Kept on the instance because the listener runs later and reads
        // Advertisement.this.isAgreeFormShow rather than the parameter.
        this.isAgreeFormShow = isAgreeFormShow;

        ConsentInformation consentInformation = ConsentInformation.getInstance(Info.activity);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
                ConsentInformation ac = ConsentInformation.getInstance(Info.activity.getApplicationContext());
                if (ac.isRequestLocationInEeaOrUnknown()) {
                    //通常のEEA内です。申請時に利用規約を表示し同意が必要です。
                    isEnabledAgreeButton = true;
                    // Example: a stored PERSONALIZED status with isAgreeFormShow true becomes
                    // UNKNOWN here, so the form is loaded instead of starting ads.
                    checkRet = Advertisement.this.isAgreeFormShow ? ConsentStatus.UNKNOWN : status;//同意フォームを表示する場合は状態を未確定として扱う
                    switch (checkRet) {
                        case PERSONALIZED:
                        case NON_PERSONALIZED:
                            initAd();
                            break;

                        case UNKNOWN:
                        default:
                            // form must be assigned before load(), because onConsentFormLoaded
                            // calls form.show() through this field.
                            form = makeConsentForm(Info.activity);
                            form.load();//フォームロード。FormListenerのonConsentFormLoaded実行。

                            break;
                    }
                } else {
                    //EEA圏外なので同意取得の必要はない。
                    isEnabledAgreeButton = false;
                    checkRet = ConsentStatus.PERSONALIZED;
                    initAd();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                isEnabledAgreeButton = false;
                // With UNKNOWN stored, initAd and the public ad methods stay inactive until
                // checkGDPR succeeds.
                checkRet = ConsentStatus.UNKNOWN;
            }
        });
    }

    private ConsentForm makeConsentForm(Context activity) {
        // If the URL cannot be parsed, privacyUrl stays null and that null is passed to the form
        // builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/pp?authuser=0");

        } catch (MalformedURLException e) {
        }

        return new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();//FormロードできたのでForm表示。FormListenerのonConsentFormClosed実行
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (userPrefersAdFree) {
                            //広告なしを希望された場合はアプリ終了のダイアログを表示
                            Info.handler.post(new Runnable(){
                                public void run() {
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog cannot be cancelled, so its only way out
                                            // ends the whole process.
                                            System.exit(0);
                                        }
                                    };

                                    AlertDialog.Builder builder = new AlertDialog.Builder(Info.activity);
                                    builder.setPositiveButton(Info.resources.getString(R.string.msg_ok), listener);
                                    builder.setMessage(Info.resources.getString(R.string.msg_exit_app));
                                    builder.setCancelable(false);

                                    builder.show();




                                }
                            });

                        } else {
                            checkRet = consentStatus;
                            switch (checkRet) {
                                case PERSONALIZED:
                                case NON_PERSONALIZED:
                                    initAd();
                                    break;
                                default:
                                    // Any other answer, such as UNKNOWN, leaves ads uninitialised
                                    // and hides the agree button.
                                    isEnabledAgreeButton = false;
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        isEnabledAgreeButton = false;
                        checkRet = ConsentStatus.UNKNOWN;
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

    }

    private void initAd() {
        if (Info.isAdSilence) {
            return;
        }

        if (checkRet == ConsentStatus.PERSONALIZED || checkRet == ConsentStatus.NON_PERSONALIZED) {
            try {
                // A later answer to the consent form replaces the banner overlay built before.
                if (layout != null) {
                    adMobView.destroy();
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }

                // MobileAds is initialised before any AdView or InterstitialAd is created below.
                MobileAds.initialize(Info.activity, APP_ID);
                MobileAds.setAppVolume(0.5f);

                adMobView = new AdView(Info.activity);
                adMobView.setAdSize(AdSize.BANNER);
                adMobView.setAdUnitId(BANNER_ID);

                adMobView.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        if (!isAdInitView) {
                            // requestLayout on Info.glGraphics runs after the first banner
                            // arrives, then never again for this instance.
                            Info.glGraphics.requestLayout();
                            isAdInitView = true;
                        }
                    }

                    public void onAdFailedToLoad(int errorCode) {
                    }

                    public void onAdClosed() {
                        adMobView.clearFocus();
                    }
                });

                layout = new LinearLayout(Info.activity);
                layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                layout.addView(adMobView);
                // The overlay fills the whole content area, and its gravity keeps the banner at
                // the bottom centre on top of the existing views.
                Info.activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                adMobView.loadAd(makeAdRequest());

                // Starts as Running because the banner is visible now; loadResume acts only after
                // loadStop has set Idle.
                state = State.Running;

                interstitial = new InterstitialAd(Info.activity);
                interstitial.setAdUnitId(INTERSTITIAL_ID);

                // Set only after both the banner and the interstitial exist, so every method that
                // checks isInited can use them.
                isInited = true;

                loadInterstitial();
            } catch(Exception e) {
                // Any failure during setup silences ads for the rest of the app through the shared
                // flag.
                Info.isAdSilence = true;
            }
        }
    }

    public void loadResume() {
        if (Info.isAdSilence || !isEnabledBanner || !isInited) {
            return;
        }

        // View changes are posted to Info.handler instead of being made on the caller's thread.
        Info.handler.post(new Runnable() {
            public void run() {
                // The Idle check stops repeated calls from resuming the banner twice.
                if (state == State.Idle) {
                    layout.setVisibility(View.VISIBLE);
                    adMobView.resume();
                    state = State.Running;
                }
            }
        });
    }

    public void loadStop() {
        if (Info.isAdSilence || !isInited) {
            return;
        }

        Info.handler.post(new Runnable() {
            public void run() {
                adMobView.pause();
                layout.setVisibility(View.INVISIBLE);
                state = State.Idle;
            }
        });
    }

    /** Every request, banner and interstitial, carries the test devices and follows the consent answer. */
    private AdRequest makeAdRequest() {
        AdRequest.Builder adReqBuilder = new AdRequest.Builder();
        for (String testDevice : TEST_DEVICE) {
            adReqBuilder.addTestDevice(testDevice);
        }

        // The AdMob extra npa=1 marks the request as non-personalized; personalized consent sends
        // no extra.
        if (checkRet == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adReqBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return adReqBuilder.build();
    }

    public void loadInterstitial(){
        if (Info.isAdSilence || !isEnabledInterstitial || !isInited) {
            return;
        }

        Info.handler.post(new Runnable() {
            public void run() {
                // A load is skipped while one is already loaded or still loading, so repeated
                // calls do not start duplicate requests.
                if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                    interstitial.loadAd(makeAdRequest());
                }
            }
        });
    }

    /**
     * An interstitial is shown with probability 1/denominator; with the default 4, nextInt(4)==0
     * gives a 25% chance.
     */
    private int denominator = 4;
    private int skipCnt = 0;
    public void showInterstitial(final int denominator) {
        if (Info.isAdSilence || !isEnabledInterstitial || !isInited) {
            return;
        }

        // Stored for the posted Runnable. Random.nextInt requires a positive bound, so denominator
        // must be at least 1.
        this.denominator = denominator;

        Info.handler.post(new Runnable() {
            public void run() {
                // Trace: after a show, skipCnt is 2; the next two calls take the else branch and
                // count it down to 0, so the third call is the first one that can show again. When
                // an ad is loaded, skipCnt is 0 and the draw misses, nothing changes. When no ad
                // is loaded, skipCnt keeps falling below 0, which still permits a show.
                if (interstitial.isLoaded() && skipCnt <= 0) {
                    if (Info.rand.nextInt(Advertisement.this.denominator) == 0) {
                        //ロード完了しているので表示
                        interstitial.show();

                        //連続表示回避
                        skipCnt = 2;
                    }

                } else {
                    //ロードできていないので次回のためにロード実行
                    if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                        // loadInterstitial posts a further Runnable, so the load starts after this
                        // one finishes.
                        loadInterstitial();
                    }

                    //回数消費
                    skipCnt--;

                    if (Info.isDebugMode) {
                        Info.showToast("can't show interstitial.", Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    }
                }
            }
        });
    }

    enum State {
        Running,
        Idle;
    }
    /**
     * Idle until initAd marks the banner as Running.
     */
    private State state = State.Idle;

    public void onPause() {
        if (Info.isAdSilence || !isInited) {
            return;
        }

        if (adMobView != null) {
            adMobView.pause();
        }
    }

    public void onResume() {
        if (Info.isAdSilence || !isInited) {
            return;
        }

        // The banner resumes only while isEnabledBanner is set, matching loadResume; onPause
        // pauses it either way.
        if (adMobView != null && isEnabledBanner) {
            adMobView.resume();
        }
    }

    public void onDestroy() {
        if (Info.isAdSilence) {
            return;
        }

        // No isInited check is made here; the null check alone decides whether a banner exists to
        // destroy.
        if (adMobView != null) {
            adMobView.destroy();
        }
    }

}
