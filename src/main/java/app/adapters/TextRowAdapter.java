/*
 * Shows a list of strings one per row, using the platform's simple_list_item_1 layout and binding
 * each string to its text1 view.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One line of text per row: the recipe screen's ingredients and tags, the reviews of a recipe.
 */
public class TextRowAdapter extends RecyclerView.Adapter<TextRowAdapter.RowHolder> {

    private final List<String> rows;

    public TextRowAdapter(List<String> rows) {
        this.rows = rows;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent's context gives the rows the theme of the hosting
        // RecyclerView.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.text.setText(rows.get(position));
    }

    @Override
    public int getItemCount() {
        // Rows are read from the list passed in, not a copy, so later changes to it need a notify
        // call before they appear.
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
