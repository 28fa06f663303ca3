/* Stand-in for support-dynamic-animation 28.0.0 (android.support.animation; not served by any registry reached here):
   only what the app calls: SpringAnimation(view, TRANSLATION_Y, finalPosition), getSpring(), start(), cancel().
   The spring is played as an ObjectAnimator to the final position: the stiffer the spring, the shorter; the lower
   the damping ratio, the more it overshoots. */
package android.support.animation;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class SpringAnimation {
    public static final Property<View, Float> TRANSLATION_Y = View.TRANSLATION_Y;

    private final View view;
    private final Property<View, Float> property;
    private final SpringForce spring = new SpringForce();
    private ObjectAnimator animator;

    public SpringAnimation(View view, Property<View, Float> property, float finalPosition) {
        this.view = view;
        this.property = property;
        spring.setFinalPosition(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    public void start() {
        cancel();
        animator = ObjectAnimator.ofFloat(view, property, property.get(view), spring.getFinalPosition());
        animator.setDuration((long) (1000 * 2 * Math.PI / Math.sqrt(spring.getStiffness())));
        animator.setInterpolator(new OvershootInterpolator(2 * (1 - Math.min(1f, spring.getDampingRatio()))));
        animator.start();
    }

    public void cancel() {
        if (animator != null) animator.cancel();
    }
}
