/*
 * Wraps an ActivityOptions made by one of three static factories (custom, scale-up or thumbnail
 * scale-up animation), so callers can get the transition as a Bundle for starting an activity or
 * merge one set of options into another.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

class AnimationOptions {
    private final ActivityOptions options;

    public static AnimationOptions makeCustomAnimation(Context context, int enterAnim, int exitAnim) {
        ActivityOptions andCustomAnimation = ActivityOptions.makeCustomAnimation(context, enterAnim, exitAnim);
        return new AnimationOptions(andCustomAnimation);
    }

    public static AnimationOptions makeScaleUpAnimation(View source, int startX, int startY, int startWidth, int startHeight) {
        ActivityOptions andScaleAnimation = ActivityOptions.makeScaleUpAnimation(source, startX, startY, startWidth, startHeight);
        return new AnimationOptions(andScaleAnimation);
    }

    public static AnimationOptions makeThumbnailScaleUpAnimation(View v, Bitmap thumbnail, int startX, int startY) {
        ActivityOptions andThumbnailScaleUpAnimation = ActivityOptions.makeThumbnailScaleUpAnimation(v, thumbnail, startX, startY);
        return new AnimationOptions(andThumbnailScaleUpAnimation);
    }

    /**
     * This is private, so instances come only from the factories, and each one holds the
     * ActivityOptions that factory built.
     */
    private AnimationOptions(ActivityOptions src) {
        this.options = src;
    }

    public Bundle toBundle() {
        return this.options.toBundle();
    }

    /**
     * Delegates to ActivityOptions.update, which lays otherOptions' settings over this one's in
     * place. otherOptions must be non-null because its field is read directly.
     */
    public void update(AnimationOptions otherOptions) {
        this.options.update(otherOptions.options);
    }
}
