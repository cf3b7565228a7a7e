/*
 * Shows a list of strings in a RecyclerView, one row per string, using the item_log row layout.
 * Each new row is wrapped in StringViewHolder, which looks up its text view once, so binding only
 * sets the text for the row's position.
 */
package app.ui.callbacks;

import com.belrozo.demonroulette.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StringListAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, not copied, so whoever owns it must notify the adapter after
     * changing it.
     */
    public final List<String> items;

    public StringListAdapter(List<String> items) {
        this.items = items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StringViewHolder stringViewHolder = (StringViewHolder) viewHolder;
        // The position indexes items directly, so items must not shrink between getItemCount and
        // binding.
        stringViewHolder.label.setText(this.items.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflating with attachToRoot false leaves adding the row to RecyclerView while still
        // taking layout params from the parent.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false);
        Intrinsics.checkNotNull(row);
        return new StringViewHolder(row);
    }

    public static final class StringViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public StringViewHolder(View view) {
            super(view);
            View labelView = view.findViewById(R.id.log_row_text);
            // A row layout without log_row_text fails here, when the holder is created, rather
            // than later during binding.
            Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
            this.label = (TextView) labelView;
        }
    }
}
