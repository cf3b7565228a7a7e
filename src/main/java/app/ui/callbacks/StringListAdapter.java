package app.ui.callbacks;

import com.belrozo.demonroulette.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows each string as one row. The list is held, not copied, so changes to it show only after the
 * adapter is notified.
 */
public final class StringListAdapter extends RecyclerView.Adapter {
    public final List<String> items;

    public StringListAdapter(List<String> list) {
        this.items = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StringViewHolder stringViewHolder = (StringViewHolder) viewHolder;
        // Position i indexes items directly, so items must not shrink between getItemCount and
        // binding.
        stringViewHolder.label.setText(this.items.get(i));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(2131427391, recyclerView, false);
        Intrinsics.checkNotNull(viewInflate);
        return new StringViewHolder(viewInflate);
    }

    public static final class StringViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public StringViewHolder(View view) {
            super(view);
            View viewFindViewById = view.findViewById(R.id.log_row_text);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            this.label = (TextView) viewFindViewById;
        }
    }
}
