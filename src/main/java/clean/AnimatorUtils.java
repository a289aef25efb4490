/*
 * Builds float ObjectAnimators for a typed Property. A null target is logged with its stack trace
 * and then rethrown, so it never reaches ObjectAnimator.ofFloat.
 */
package clean;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.util.Property;

public class AnimatorUtils {
    public static <T> ObjectAnimator createFloatAnimator(T object, Property<T, Float> property, float... values) {
        if (object == null) {
            RuntimeException runtimeException = new RuntimeException();
            Log.i("LauncherAnimUtils", "[catch]", runtimeException);
            throw runtimeException;
        }
        return ObjectAnimator.ofFloat(object, property, values);
    }
}
