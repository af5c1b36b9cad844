package xc;

import com.calmemex.android.R;
import com.calmemex.android.activity.agent.MyAgency;

import be.UiUtils;
import od.ChargeDialog;

/**
 * MyAgency's charge dialog: the amount chosen is to be paid into the account. The tree names no
 * payment event or page for it (N2-protocol.md), so the screen says so.
 */
public final class ChargeResultListener implements ChargeDialog.Listener {
    public final MyAgency host;

    public ChargeResultListener(MyAgency host) {
        this.host = host;
    }

    @Override
    public final void onCharge(long amount) {
        UiUtils.showMessage(host.getString(R.string.charge_unavailable, UiUtils.formatAmount(amount)), host, false, null);
    }
}
