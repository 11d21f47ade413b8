package androidx.transition;

import android.view.View;

class r0_2 extends p0_2 {
  // cleared once the hidden View method turns out to be missing
  private static boolean tryHiddenSetLeftTopRightBottom = true;

  @Override
  public void e(View view, int left, int top, int right, int bottom) {
    if (tryHiddenSetLeftTopRightBottom) {
      try {
        // Once this throws NoSuchMethodError, tryHiddenSetLeftTopRightBottom stays false and
        // every later call leaves the view's bounds untouched.
        Api29Impl.setLeftTopRightBottom(view, left, top, right, bottom);
      } catch (NoSuchMethodError e) {
        tryHiddenSetLeftTopRightBottom = false;
      }
    }
  }

  abstract static class Api29Impl {
    static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
      view.setLeftTopRightBottom(left, top, right, bottom);
    }
  }

}
