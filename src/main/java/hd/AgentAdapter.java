package hd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.agent.MyAgency;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** MyAgency's agents: one row each, the agent's name, mobile and type (from agentTypes). */
public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.Holder> {

    public final List<AgentModel> items;
    public MyAgency listener;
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
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView fullName;
        public final ZTextView mobile;
        public final ZTextView type;

        Holder(View view) {
            super(view);
            fullName = view.findViewById(R.id.full_name);
            mobile = view.findViewById(R.id.mobile);
            type = view.findViewById(R.id.type);
        }
    }
}
