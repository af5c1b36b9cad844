/*
 * Lists ContactList's contacts in item_contact rows and passes every press to a single
 * ItemClickListener. The row itself, its edit button and its delete button share one click
 * handler. The listener tells them apart by the view it receives and gets the row's position at
 * the moment of the press.
 */
package hd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.database.Contact;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/**
 * The rows of ContactList: a contact's name and mobile; pressing the row or its edit button, or
 * its delete button, tells {@link #itemClickListener} with the row's position.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {

    /** Told which row was pressed and through which view (R.id.delete or another). */
    public interface ItemClickListener {
        /**
         * The position is read when pressed. It is RecyclerView.NO_POSITION (-1) if the row is no
         * longer bound, so implementers should check it before indexing the list.
         */
        void onItemClick(View view, int position);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ZTextView name, mobile;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
        }
    }

    /**
     * Raw list. Each element is cast to Contact on bind.
     */
    public final List list;
    public Context context;
    /**
     * May stay null; presses are then ignored.
     */
    public ItemClickListener itemClickListener;

    public ContactAdapter(List list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Contact contact = (Contact) list.get(position);
        holder.name.setText(contact.fullName);
        holder.mobile.setText(contact.mobile);
        // A new handler is built on each bind and set on all three views, replacing the previous
        // contact's handlers on a recycled holder.
        View.OnClickListener click = v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
        };
        holder.itemView.setOnClickListener(click);
        holder.itemView.findViewById(R.id.edit).setOnClickListener(click);
        holder.itemView.findViewById(R.id.delete).setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
