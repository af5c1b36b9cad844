/*
 * Renders chat messages as two view types chosen from each MessageModel's type: text rows with a
 * time, and voice rows with a play button and progress bar. Voice playback goes through the
 * adapter's single player and the holder that owns it, and starting a row stops the one playing
 * before. The player prepares asynchronously, then a timer updates the progress bar every 200 ms
 * on the UI thread through activity. Messages from the current user align to the end unless in
 * file mode, and taps report the row's current position to listener.
 */
package adapters;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.MessageType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import base.BaseActivity;

/**
 * The rows of ZChatView: text messages, and voice messages that play in place (one at a time,
 * through {@link #player}). The list holds MessageModel entries (FileActivityModel in file mode).
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;

    /** Row clicks, by position. */
    public interface OnItemListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    /**
     * Raw list; each element is cast to MessageModel when its type is read and when it is bound.
     */
    public final ArrayList messages;
    public BaseActivity activity;
    public boolean channel;
    public boolean fileMode;
    public OnItemListener listener;

    /** The player of the voice that plays, and its row. */
    public MediaPlayer player;
    /**
     * Both this and player are null when nothing plays; stop() and the failure path in play()
     * clear them together.
     */
    public VoiceHolder voiceHolder;

    public ChatAdapter(ArrayList messages) {
        this.messages = messages;
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView date;

        TextHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            date = view.findViewById(R.id.date);
        }
    }

    public class VoiceHolder extends RecyclerView.ViewHolder {
        public final MaterialIconView playButton;
        public final ProgressBar progressBar;
        public Timer timer;
        /**
         * Percent played, 0 to 100.
         */
        public int progress;
        /**
         * True only from the moment the prepared player starts until stop().
         */
        public boolean playing;
        /**
         * Set on bind; play() uses it as the data source.
         */
        String source;

        VoiceHolder(View view) {
            super(view);
            playButton = view.findViewById(R.id.play);
            progressBar = view.findViewById(R.id.progress);
            // Set once per holder, so the listener works for whichever message is bound, through
            // source.
            playButton.setOnClickListener(v -> {
                if (playing)
                    stop();
                else
                    play();
            });
        }

        void play() {
            // Stopping the other row first releases the shared player, so only one player exists
            // at a time.
            if (voiceHolder != null)
                voiceHolder.stop();
            voiceHolder = this;
            // A new player each time, since stop() released the previous one.
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            // If the source cannot be set, the player is released and the shared fields reset, so
            // the row stays idle.
            try {
                player.setDataSource(source);
            } catch (Exception e) {
                player.release();
                player = null;
                voiceHolder = null;
                return;
            }
            // onPrepared acts only if this player is still the current one, not one replaced by a
            // later play().
            final MediaPlayer started = player;
            player.setOnPreparedListener(mp -> {
                if (player != started)
                    return;
                mp.start();
                playing = true;
                // Switches the button to its playing icon.
                playButton.setIcon("F03E4");
                timer = new Timer();
                // First tick after 200 ms, then every 200 ms; the task runs on the timer's thread,
                // so it touches the view only through runOnUiThread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (activity != null)
                            activity.runOnUiThread(VoiceHolder.this::showProgress);
                    }
                }, 200, 200);
            });
            // When playback finishes the row resets through stop(), the same as a tap.
            player.setOnCompletionListener(mp -> stop());
            // Preparation runs asynchronously; the row shows playing only once onPrepared has run.
            player.prepareAsync();
        }

        void showProgress() {
            // Ignores a tick queued on the UI thread before stop() ran.
            if (!playing || player == null)
                return;
            int duration = player.getDuration();
            // Percent of duration: 15000 ms into 60000 ms gives 25; a duration of 0 or less shows
            // 0.
            progress = duration > 0 ? player.getCurrentPosition() * 100 / duration : 0;
            progressBar.setProgress(progress);
        }

        /** Stops and lets go of the player, and shows the row as idle. */
        public void stop() {
            // The timer is cancelled first, so no later tick reads the player after it is
            // released.
            if (timer != null)
                timer.cancel();
            timer = null;
            progress = 0;
            progressBar.setProgress(0);
            if (player != null) {
                // Only a started player is stopped; one still preparing is just released.
                if (playing)
                    player.stop();
                player.release();
            }
            player = null;
            playing = false;
            // These are the adapter's shared fields, so afterwards nothing counts as playing.
            voiceHolder = null;
            playButton.setIcon("F040A");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than VOICE, including unknown ones, is shown as text.
        return ((MessageModel) messages.get(position)).getType() == MessageType.VOICE.getValue() ? TYPE_VOICE : TYPE_TEXT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_VOICE)
            return new VoiceHolder(inflater.inflate(R.layout.item_message_voice, parent, false));
        return new TextHolder(inflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageModel message = (MessageModel) messages.get(position);
        // my own messages on one side, the others' on the other
        User me = User.getCurrentUser();
        // A non-empty userRef takes precedence over userId; getUserRef() must not return null.
        String sender = message.getUserRef().isEmpty() ? message.getUserId() : message.getUserRef();
        // In fileMode no message counts as mine, so every row aligns to the start.
        boolean mine = !fileMode && me != null && me.serverId != null && me.serverId.equals(sender);
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        if (holder instanceof VoiceHolder) {
            VoiceHolder voice = (VoiceHolder) holder;
            // A recycled row that is playing a different voice stops before taking the new
            // message; rebinding the same message keeps it playing. A new holder's null source is
            // never compared, because such a holder is not the current one.
            if (voice == voiceHolder && !voice.source.equals(message.getMedia().get(0)))
                voice.stop();
            // The first media entry is the voice source; an empty media list throws here.
            voice.source = message.getMedia().get(0);
        } else {
            TextHolder text = (TextHolder) holder;
            text.message.setText(message.getMessage());
            // No time is shown when the message has no date.
            text.date.setText(message.getDateLong() == null ? "" : message.getHour());
        }
        // The position is read at tap time and passed on as is, even -1 while the row is being
        // removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onClick(holder.getBindingAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onLongClick(holder.getBindingAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
