/*
 * Shows the first-run intro screen. It sets translated title, body and button text, sizes a
 * background image to the screen height, and pans that image back and forth. Because the pan
 * distance depends on the image's measured width, onCreate sizes the views and then waits for the
 * first layout before calling startBgScroll. The OK button records that the tour was seen, opens
 * MainFragmentActivity and finishes this activity. onDestroy cancels the endless pan.
 */
package dk.kk.bif.stemplet.apptour;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.kk.bif.stemplet.R;
import dk.taltaren.base.NBaseActivity;
import dk.taltaren.controllers.NScreenParameters;
import dk.taltaren.controllers.analytics.NGoogleAnalytics;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.facebook.NFacebookAds;

/**
 * This is used for the applications first intro where the user is told what the app is about
 */
public class AppTourActivity extends NBaseActivity {

    private ImageView backgroundIv; //Background image scrolling
    private TextView titleTv, bodyTv; //The title and the body text views. Filled with data
    private Button okBtn; //To go to the next part of the app

    private HorizontalScrollView hsv; //horizontal scroll view wrapping the background image view

    private float backgroundImgRatio = 0; //The width/height ratio of the background image

    private ValueAnimator scrollAnim; //The endless background scroll, cancelled when the tour is destroyed

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        hsv = (HorizontalScrollView) findViewById(R.id.activity_intro_hsv);
        backgroundIv = (ImageView) findViewById(R.id.activity_intro_iv);
        titleTv = (TextView) findViewById(R.id.activity_intro_title_tv);
        bodyTv = (TextView) findViewById(R.id.activity_intro_body_tv);
        okBtn = (Button) findViewById(R.id.activity_intro_ok_btn);

        titleTv.setText(App.getInstance().getData().getTranslation().apptourTitle);
        bodyTv.setText(App.getInstance().getData().getTranslation().apptourBody);
        okBtn.setText(App.getInstance().getData().getTranslation().utilOk);

        // The ratio stays 0 when there is no drawable or its intrinsic height is not positive,
        // which avoids a division by zero; the image and the scroll view then get a width of 0.
        if (backgroundIv != null && backgroundIv.getDrawable() != null

                && backgroundIv.getDrawable().getIntrinsicHeight() > 0)
            backgroundImgRatio = (float) backgroundIv.getDrawable().getIntrinsicWidth() / (float) backgroundIv.getDrawable().getIntrinsicHeight();

        // Both views fill the screen height at the image's aspect ratio. For example, a 2000×1000
        // drawable gives a ratio of 2.0, so a screenHeight of 1280 px gives a width of 2560 px.
        backgroundIv.getLayoutParams().width = (int) (NScreenParameters.screenHeight * backgroundImgRatio);
        backgroundIv.getLayoutParams().height = NScreenParameters.screenHeight;

        NGoogleAnalytics.trackView(this, "Intro");

        hsv.getLayoutParams().width = (int) (NScreenParameters.screenHeight * backgroundImgRatio);
        hsv.getLayoutParams().height = NScreenParameters.screenHeight;

        // Measured sizes exist only after layout, so the pan starts from the first global layout.
        // The listener removes itself first so that later layout passes don't start another
        // animation.
        hsv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onGlobalLayout() {
                        if (hsv != null) {
                            // Before Jelly Bean only the older removeGlobalOnLayoutListener name
                            // exists, which is why the version check and the NewApi suppression
                            // are needed.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                hsv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                hsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }

                        startBgScroll();
                    }
                });

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the shown flag before leaving. finish() takes the tour out of the back
                // stack, so Back from the main screen doesn't return to it.
                App.getInstance().setApptourHasBeenShown(true);
                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class));
                finish();

            }
        });

        NFontContainer.getInstance().setFont('b', new TextView[]{titleTv, okBtn});
        NFontContainer.getInstance().setFont('r', new TextView[]{bodyTv});
    }

    private void startBgScroll() {
        // The animated value runs from 0 to the image width minus the display width. For example,
        // a 2560 px image on a 720 px display pans 1840 px.
        int scrollWidth = backgroundIv.getMeasuredWidth() - getWindowManager().getDefaultDisplay().getWidth();

        scrollAnim = ValueAnimator.ofInt(0, scrollWidth);
        // Each pass takes 10 s, then reverses, until onDestroy, so the background pans back and forth.
        scrollAnim.setDuration(10000);
        scrollAnim.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnim.setRepeatMode(ValueAnimator.REVERSE);
        scrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Any exception from scrollTo is printed inside the frame callback instead of
                // propagating out of it.
                try {
                    hsv.scrollTo((Integer) animation.getAnimatedValue(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        scrollAnim.start();
    }

    @Override
    protected void onResume() {
        NFacebookAds.execute(this, getString(R.string.fb_app_id));
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // scrollAnim is still null if the activity is destroyed before the first layout started
        // the pan. Cancelling stops the infinite repeat from scrolling this activity's views after
        // destroy.
        if (scrollAnim != null)
            scrollAnim.cancel();
        super.onDestroy();
    }

}
