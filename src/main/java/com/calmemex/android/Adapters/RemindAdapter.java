/*
 * Shows reminders as two-line rows. The title is tinted by the reminder's colour string, and the
 * body holds its content plus, when present, its Persian date on a second line. The inflating
 * context and the click listener are optional setters: without the context the parent's is used,
 * and without a listener taps do nothing.
 */
package com.calmemex.android.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.RequestModels.Remind;
import com.calmemex.android.R;

import java.util.List;

/**
 * Reminders: title in the reminder's colour, then its text and Persian date; a tap hands the
 * reminder to the listener.
 */
public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.ViewHolder> {

    private final List<Remind> reminds;
    /**
     * Optional; when set before rows are created, layouts are inflated with it instead of the
     * RecyclerView's context.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;

    public RemindAdapter(List<Remind> reminds) {
        this.reminds = reminds;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(R.layout.item_g3_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Remind remind = reminds.get(position);
        holder.title.setText(remind.getTitle());
        try {
            // Color.parseColor throws NullPointerException on a null string and
            // IllegalArgumentException on an unknown one, and both are RuntimeExceptions, so one
            // catch covers them; e.g. "#3F51B5" tints the title, while "bluish" falls back.
            holder.title.setTextColor(Color.parseColor(remind.getColor()));
        } catch (RuntimeException e) {
            // no colour or not a colour: the row keeps its default
            holder.title.setTextColor(holder.defaultTitleColor);
        }
        // With a null date the body is just the content; otherwise it is the content, a newline,
        // then the date.
        holder.text.setText(remind.getPersianDate() == null ? remind.getContent() : remind.getContent() + "\n" + remind.getPersianDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is re-read at click time, and taps on a row being removed
                // (NO_POSITION) are dropped. The listener is also read at click time, so one set
                // after binding still takes effect.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    onItemClickListener.onItemClick(reminds.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminds.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Remind remind);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, text;
        final int defaultTitleColor;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            // Captured once per holder, before any reminder tints the title, so a recycled row
            // whose reminder has no valid colour gets the layout's colour back rather than the
            // previous reminder's.
            defaultTitleColor = title.getCurrentTextColor();
            text = itemView.findViewById(R.id.row_text);
        }
    }
}
