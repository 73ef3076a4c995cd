/*
 * Provides a section whose title row toggles a content area open and closed with animation. The
 * constructor inflates the frame, lets subclasses put content into the container through
 * inflateContent, then binds the views. In the collapsed state, the container is pulled up by a
 * negative top margin equal to its measured height, and expanding animates that margin back to
 * zero. Each transition also animates the title's color and scale and the title background, and
 * the expanded flag records the current state.
 */
package com.valvilor.src.ui.views.question;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;

public class CollapsibleView extends RelativeLayout {

    /**
     * Title scale while collapsed. For example, a 200px-wide title is drawn at 175px and grows to
     * full size on expand.
     */
    public static final float COLLAPSED_SCALE_VALUE = 0.875f;
    public static final float EXPANDED_SCALE_VALUE = 1.0f;

    /**
     * ObjectAnimator resolves these names to setTextColor, setScaleX and setScaleY on the title
     * TextView.
     */
    public static final String PROPERTY_TEXT_COLOR = "textColor";
    public static final String PROPERTY_SCALE_X = "scaleX";
    public static final String PROPERTY_SCALE_Y = "scaleY";

    /**
     * Assigned by the generated binder after inflateContent. containerLayout is also set earlier
     * by inflateContent, so subclasses can fill it before binding happens.
     */
    @Bind(R.id.title) TextView titleTv;
    @Bind(R.id.container) FrameLayout containerLayout;
    @Bind(R.id.title_container) View titleContainer;
    /**
     * Sections start collapsed. Only expand and collapse change this flag.
     */
    private boolean expanded = false;

    /**
     * Both colors are set only in initState, which runs whenever content is set.
     */
    private int collapsedColor;
    private int expandedColor;

    public CollapsibleView(Context context) {
        this(context, null);
    }

    public CollapsibleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The frame must be inflated before inflateContent looks up the container. Because this runs
     * inside the super constructor, subclass overrides execute before the subclass's own field
     * initializers and constructor body.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_collapsable, this);
        inflateContent(context);
        // In the layout editor, titleTv and titleContainer stay unbound.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    /**
     * The container is resolved by hand here because subclasses call setContentView from this
     * hook, before ButterKnife has bound anything.
     */
    protected void inflateContent(Context context) {
        containerLayout = findViewById(R.id.container);
    }

    @OnClick(R.id.title)
    void onClick() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void setTitle(int res) {
        titleTv.setText(res);
    }

    public void setTitle(String text) {
        titleTv.setText(text);
    }

    /**
     * Replaces any existing content, then recomputes the hidden offset for the new content.
     */
    public void setContentView(int res) {
        containerLayout.removeAllViews();
        inflate(getContext(), res, containerLayout);
        initState();
    }

    public void setContentView(View view) {
        containerLayout.removeAllViews();
        containerLayout.addView(view);
        initState();
    }

    protected void initState() {
        // The content is measured to learn its height, and the container is then pulled up by that
        // height. For example, 240px of content gives topMargin -240, so it starts collapsed.
        containerLayout.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams lp = (LayoutParams) containerLayout.getLayoutParams();
        lp.topMargin = -containerLayout.getMeasuredHeight();
        containerLayout.setLayoutParams(lp);

        collapsedColor = getContext().getResources().getColor(R.color.survey_text_color);
        expandedColor = ColorsPicker.getInstance().getPrimaryAppColor();
    }

    /**
     * Returns the single content child, or null when the container is empty.
     */
    public View getContentView() {
        return containerLayout.getChildAt(0);
    }

    /**
     * Does nothing when already expanded.
     */
    public void expand() {
        if (!isExpanded()) {
            expanded = true;
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.collapsible_title_background_out);
            animator.setTarget(titleContainer);
            animator.start();

            // ArgbEvaluator blends each color channel separately. Plain integer interpolation of
            // packed ARGB values would pass through unrelated colors.
            final ObjectAnimator colorAnim = ObjectAnimator.ofInt(titleTv, PROPERTY_TEXT_COLOR,  collapsedColor, expandedColor);
            colorAnim.setEvaluator(new ArgbEvaluator());
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(titleTv, PROPERTY_SCALE_X, COLLAPSED_SCALE_VALUE, EXPANDED_SCALE_VALUE);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(titleTv, PROPERTY_SCALE_Y, COLLAPSED_SCALE_VALUE, EXPANDED_SCALE_VALUE);

            AnimatorSet set = new AnimatorSet();
            set.setTarget(titleTv);
            set.playTogether(colorAnim, scaleXAnim, scaleYAnim);
            set.setDuration(300);
            set.start();

            // Must become visible before sliding, because collapse leaves the container GONE.
            containerLayout.setVisibility(View.VISIBLE);

            // The target equals the current height, so the margin ends at 0. For example, with
            // height 240 and topMargin -240, the delta is 240 - 240 + 240 = 240, and the margin
            // goes from -240 to 0.
            ExpandAnimation expandAnim = new ExpandAnimation(containerLayout, containerLayout.getHeight());
            expandAnim.setDuration(300);
            containerLayout.startAnimation(expandAnim);

        }
    }

    /**
     * Reached only through the title click handler.
     */
    private void collapse() {
        if (isExpanded()) {
            expanded = false;
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.collapsible_title_background_in);
            animator.setTarget(titleContainer);
            animator.start();

            final ObjectAnimator colorAnim = ObjectAnimator.ofInt(titleTv, PROPERTY_TEXT_COLOR,  expandedColor, collapsedColor);
            colorAnim.setEvaluator(new ArgbEvaluator());
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(titleTv, PROPERTY_SCALE_X, EXPANDED_SCALE_VALUE, COLLAPSED_SCALE_VALUE);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(titleTv, PROPERTY_SCALE_Y, EXPANDED_SCALE_VALUE, COLLAPSED_SCALE_VALUE);

            AnimatorSet set = new AnimatorSet();
            set.setTarget(titleTv);
            set.playTogether(colorAnim, scaleXAnim, scaleYAnim);
            set.setDuration(300);
            set.start();

            // With a target of 0 from a fully open state at height 240, the delta is 0 - 240 - 0 =
            // -240, so the margin slides from 0 to -240.
            ExpandAnimation expandAnim = new ExpandAnimation(containerLayout, 0);
            expandAnim.setDuration(300);
            expandAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    containerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            containerLayout.startAnimation(expandAnim);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Slides a view by animating its top margin from the value captured at construction to
     * toHeight minus the view's starting height.
     */
    private class ExpandAnimation extends Animation {
        private final View view;
        private final int startTopMargin;
        private final int deltaTopMargin;
        private final int startHeight;

        public ExpandAnimation(View view, int toHeight) {
            this.view = view;
            this.startTopMargin = ((LayoutParams) view.getLayoutParams()).topMargin;
            this.startHeight = view.getHeight();
            // The final margin is startTopMargin + delta = toHeight - startHeight.
            this.deltaTopMargin =  toHeight - startHeight - startTopMargin;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            // Each frame writes the interpolated margin and reassigns the params, which triggers a
            // new layout pass.
            params.topMargin = (int) (startTopMargin + (deltaTopMargin * interpolatedTime));
            view.setLayoutParams(params);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
