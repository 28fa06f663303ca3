// Stand-in for LikeButton's OnAnimationEndListener (com.like, not served by any registry).
package com.like;

public interface OnAnimationEndListener {
    void onAnimationEnd(LikeButton likeButton);
}
