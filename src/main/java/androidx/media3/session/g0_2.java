/*
 * Defers the release of a MediaController to whatever runs this Runnable; the type is stored, but
 * every value, 0 or otherwise, ends in the same release call.
 */
package androidx.media3.session;

public final class g0_2 implements Runnable {
  public final int a;
  public final MediaController b;

  public g0_2(MediaController mediaController, int type) {
    this.a = type;
    this.b = mediaController;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int type = this.a;
    MediaController mediaController = this.b;
    switch (type) {
      case 0:
        mediaController.release();
        return;
      default:
        mediaController.release();
        return;
    }
  }
}
