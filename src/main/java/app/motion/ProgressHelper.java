/*
 * A ConstraintLayout helper reads two boolean flags from its styled XML attributes and stores a
 * progress value. When progress is set, the helper resolves the ids it references into the
 * parent's child views, caching them in the shared array and in referencedViews. If it references
 * no ids, it walks all of the parent's children instead.
 */
package app.motion;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.Styleables;

public final class ProgressHelper extends ConstraintHelper implements MultiTypeCallback.ProgressListener {
    // Flags read from the helper's styled XML attributes
    public boolean flagAtIndexOne;
    public boolean flagAtIndexZero;
    public float progress;
    public View[] referencedViews;

    protected ProgressHelper() {
        super(null);
    }

    @Override
    public final void init(AttributeSet attrs) {
        // The superclass init runs first so that the base helper processes its own attributes
        // before these flags are read.
        super.init(attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, Styleables.PROGRESS_HELPER);
            int indexCount = array.getIndexCount();
            // Only attributes actually set in XML appear among the indices. An absent flag keeps
            // its current value, which starts as false and is also the default passed to
            // getBoolean.
            for (int i = 0; i < indexCount; i++) {
                int index = array.getIndex(i);
                if (index == 1) {
                    this.flagAtIndexOne = array.getBoolean(index, this.flagAtIndexOne);
                } else if (index == 0) {
                    this.flagAtIndexZero = array.getBoolean(index, this.flagAtIndexZero);
                }
            }
            // The TypedArray from obtainStyledAttributes must be recycled once all indices have
            // been read.
            array.recycle();
        }
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        // The value is stored before any view lookup, so getProgress reflects it whichever path
        // follows.
        this.progress = progress;
        // When b is positive, the ids in a are resolved. Otherwise the parent is treated as a
        // plain ViewGroup, and its children are scanned.
        if (this.b > 0) {
            ConstraintLayout layout = (ConstraintLayout) getParent();
            // The array is reallocated only when it is missing or its length differs from b, so
            // repeated calls with an unchanged count reuse it.
            if (this.g == null || this.g.length != this.b) {
                this.g = new View[this.b];
            }
            // Resolve the referenced ids to the parent's child views
            for (int i = 0; i < this.b; i++) {
                int id = this.a[i];
                // Each id is looked up through the parent's a, so the parent must be a
                // ConstraintLayout or the earlier cast throws.
                this.g[i] = layout.a.get(id);
            }
            // referencedViews points at the same array as g rather than at a copy.
            this.referencedViews = this.g;
            for (int i = 0; i < this.b; i++) {
                View view = this.referencedViews[i];
            }
            return;
        }
        // On this path the parent only needs to be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) getParent();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            boolean isHelper = child instanceof ProgressHelper;
        }
    }
}
