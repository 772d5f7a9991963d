/*
 * Shows a non-negative integer as a row of split-flap digits, each digit slot being a vertical
 * LinearLayout with a top half and a bottom half built from per-digit drawables held in
 * NumberObject entries. Slots are created only in onMeasure, once a nonzero width is known, and
 * the stored number is then drawn without animation. setNumber splits the value into digits
 * starting from the ones place. On newer platforms each changed slot flips one step at a time
 * through chained scale animations; on older ones a Handler loop swaps images. Each slot's tag
 * always holds the digit its front images show, and every path reads and writes that tag.
 */
package dk.kk.bif.stemplet.util.widgets;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dk.kk.bif.stemplet.R;

import java.util.ArrayList;
import java.util.Random;

public class CustomCounterView extends LinearLayout {

    public static final String TAG = CustomCounterView.class.getSimpleName();

    /**
     * Indexed by digit value, so get(d) returns the images for digit d.
     */
    private ArrayList<NumberObject> numberResources = new ArrayList<>();
    /**
     * Its size sets how many digit slots are built and the share of the width each gets; the
     * constructor fills it with five zeros.
     */
    private ArrayList<NumberObject> numbersToShow = new ArrayList<>();

    /**
     * Index 0 is the ones digit. Because each slot is inserted at child position 0, it is also the
     * rightmost slot on screen.
     */
    private ArrayList<LinearLayout> numbersLayouts = new ArrayList<>();

    private boolean viewHasBeenMeasured = false;

    /**
     * Kept so a value set before measurement can be drawn once the slots exist.
     */
    private int number = 0;

    private final int TOP_ID = 1234;
    private final int BOTTOM_ID = 4321;
    /**
     * FRONT_ID and BEHIND_ID are reused in both halves, so lookups must go through the TOP_ID or
     * BOTTOM_ID frame first.
     */
    private final int FRONT_ID = 1111;
    private final int BEHIND_ID = 2222;
    private final int SHADOW_ID = 468821;

    private final long GINGERBREAD_NUMBER_UPDATE_DELAY = 70;

    private static final int EXPAND_DURATION = 50;
    private static final int COLLAPSE_DURATION = 100;
    private static final int DELAY_BETWEEN_SHIFTS = 0;

    public CustomCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setOrientation(HORIZONTAL);
            numberResources.add(new NumberObject(0,R.drawable.img_0_top,R.drawable.img_0_bottom));
            numberResources.add(new NumberObject(1,R.drawable.img_1_top,R.drawable.img_1_bottom));
            numberResources.add(new NumberObject(2,R.drawable.img_2_top,R.drawable.img_2_bottom));
            numberResources.add(new NumberObject(3,R.drawable.img_3_top,R.drawable.img_3_bottom));
            numberResources.add(new NumberObject(4,R.drawable.img_4_top,R.drawable.img_4_bottom));
            numberResources.add(new NumberObject(5,R.drawable.img_5_top,R.drawable.img_5_bottom));
            numberResources.add(new NumberObject(6,R.drawable.img_6_top,R.drawable.img_6_bottom));
            numberResources.add(new NumberObject(7,R.drawable.img_7_top,R.drawable.img_7_bottom));
            numberResources.add(new NumberObject(8,R.drawable.img_8_top,R.drawable.img_8_bottom));
            numberResources.add(new NumberObject(9, R.drawable.img_9_top, R.drawable.img_9_bottom));

