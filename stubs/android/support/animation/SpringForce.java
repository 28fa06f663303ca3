/* Stand-in for support-dynamic-animation 28.0.0 (android.support.animation; not served by any registry reached here):
   only what the app calls (SpringAnimation.getSpring(), stiffness, dampingRatio). */
package android.support.animation;

public final class SpringForce {
    private float stiffness = 1500f;
    private float dampingRatio = 0.5f;
    private float finalPosition;

    public float getStiffness() {
        return stiffness;
    }

    public void setStiffness(float stiffness) {
        this.stiffness = stiffness;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public void setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
    }

    public float getFinalPosition() {
        return finalPosition;
    }

    public void setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
    }
}
