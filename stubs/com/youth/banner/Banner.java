// Stand-in for youth Banner 1.x's Banner (not served by any registry): a FrameLayout showing one ImageView per image in a ViewPager, with dot indicator, click listener and autoplay.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link #start()} makes one ImageView per image through the ImageLoader (createImageView, then
 * displayImage(context, path, imageView)), pages them in a ViewPager, and draws a row of dots
 * (mIndicatorWidth x mIndicatorHeight) for BannerConfig.CIRCLE_INDICATOR. Clicking an image calls
 * OnBannerListener.OnBannerClick(position). Autoplay moves to the next image every delayTime ms
 * (wrapping to the first) on the main-thread Handler; it pauses while the banner is touched or detached.
 */
public class Banner extends FrameLayout {
    private static final int DEFAULT_DELAY_TIME = 2000;
    private static final int INDICATOR_SELECTED_COLOR = 0xFFFFFFFF;
    private static final int INDICATOR_UNSELECTED_COLOR = 0x88FFFFFF;

    // Set by the app through reflection (ReflectionUtil.setValue(banner, "mIndicatorWidth", ...)) before start().
    private int mIndicatorWidth;
    private int mIndicatorHeight;

    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private int delayTime = DEFAULT_DELAY_TIME;
    private boolean autoPlay = true;
    private int offscreenPageLimit = 1;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    private final BannerViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1) {
                // Unlike Banner 1.x, which pads its pages with extra copies at each end so it can
                // loop without a visible jump, this stub has exactly one page per image. After the
                // last image it goes back to page 0, and the false second argument makes that a
                // jump with no animation. For example, with 3 images, item 2 goes to (2 + 1) % 3 =
                // 0 without scrolling.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicatorWidth = dp(6);
        mIndicatorHeight = dp(6);

        viewPager = new BannerViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    // ---- configuration (chainable) ----

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        this.offscreenPageLimit = limit;
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setViewPagerIsScroll(boolean isScroll) {
        viewPager.scrollable = isScroll;
        return this;
    }

    // ---- showing ----

    public Banner start() {
        stopAutoPlay();
        imageViews.clear();
        Context context = getContext();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : null;
            if (imageView == null) {
                imageView = new ImageView(context);
            }
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(imageView);
            if (imageLoader != null) {
                imageLoader.displayImage(context, imageUrls.get(i), imageView);
            }
        }
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setAdapter(new BannerPagerAdapter(new ArrayList<>(imageViews)));
        buildIndicator();
        selectIndicator(viewPager.getCurrentItem());
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        playing = true;
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        int count = imageViews.size();
        // This stub only ever draws the circle dots and hides the indicator for every other style.
        // Banner 1.x also draws its number and title indicators for the other BannerConfig styles.
        if (bannerStyle != BannerConfig.CIRCLE_INDICATOR || count <= 1) {
            indicator.setVisibility(GONE);
            return;
        }
        int margin = dp(3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(INDICATOR_UNSELECTED_COLOR);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            indicator.addView(dot, lp);
        }
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // Any gravity other than BannerConfig.RIGHT, BannerConfig.LEFT included, centres the dots
        // in this stub. Banner 1.x places the indicator at the left for LEFT.
        lp.gravity = indicatorGravity == BannerConfig.RIGHT
                ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = dp(10);
        lp.rightMargin = indicatorGravity == BannerConfig.RIGHT ? dp(10) : 0;
        indicator.setLayoutParams(lp);
        indicator.setVisibility(VISIBLE);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground())
                    .setColor(i == position ? INDICATOR_SELECTED_COLOR : INDICATOR_UNSELECTED_COLOR);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoPlayTask);
                handler.postDelayed(autoPlayTask, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(autoPlayTask);
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static class BannerViewPager extends ViewPager {
        boolean scrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }

    private static class BannerPagerAdapter extends PagerAdapter {
        private final List<ImageView> views;

        BannerPagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