            for (int i = 0; i < 5; i++) {
                numbersToShow.add(numberResources.get(0));
            }
        }

    }

    public void setNumber(int number, boolean animate) {
        this.number = number;

        // With five slots this is 10^5 - 1 = 99999. Before measurement there are no slots, the
        // loop does nothing, and onMeasure reapplies the stored number later.
        int maxNumber = (int) (Math.pow(10, numbersLayouts.size()) - 1);

        if (number > maxNumber) {
            number = maxNumber;
        }

        int remainingNumber = number;
        boolean oldTotalLargerThanZero = false;
        for (int i = 1; i < numbersLayouts.size() + 1; i++) {
            // Once any lower digit already shows a nonzero value, the flag stays true for every
            // higher digit in this call.
            if (getCurrentDigitNumber(i -1 ) > 0) {
                oldTotalLargerThanZero = true;
            }

            int numberToShow = remainingNumber % 10;
            // Example 472: the first pass shows 2 and leaves 47, the second shows 7 and leaves 4,
            // and the third shows 4.
            remainingNumber = (int) (number / Math.pow(10, i));

            if (animate) {
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    // The ones digit gets the most forced steps: with five slots it gets 50, the
                    // tens digit 40, and so on. This gives a spin from zero on first display,
                    // which is skipped once an old digit was nonzero.
                    int minimumCycles = (numbersLayouts.size() - (i - 1)) * 10;
                    if (minimumCycles == 0) {
                        minimumCycles = 10;
                    }
                    if (oldTotalLargerThanZero) {
                        minimumCycles = 0;
                    }
                    countToNumberStatic(i - 1, numberToShow, minimumCycles);
                } else
                {
                    animateToNumber(i - 1, numberToShow, getCurrentDigitNumber(i - 1));
                }
            } else {
                updateNumberLayout(i - 1, numberToShow);
            }
        }
    }

    private int getCurrentDigitNumber(int digit) {
        LinearLayout ll = numbersLayouts.get(digit);
        return (int) ll.getTag();
    }

    private void addNumbersToArray() {
        for (int i = 0; i < numbersToShow.size(); i++) {
            numbersLayouts.add(createNumberLayout(numbersToShow.get(i).getNumber()));
        }
    }

    /**
     * Stacks, in the top frame, the next digit's top image behind the current one's, with a shadow
     * above both. The bottom frame holds the current bottom image with the next bottom image
     * hidden over it, so a flip only needs to collapse the top front and reveal the bottom front.
     * The width is the measured width divided evenly among the slots, so this call needs a
     * completed measurement.
     */
    private LinearLayout createNumberLayout(int number) {
        int frontNumber  = number % 10;
        // The behind image is always the following digit, wrapping 9 to 0, because flips only ever
        // advance by one.
        int behindNumber = (frontNumber + 1) % 10;

        NumberObject frontItem = numberResources.get(frontNumber);
        NumberObject behindItem = numberResources.get(behindNumber);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(VERTICAL);

        ll.setTag(frontItem.getNumber());

        FrameLayout topFl = new FrameLayout(getContext());
        topFl.setId(TOP_ID);

        ImageView topBehindIv = new ImageView(getContext());
        topBehindIv.setBackgroundResource(behindItem.getTopImgRes());
        topBehindIv.setId(BEHIND_ID);

        ImageView topFrontIv = new ImageView(getContext());
        topFrontIv.setBackgroundResource(frontItem.getTopImgRes());
        topFrontIv.setId(FRONT_ID);

        FrameLayout topShadowFl = new FrameLayout(getContext());
        topShadowFl.setBackgroundResource(R.drawable.img_number_top_shadow);
        topShadowFl.setId(SHADOW_ID);

        FrameLayout bottomFl = new FrameLayout(getContext());
        bottomFl.setId(BOTTOM_ID);

        ImageView bottomBehindIv = new ImageView(getContext());
        bottomBehindIv.setBackgroundResource(frontItem.getBottomImgRes());
        bottomBehindIv.setId(BEHIND_ID);

        ImageView bottomFrontIv = new ImageView(getContext());
        bottomFrontIv.setBackgroundResource(behindItem.getBottomImgRes());
        bottomFrontIv.setId(FRONT_ID);

        // Height-to-width ratios of the drawables, used to scale each half's height to the
        // computed slot width.
        final float topDrawableRatio = (float) topFrontIv.getBackground().getIntrinsicHeight() / topFrontIv.getBackground().getIntrinsicWidth();
        final float bottomDrawableRatio = (float) bottomFrontIv.getBackground().getIntrinsicHeight() / bottomFrontIv.getBackground().getIntrinsicWidth();

        final int numberWidth = (int) ((float) getMeasuredWidth() / (float) numbersToShow.size());

        topFl.addView(topBehindIv);
        topFl.addView(topFrontIv);
        topFl.addView(topShadowFl);

        ll.addView(topFl);

        bottomFl.addView(bottomBehindIv);
        bottomFl.addView(bottomFrontIv);

        ll.addView(bottomFl);

        addView(ll, 0);

        // Layout params exist only after addView, so sizes are set after the views are attached.
        ll.getLayoutParams().width = numberWidth;

        topFl.getLayoutParams().width = numberWidth;
        topFl.getLayoutParams().height = (int) (numberWidth * topDrawableRatio);

        topFrontIv.getLayoutParams().width = numberWidth;
        topFrontIv.getLayoutParams().height = (int) (numberWidth * topDrawableRatio);

        bottomFrontIv.getLayoutParams().width = numberWidth;
        bottomFrontIv.setVisibility(INVISIBLE);

        bottomBehindIv.getLayoutParams().width = numberWidth;
        bottomBehindIv.getLayoutParams().height = (int) (numberWidth * bottomDrawableRatio);

        return ll;
    }

    /**
     * Rebinds an existing slot to a digit without animation. The value may be 10, as passed by the
     * stepping code, and is reduced mod 10, so 10 shows 0 in front and 1 behind.
     */
    private void updateNumberLayout(final int digit, int number) {
        int frontNumber  = number % 10;
        int behindNumber = (number + 1) % 10;

        NumberObject frontItem = numberResources.get(frontNumber);
        NumberObject behindItem = numberResources.get(behindNumber);

        LinearLayout ll = numbersLayouts.get(digit);

        ll.setTag(frontItem.getNumber());

        FrameLayout topFl = (FrameLayout) ll.findViewById(TOP_ID);

        ImageView topBehindIv = (ImageView) topFl.findViewById(BEHIND_ID);

        ImageView topFrontIv = (ImageView) topFl.findViewById(FRONT_ID);

        View topShadowView = topFl.findViewById(SHADOW_ID);

        FrameLayout bottomFl = (FrameLayout) ll.findViewById(BOTTOM_ID);

        ImageView bottomBehindIv = (ImageView) bottomFl.findViewById(BEHIND_ID);

        ImageView bottomFrontIv = (ImageView) bottomFl.findViewById(FRONT_ID);

        topBehindIv.setBackgroundResource(behindItem.getTopImgRes());
        topFrontIv.setBackgroundResource(frontItem.getTopImgRes());

        // Hides the bottom front again after a flip left it visible, so the current bottom image
        // shows.
        bottomFrontIv.setVisibility(INVISIBLE);
        bottomBehindIv.setBackgroundResource(frontItem.getBottomImgRes());
        bottomFrontIv.setBackgroundResource(behindItem.getBottomImgRes());

        // Keeps the top front image above the behind image and the shadow above both.
        topFrontIv.bringToFront();
        topShadowView.bringToFront();
    }

    /**
     * Advances the slot one digit every GINGERBREAD_NUMBER_UPDATE_DELAY ms until it shows
     * endNumber and at least extraCycles steps have run. Example: starting at 3 with end 3 and 10
     * extra cycles, it steps 4, 5, ... 9, 0, ... 3 and stops on the tenth run; starting at 3 with
     * end 5 and 0 extra cycles, it stops after two runs.
     */
    private void countToNumberStatic(final int digit, final int endNumber, final int extraCycles) {
        LinearLayout ll = numbersLayouts.get(digit);
        final int currentNumber = (int) ll.getTag();

        final Handler mHandler = new Handler();

        final Runnable mUpdater = new Runnable() {
            int numberToShow = currentNumber;
            int cycles = 0;
            @Override
            public void run() {
                cycles++;
                numberToShow++;
                updateNumberLayout(digit, numberToShow);
                // The value 10 was already drawn as 0 above; this brings the counter back into
                // 0..9 so the endNumber comparison can match.
                if (numberToShow > 9) {
                    numberToShow = 0;
                }

                if (numberToShow == endNumber && cycles >= extraCycles) {
                    mHandler.removeCallbacks(this);
                } else {
                    mHandler.postDelayed(this, GINGERBREAD_NUMBER_UPDATE_DELAY);
                }

            }
        };

        mHandler.postDelayed(mUpdater, DELAY_BETWEEN_SHIFTS);
    }

    /**
     * Performs one flip from the slot's current tag to the next digit, and then calls itself from
     * the expand listener until the tag equals endNumber. startNumber stays fixed across the
     * recursion, so the duration factor can tell the first and last steps apart.
     */
    private void animateToNumber(final int digit, final int endNumber, final int startNumber) {
        LinearLayout ll = numbersLayouts.get(digit);

        final int currentNumber = (int) ll.getTag();

        if (currentNumber != endNumber) {

            View topView = ll.findViewById(TOP_ID);

            final View topFrontView = topView.findViewById(FRONT_ID);

            View bottomView = ll.findViewById(BOTTOM_ID);

            final View bottomFrontIv = bottomView.findViewById(FRONT_ID);

            // The collapse squeezes the top front toward its bottom edge (pivot at 1.0 of its
            // height). The expand then grows the bottom front down from its top edge (pivot at 0),
            // which looks like one falling flap.
            final ScaleAnimation animCollapse = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            final ScaleAnimation animExpand = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

            float durationFactor = 1.0f;

            if (startNumber == currentNumber) {
                durationFactor = 1.5f;
            }

            // Later matches override earlier ones, so the flips slow down near the end. Example
            // from 3 to 6: the flip at 3 uses 1.5, the flip at 4 uses 1.25 and the flip at 5 uses
            // 2.5.
            if (currentNumber - startNumber == 1 || (startNumber == 9 && currentNumber == 0)) {
                durationFactor = 1.25f;
            } else if (endNumber - currentNumber == 2 || (endNumber == 0 && currentNumber == 8)) {
                durationFactor = 1.5f;
            } else if (endNumber - currentNumber == 1 || (endNumber == 0 && currentNumber == 9)) {
                durationFactor = 2.5f;
            }

            Random r = new Random();
            // Adds a random 0 to 1 so digits don't flip in lockstep. With factor 2.5 the collapse
            // lasts 250 to 350 ms and the expand 125 to 175 ms.
            float modifier = r.nextFloat() + durationFactor;

            animCollapse.setInterpolator(new AccelerateInterpolator());
            animCollapse.setDuration((long) (COLLAPSE_DURATION * modifier));
            // Holds the top front collapsed until the expand finishes, so the old top image
            // doesn't spring back.
            animCollapse.setFillAfter(true);

            animExpand.setInterpolator(new DecelerateInterpolator());
            animExpand.setDuration((long) (EXPAND_DURATION * modifier));

            animCollapse.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomFrontIv.startAnimation(animExpand);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animExpand.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bottomFrontIv.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Lets the top front show again now that it is rebound to the new digit.
                    animCollapse.setFillAfter(false);
                    // The slot shows the new digit before the next flip reads it.
                    updateNumberLayout(digit, currentNumber + 1);
                    animateToNumber(digit, endNumber, startNumber);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            topFrontView.startAnimation(animCollapse);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Runs once, after a pass has given a nonzero width, because createNumberLayout divides
        // that width among the slots. The edit-mode check matches the constructor, which leaves
        // the lists empty in the layout editor.
        if (!isInEditMode() && !viewHasBeenMeasured && getMeasuredWidth() > 0) {
            viewHasBeenMeasured = true;
            addNumbersToArray();
            setNumber(number, false);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
