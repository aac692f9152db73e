/*
 * Builds an AnimationSet for a numbered entrance effect: fade in, grow from zero size around a
 * chosen pivot, or rotate. Numbers other than 1 to 7 return an empty set. Case 2 staggers its
 * start by the index, while the other cases start at the current animation time.
 */
package com.brimevik.qcontact.Utility;

import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class AnimationUtility {
	public static AnimationSet createAnimation (int animationNo,Rect targetRect,Rect parentRect,int index) {
			  int type = animationNo;

          // false lets each child keep its own interpolator instead of sharing the set's.
          AnimationSet set = new AnimationSet(false);

          AlphaAnimation alpha;

          switch (type) {
          case 1: // FadeIn
                   alpha = new AlphaAnimation(0, 1);
                   alpha.setDuration(500);
                   alpha.setInterpolator(new AccelerateDecelerateInterpolator());
                   // Pinning the start time to now starts the effect immediately instead of when
                   // the view is first drawn.
                   alpha.setStartTime(AnimationUtils.currentAnimationTimeMillis());
                   set.addAnimation(alpha);
                   break;
          case 2: // ScaleFromCenter
                   // The pivot is the centre of targetRect. Pivot pixels are measured from the
                   // animated view's own left and top, so targetRect must use those coordinates.
                   // Example: (100,40,300,140) gives pivot (200,90).
                   ScaleAnimation scale2 = new ScaleAnimation(0, 1, 0, 1,
                        targetRect.left + ((targetRect.right-targetRect.left)/2),
                        targetRect.top + ((targetRect.bottom-targetRect.top)/2));
                   scale2.setDuration(100);
                   scale2.setInterpolator(new AccelerateDecelerateInterpolator());
                   // Each index adds 30 ms of delay, so index 0 starts at once and index 3 starts
                   // after 90 ms. With a 100 ms duration, list items grow one after another.
                   scale2.setStartOffset(index*30);
                   set.addAnimation(scale2);
                   break;
          case 3: // ScaleFromTopLeft
                   ScaleAnimation scale3 = new ScaleAnimation(0, 1, 0, 1,
                        targetRect.left,
                        targetRect.top);
                   scale3.setDuration(300);
                   scale3.setInterpolator(new AccelerateDecelerateInterpolator());
                   scale3.setStartTime(AnimationUtils.currentAnimationTimeMillis());                   
                   set.addAnimation(scale3);
                   break;
          case 4: // ScaleFromTopLeft
           // Without pivot arguments the scale pivots at the view's top-left corner (0,0).
           ScaleAnimation scale4 = new ScaleAnimation(0, 1, 0, 1);
           scale4.setDuration(300);
           scale4.setInterpolator(new AccelerateDecelerateInterpolator());
           scale4.setStartTime(AnimationUtils.currentAnimationTimeMillis());                   
           set.addAnimation(scale4);
           break;
          case 5: // ScaleFromPaerntCenter
                    // Pivot is the centre of parentRect. For example, (0,0,480,800) gives
                    // (240,400).
                    ScaleAnimation scale5 = new ScaleAnimation(0, 1, 0, 1,
                        parentRect.left + ((parentRect.right-parentRect.left)/2),
                        parentRect.top + ((parentRect.bottom-parentRect.top)/2));

                   scale5.setDuration(300);
                   scale5.setInterpolator(new AccelerateDecelerateInterpolator());
                   scale5.setStartTime(AnimationUtils.currentAnimationTimeMillis());
                   set.addAnimation(scale5);
                   break;
          case 6: // RotateAndScaleFromParentCenter
                   // Rotation and scale below share the same pivot and 300 ms, so the view spins
                   // one full turn while it grows.
                   RotateAnimation rotate6 = new RotateAnimation(0, 360,
                        parentRect.left + ((parentRect.right-parentRect.left)/2),
                        parentRect.top + ((parentRect.bottom-parentRect.top)/2));

                   rotate6.setDuration(300);
                   rotate6.setInterpolator(new AccelerateDecelerateInterpolator());
                   rotate6.setStartTime(AnimationUtils.currentAnimationTimeMillis());
                   set.addAnimation(rotate6);

                   ScaleAnimation scale6 = new ScaleAnimation(0, 1, 0, 1,
                         parentRect.left + ((parentRect.right-parentRect.left)/2),
                         parentRect.top + ((parentRect.bottom-parentRect.top)/2));

                    scale6.setDuration(300);
                    scale6.setInterpolator(new AccelerateDecelerateInterpolator());
                    scale6.setStartTime(AnimationUtils.currentAnimationTimeMillis());
                    set.addAnimation(scale6);
                    break;
          case 7: // Rotate
                    // With no pivot, the quarter turn from 270 to 360 degrees turns about the
                    // view's top-left corner.
                    RotateAnimation rotate7 = new RotateAnimation(270, 360);
                    rotate7.setDuration(300);
                    rotate7.setInterpolator(new AccelerateDecelerateInterpolator());
                    rotate7.setStartTime(AnimationUtils.currentAnimationTimeMillis());
                    set.addAnimation(rotate7);
                    break;
          // The set is returned with no animations.
          default:
                    break;
      }

          return set;
          }
	

		
}
