/*
 * Shows TransactionModel entries as rows from item_transaction with their description, date and
 * amount paid. The adapter only reads the caller's list; the owner updates it and notifies the
 * adapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.account.TransactionModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** The account's transactions: one row each, its description, date and amount paid. */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {

    /**
     * The caller's list, held by reference.
     */
    public final List<TransactionModel> items;

    public TransactionAdapter(List<TransactionModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TransactionModel item = items.get(position);
        holder.desc.setText(item.getDesc());
        // The date is shown exactly as the model gives it.
        holder.date.setText(item.getDate());
        // The amount is turned into text with String.valueOf before UiUtils.formatNumber, so any
        // numeric type works.
        holder.pay.setText(UiUtils.formatNumber(String.valueOf(item.getPay())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView desc;
        public final ZTextView date;
        public final ZTextView pay;

        public Holder(View view) {
            super(view);
            desc = view.findViewById(R.id.desc);
            date = view.findViewById(R.id.date);
            pay = view.findViewById(R.id.pay);
        }
    }
}
