/*
 * Binds each Note's content as the row title and its date as the row text, and passes taps and
 * long taps to optional listeners. The context and listeners are set after construction. The click
 * handlers read the listener fields at click time, so a listener set later also works for rows
 * already bound.
 */
package com.calmemex.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.RequestModels.Note;
import com.calmemex.android.R;

import java.util.List;

/**
 * A file's notes, newest as the server orders them: the text and its date. A tap and a long tap
 * hand the note to their listeners.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {

    private final List<Note> notes;
    /**
     * Optional; when null, rows inflate with the parent's context.
     */
    private Context context;
    private OnNoteClickListener onNoteClickListener;
    private OnNoteLongClickListener onNoteLongClickListener;

    public NoteAdapter(List<Note> notes) {
        this.notes = notes;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnNoteClickListener(OnNoteClickListener listener) {
        this.onNoteClickListener = listener;
    }

    public void setOnNoteLongClickListener(OnNoteLongClickListener listener) {
        this.onNoteLongClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(R.layout.item_g3_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Note note = notes.get(position);
        // The content goes to the title view and the date to the text view.
        holder.title.setText(note.getContent());
        holder.text.setText(note.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so a note moved since
                // binding still maps to the right entry. NO_POSITION, which a row being removed
                // reports, is skipped.
                if (onNoteClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    onNoteClickListener.onNoteClick(notes.get(holder.getAdapterPosition()));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onNoteLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    onNoteLongClickListener.onNoteLongClick(notes.get(holder.getAdapterPosition()));
                // Returns true even with no listener set, so a long press is always consumed and
                // never also fires the tap handler.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public interface OnNoteClickListener {
        void onNoteClick(Note note);
    }

    public interface OnNoteLongClickListener {
        void onNoteLongClick(Note note);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, text;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            text = itemView.findViewById(R.id.row_text);
        }
    }
}
