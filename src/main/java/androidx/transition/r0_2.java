package androidx.transition;

import android.view.View;

class r0_2 extends p0_2 {
  // cleared once the hidden View method turns out to be missing
  private static boolean g = true;

  @Override
  public void e(View view, int left, int top, int right, int bottom) {
    if (g) {
      try {
        // Once this throws NoSuchMethodError, g stays false and every later call leaves the view's
        // bounds untouched.
        a_2.a(view, left, top, right, bottom);
      } catch (NoSuchMethodError e) {
        g = false;
      }
    }
  }

  abstract static class a_2 {
    static void a(View view, int left, int top, int right, int bottom) {
      view.setLeftTopRightBottom(left, top, right, bottom);
    }
  }

}
