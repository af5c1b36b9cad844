/*
 * Lists accounts, one row each with the full name and mobile. A tap passes that row's account to
 * accountSelectListener. The listener is a public field checked at tap time, so it can be set
 * after construction, and taps before then do nothing.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** Login's list of the accounts under one number: name and mobile; a tap hands the account to the listener. */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.Holder> {

    public interface AccountSelectListener {
        void onAccountSelected(AccountModel account);
    }

    public final List<AccountModel> accounts;
    public AccountSelectListener accountSelectListener;

    /**
     * The raw List is stored as given and unchecked, so its elements must be AccountModel, or
     * onBindViewHolder throws ClassCastException. The adapter shares the caller's list rather than
     * copying it.
     */
    public AccountListAdapter(List accounts) {
        this.accounts = accounts;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AccountModel account = accounts.get(position);
        holder.name.setText(account.getFullName());
        holder.mobile.setText(account.getMobile());
        // The click lambda captures the account bound to this position; when the row is rebound,
        // its listener is replaced.
        holder.itemView.setOnClickListener(v -> {
            if (accountSelectListener != null)
                accountSelectListener.onAccountSelected(account);
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so after any change to it the caller must notify the
        // adapter.
        return accounts.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder, not on every bind.
         */
        public final ZTextView name, mobile;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
        }
    }
}
