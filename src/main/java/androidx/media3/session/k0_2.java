/*
 * Defers releasing a MediaController until run is called, so the release can be posted to another
 * thread or executor.
 */
package androidx.media3.session;

public final class k0_2 implements Runnable {
    public final int a;
    public final MediaController b;

    @Override
    public final void run() {
        this.b.release();
    }

    public k0_2(MediaController mediaController, int kind) {
        this.a = kind;
        this.b = mediaController;
    }
}
