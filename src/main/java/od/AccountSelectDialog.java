/*
 * Builds a small search dialog in code: a title, a subtitle, a mobile field, a search button and a
 * hidden result line. The search button sends the trimmed mobile to the server through an
 * AccountController. The answer sets found and fills the result line, and tapping that line closes
 * the dialog and hands found to onSelectListener. found, accounts and the views are shared between
 * setup, the search callback and the click handlers, so setup must run before search.
 */
package od;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.calmemex.android.R;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.AccountFindResponseModel;
import com.calmemex.android.api.account.AccountModel;

import java.util.ArrayList;
import java.util.List;

import be.UiUtils;

/**
 * Looks an account up by mobile on the server and offers it to be chosen: set the fields,
 * {@link #setup()}, {@link #show()}. Accounts in {@link #accounts} are not offered again.
 */
public class AccountSelectDialog {

    /** Receives the chosen account. */
    public interface OnSelectListener {
        void onSelect(AccountModel account);
    }

    public final Activity activity;
    public String title;
    public String subtitle;
    /**
     * Accounts already chosen elsewhere; a match whose id equals one of these is shown as not
     * found, and null entries are skipped.
     */
    public List<AccountModel> accounts = new ArrayList<>();
    public OnSelectListener onSelectListener;
    public AppCompatDialog dialog;
    public AppCompatEditText searchText;
    public AppCompatTextView result;
    /**
     * The account offered by the last answer, or null when nothing may be chosen; the result
     * line's click reads it.
     */
    public AccountModel found;

    public AccountSelectDialog(Activity activity) {
        this.activity = activity;
    }

    public static AccountSelectDialog create(Activity activity) {
        return new AccountSelectDialog(activity);
    }

    /**
     * title and subtitle are read only here, so they must be set before setup, or before the first
     * show, to appear.
     */
    public void setup() {
        dialog = new AppCompatDialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.dpToPx(12f);
        root.setPadding(padding, padding, padding, padding);
        AppCompatTextView titleView = new AppCompatTextView(activity);
        titleView.setText(title);
        root.addView(titleView);
        AppCompatTextView subtitleView = new AppCompatTextView(activity);
        subtitleView.setText(subtitle);
        root.addView(subtitleView);
        searchText = new AppCompatEditText(activity);
        searchText.setId(R.id.search);
        searchText.setHint(R.string.mobile_hint);
        root.addView(searchText);
        AppCompatButton search = new AppCompatButton(activity);
        search.setId(R.id.btn);
        search.setText(R.string.search_account);
        search.setOnClickListener(v -> search());
        root.addView(search);
        result = new AppCompatTextView(activity);
        result.setId(R.id.full_name);
        result.setPadding(padding, padding, padding, padding);
        result.setVisibility(View.GONE);
        result.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog closes on any tap of the result line, but the listener is told only when
            // the last answer offered an account.
            if (onSelectListener != null && found != null)
                onSelectListener.onSelect(found);
        });
        root.addView(result);
        dialog.setContentView(root);
    }

    /** Asks the server for the account of the mobile typed; an unknown or already listed one is not offered. */
    public void search() {
        // A blank field sends no request and leaves the previous result on screen.
        String mobile = searchText.getText() == null ? "" : searchText.getText().toString().trim();
        if (mobile.isEmpty())
            return;
        // A new controller is made for each search, so each tap registers its own answer listener.
        AccountController controller = new AccountController(activity);
        controller.setOnConnectDoneListener((response, event) -> {
            // Answers for other events that reach this listener are ignored.
            if (!"account_find".equals(event))
                return;
            AccountModel account = ((AccountFindResponseModel) response).getAccount();
            // Cleared first so that an unknown or already listed account leaves nothing selectable
            // from an earlier answer.
            found = null;
            if (account != null && ((AccountFindResponseModel) response).isExist()) {
                found = account;
                for (AccountModel listed : accounts)
                    if (listed != null && account.getId().equals(listed.getId()))
                        found = null;
            }
            result.setVisibility(View.VISIBLE);
            result.setText(found != null ? found.getFullName() + " " + found.getMobile()
                    : activity.getString(R.string.account_not_found));
        });
        controller.searchAccounts(mobile);
    }

    public void show() {
        if (dialog == null)
            setup();
        dialog.show();
    }
}
