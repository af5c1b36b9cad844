/*
 * Binds MyAgency's agents to item_agent rows and routes each row's controls back to the screen,
 * which owns the shared selectedIds list and the agentController. A box change updates the
 * selection and sets the screen's sum to the selection count times the configured subscription
 * fee. The switch sends a status change together with the row's position, and the two buttons open
 * access dialogs by position. listener must be set before the first bind, because binding already
 * reads the selection from it.
 */
package hd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.agent.MyAgency;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.enums.AccountStatus;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

import be.AppState;

/**
 * MyAgency's agents: one row each, the agent's name, mobile and type (from agentTypes); its box
 * selects it for renewal (the sum follows), its switch turns it on or off on the server, and its
 * buttons open the shelf and calmemex access lists.
 */
public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.Holder> {

    /**
     * Holds the caller's list itself. The raw-typed constructor accepts any List, so a wrong
     * element type only fails at the cast when a row is bound.
     */
    public final List<AgentModel> items;
    public MyAgency listener;
    /**
     * Labels indexed by the agent's type. A null array, or a type outside its bounds, leaves the
     * label empty.
     */
    public String[] agentTypes;

    @SuppressWarnings("unchecked")
    public AgentAdapter(List items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AgentModel agent = items.get(position);
        holder.fullName.setText(agent.getAgent().getFullName());
        holder.mobile.setText(agent.getAgent().getMobile());
        int type = agent.getType();
        holder.type.setText(agentTypes != null && type >= 0 && type < agentTypes.length ? agentTypes[type] : "");
        // The old listener is removed before setChecked. Otherwise a recycled holder would run the
        // previous agent's handler and change the selection while only showing state.
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(listener.indexOfSelectedId(agent.getAgentId()) >= 0);
        holder.select.setOnCheckedChangeListener((box, checked) -> {
            // The index is looked up again when the box is pressed, because the selection may have
            // changed since bind. The two checks keep ids from being duplicated and skip removing
            // an absent one. For example, with three ids selected and a fee of 50, the sum shown
            // is 150.
            int selected = listener.indexOfSelectedId(agent.getAgentId());
            if (checked && selected < 0)
                listener.selectedIds.add(agent.getAgentId());
            if (!checked && selected >= 0)
                listener.selectedIds.remove(selected);
            listener.setSumAmount(String.valueOf(listener.selectedIds.size() * AppState.config.agentSubscriptionFee));
        });
        // The listener is detached before showing the agent's state, so binding never sends a
        // status request to the server.
        holder.active.setOnCheckedChangeListener(null);
        holder.active.setChecked(agent.isActive());
        // The position is read when the switch is toggled, not captured at bind, so it stays
        // correct after rows move.
        holder.active.setOnCheckedChangeListener((box, checked) -> listener.agentController.changeAgentStatus(agent,
                checked ? AccountStatus.ACTIVE : AccountStatus.INACTIVE, "", holder.getBindingAdapterPosition()));
        holder.shelves.setOnClickListener(v -> listener.showShelfAccessDialog(holder.getBindingAdapterPosition()));
        holder.calmemex.setOnClickListener(v -> listener.showCalmemexAccessDialog(holder.getBindingAdapterPosition(), false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView fullName;
        public final ZTextView mobile;
        public final ZTextView type;
        public final CheckBox select;
        public final SwitchCompat active;
        public final View shelves;
        public final View calmemex;

        Holder(View view) {
            super(view);
            fullName = view.findViewById(R.id.full_name);
            mobile = view.findViewById(R.id.mobile);
            type = view.findViewById(R.id.type);
            select = view.findViewById(R.id.select);
            active = view.findViewById(R.id.active_switch);
            shelves = view.findViewById(R.id.shelves);
            calmemex = view.findViewById(R.id.calmemex);
        }
    }
}
