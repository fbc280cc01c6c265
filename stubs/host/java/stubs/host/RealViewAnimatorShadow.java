/*
 * Part of the start's host (not the app): a shadow for android.widget.ViewAnimator with no
 * @Implementation methods, so Android's own ViewAnimator runs. Robolectric's default shadow keeps the
 * shown child in a field of its own, which ViewSwitcher.getNextView() never reads, so the app's
 * image switchers loaded into their hidden child every other flip.
 */
package stubs.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class RealViewAnimatorShadow extends ShadowViewGroup {
}
