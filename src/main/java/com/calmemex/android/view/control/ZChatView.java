/*
 * Chat screen control that inflates the message list, input footer, edit bar and voice timer, and
 * routes user actions out through MessageActionListener. Call setChatModel and setFileActivity
 * before setActivity, because setActivity copies the channel flag and file mode into the
 * ChatAdapter and decides at that point whether to hide the footer. setActivity also creates the
 * messages list that the adapter shares, so any item added to that list must be followed by an
 * adapter notification. Sending either hands a new MessageModel to the listener or, after
 * startEditing, passes the edited model and its position. Attachments go through the file picker
 * and Uploader, and pause and destroy stop voice playback and recording and unregister the
 * uploader.
 */
package com.calmemex.android.view.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import be.UiUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.calmemex.android.R;
import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.api.chat.ChatModel;
import com.calmemex.android.api.fileActivity.FileActivityModel;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.api.upload.Uploader;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.enums.MessageType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.MediaModel;
import com.calmemex.android.model.FilePickerConfig;

import com.google.gson.Gson;

import adapters.ChatAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import listener.ChatTextWatcher;
import listener.MediaUploadListener;
import listener.VoiceTouchListener;

import base.BaseActivity;

@SuppressLint("NotifyDataSetChanged")
public class ZChatView extends RelativeLayout implements View.OnClickListener
{
    public static final int DEFAULT_VALUE = 0;

    /**
     * Paging state that starts at page 1 and assumes more pages exist. This file only reads page
     * through getPage, and the fields are public, so the listeners that receive this view can also
     * reach them.
     */
    public int page = 1;

    /**
     * setActivity copies this into adapter.fileMode, and when it is true the input footer stays
     * visible even if the chat model disallows sending. Changing it after setActivity affects
     * neither.
     */
    public boolean fileActivity;
    /**
     * pause stops a recording through VoiceTouchListener only while this is true.
     */
    public boolean isRecording = false;
    public boolean hasMore = true;

    public BaseActivity activity;

    public AppCompatImageView backgroundImage;
    public AppCompatEditText messageInput;
    public AppCompatTextView editMessageContent;
    public AppCompatTextView voiceRecordTimer;
    public MaterialIconView sendButton;
    public MaterialIconView attachmentButton;
    public MaterialIconView voiceButton;
    public MaterialIconView editMessageCloseButton;
    public MessageActionListener messageActionListener;
    public ChatActionCallback chatActionCallback;

    public Timer timer;
    public String timerText;
    /**
     * Tick count kept by ElapsedTimerTask, which adds one per run and formats the total as
     * milliseconds.
     */
    public long elapsedMillis;

    public RecyclerView messageList;
    public ChatAdapter adapter;
    /**
     * Raw list shared by reference with the ChatAdapter, and each setActivity call creates it
     * empty. It holds MessageModel items as well as FileActivityModel items from
     * addFileActivities, and startEditing casts its entry to MessageModel.
     */
    public ArrayList messages;

    /**
     * Non-null only between startEditing and the close button. While it is set, the send button
     * updates this model instead of sending a new message.
     */
    public MessageModel editingMessage;
    public MessageType messageType;
    public View editMessageLayout;

    public MediaRecorder recorder;

    public Uploader cloudUploader;

    public int outputFormat;
    public int audioEncoder;
    public int audioSource;

    /**
     * Starts as a default ChatModel so setActivity can always query canSendMessage and isChannel;
     * setChatModel replaces it.
     */
    public ChatModel chatModel;

    /**
     * Index in messages of editingMessage, which is handed to onMessageUpdate; the close button
     * resets it to -1.
     */
    public int editingPosition;

    public ZChatView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // Inflate main views
        View view = LayoutInflater.from( getContext() ).inflate( R.layout.view_chat, this, false );
        // The inflated root is attached before the lookups below, because they call findViewById
        // on this view, and that searches only attached children.
        addView( view );

        // Find reference to needed views
        backgroundImage         = findViewById( R.id.background_image );
        messageInput            = findViewById( R.id.message );
        sendButton              = findViewById( R.id.send );
        attachmentButton        = findViewById( R.id.attachment );
        voiceButton             = findViewById( R.id.voice );
        editMessageCloseButton  = findViewById( R.id.edit_message_close );
        editMessageContent      = findViewById( R.id.edit_message_content );
        ZTextView editMessageIndicator = findViewById( R.id.edit_message_indicator );
        editMessageLayout       = findViewById( R.id.edit_message_lt );
        voiceRecordTimer        = findViewById( R.id.voice_record_timer );

        // Making listeners
        editMessageCloseButton.setOnClickListener( this );
        sendButton.setOnClickListener( this );
        attachmentButton.setOnClickListener( this );

        messageInput.addTextChangedListener( new ChatTextWatcher( this ) );

        // Define callback for confirm actions
        chatActionCallback = new ChatActionCallback( this );
        // The voice button gets its touch events through VoiceTouchListener and is not registered
        // with this view's onClick handler.
        voiceButton.setOnTouchListener( new VoiceTouchListener( this ) );
        // A default model exists from construction on, so setActivity works even if setChatModel
        // is never called.
        chatModel = new ChatModel();
    }

    /**
     * Must run once the activity exists and before startEditing, addFileActivities,
     * stopVoicePlayback or release, since messages and adapter are created here. Each call starts
     * a fresh empty list and adapter.
     */
    public void setActivity( BaseActivity activityArg )
    {
        // Make adapter for messages
        activity = activityArg;
        messages = new ArrayList();

        adapter = new ChatAdapter( messages );
        adapter.activity = activity;
        adapter.channel = chatModel.isChannel();
        adapter.listener = new ChatAdapterListener( this );
        adapter.fileMode = fileActivity;

        cloudUploader = Uploader.getInstance(activity);
        messageList = findViewById( R.id.message_list );

        // With reverseLayout true, adapter position 0 sits at the bottom and later positions stack
        // upward.
        LinearLayoutManager layoutManager = new LinearLayoutManager( getContext(), LinearLayoutManager.VERTICAL, true );

        messageList.setLayoutManager( layoutManager );
        messageList.addOnScrollListener( new PagingScrollListener( this, layoutManager ) );
        messageList.setAdapter( adapter );

        // INVISIBLE keeps the footer's space in the layout. Example: canSendMessage false with
        // fileActivity false hides the footer, while fileActivity true keeps it shown.
        if( !chatModel.canSendMessage() && !fileActivity )
            findViewById( R.id.footer ).setVisibility( View.INVISIBLE );
    }

    /**
     * Static helper whose position must point at a MessageModel entry, or the cast throws. The
     * message text fills both the edit-bar preview and the input, then the bar slides in, and the
     * next send becomes an onMessageUpdate for this position.
     */
    public static void startEditing( ZChatView zChatView, int position )
    {
        // Chose editing model by its position
        zChatView.editingMessage = (MessageModel) zChatView.messages.get( position );
        zChatView.editingPosition = position;

        // Make edit layout visible and show what is currently modifying
        zChatView.editMessageContent.setText( zChatView.editingMessage.getMessage() );
        zChatView.messageInput.setText( zChatView.editingMessage.getMessage() );
        zChatView.setEditLayoutVisibility( true );
    }

    public void addFileActivities( List<FileActivityModel> fileActivities )
    {
        // The size is taken before addAll, so it is the index of the first new item. Example: with
        // 5 messages and 3 activities, the adapter is told of 3 inserts starting at 5.
        int count = messages.size();

        // We must add these items
        messages.addAll( fileActivities );

        // If there is a chat adapter we inform it about new items
        if( adapter != null )
            adapter.notifyItemRangeInserted( count, fileActivities.size() );
    }

    public static void hideEditLayout( ZChatView zChatView )
    {
        zChatView.setEditLayoutVisibility( false );
    }

    public void openFilePicker()
    {
        // Show file picker
        Intent intent = new Intent( activity, FilePicker.class );
        // The config allows up to 10 files in SINGLE mode and sets the type to the sum of the
        // IMAGE and VIDEO values; it travels to FilePicker as JSON.
        intent.putExtra
        (
            "file-picker-config",
            new Gson().toJson
            (
                FilePickerConfig.getInstance()
                .setLimit( 10 )
                .setMode( FilePickerMode.SINGLE )
                .setType( FilePickerType.IMAGE.getValue() + FilePickerType.VIDEO.getValue() )
            )
        );

        // The result arrives later through the activity's launcher. Inside the lambda, this is
        // still the ZChatView, which MediaUploadListener receives together with VIDEO or IMAGE
        // chosen per file.
        activity.launcher.launch( intent, activityResult ->
        {
            // Only RESULT_OK is acted on; cancel and any other result code do nothing.
            switch( activityResult.getResultCode() )
            {
                case Activity.RESULT_OK:
                {
                    // Get data from intent result
                    Intent data = activityResult.getData();

                    // A null intent and a null or empty file array all lead to the same
                    // nothing-chosen message.
                    if( data == null )
                        UiUtils.showMessage( activity.getGlossary().getString( R.string.nothing_is_chose ), activity );
                    else
                    {
                        // Get chose images
                        MediaModel[] files = new Gson().fromJson( data.getStringExtra( "file-picker-result" ), MediaModel[].class );

                        // If chose images is empty show alert, otherwise upload files
                        if( files == null || files.length == 0 )
                            UiUtils.showMessage( activity.getGlossary().getString( R.string.nothing_is_chose ), activity );
                        else
                        {
                            // Call upload each file one by one; each goes out as a message once uploaded
                            for( MediaModel file : files )
                                cloudUploader.setFile( new java.io.File( file.getPath() ) ).setOnUploadingListener( new MediaUploadListener( this, file.isVideo() ? MessageType.VIDEO : MessageType.IMAGE ) ).start();
                        }
                    }
                }
                break;
                case Activity.RESULT_CANCELED:
                {
                }
                // No break
            }
        } );
    }

    /**
     * Showing sets VISIBLE when the 200 ms slide-in starts, so the bar is seen moving in. Hiding
     * waits for the slide-out to end before setting GONE, then re-enables the close button.
     */
    private void setEditLayoutVisibility( boolean show )
    {
        if( show )
            YoYo.with( Techniques.SlideInUp ).duration( 200 ).onStart( animation -> editMessageLayout.setVisibility( View.VISIBLE ) ).playOn( editMessageLayout );
        else
            YoYo.with( Techniques.SlideOutDown ).duration( 200 ).onEnd( p1 -> { editMessageLayout.setVisibility( View.GONE ); editMessageCloseButton.setEnabled( true ); } ).playOn( editMessageLayout );
    }

    /**
     * Acts only when the adapter has a registered voice holder and its player is playing. It
     * cancels and drops the holder's progress timer, resets progress, stops and releases the
     * adapter's player, marks the holder not playing and resets its button icon. It then clears
     * adapter.voiceHolder, so a second call does nothing.
     */
    public void stopVoicePlayback()
    {
        ChatAdapter.VoiceHolder voiceHolder = this.adapter.voiceHolder;

        if( ( voiceHolder != null ) && this.adapter.player.isPlaying() )
        {
            // Stop progress timer and player, then reset play icon
            voiceHolder.timer.cancel();
            voiceHolder.timer = null;
            voiceHolder.progress = 0;
            this.adapter.player.stop();
            this.adapter.player.release();
            voiceHolder.playing = false;
            voiceHolder.playButton.setIcon( "F040A" );
            this.adapter.voiceHolder = null;
        }
    }

    /**
     * Unregisters the uploader's broadcast and, if a voice is playing, leaves stopping it to the
     * holder's own stop. It reads adapter directly, so destroy calls it only after an adapter
     * check.
     */
    public void release()
    {
        if( cloudUploader != null )
            cloudUploader.unregisterBroadcast();

        ChatAdapter.VoiceHolder voiceHolder = this.adapter.voiceHolder;

        if( ( voiceHolder != null ) && this.adapter.player.isPlaying() )
            voiceHolder.stop();
    }

    // Setters
    public void setBackgroundImage( int image )
    {
        Glide.with( getContext() ).load( image ).into( backgroundImage );
    }

    public void setChatModel( ChatModel arg )
    {
        chatModel = arg;
    }

    public void setFileActivity( boolean value )
    {
        fileActivity = value;
    }

    public void setOnMessageActionListener( MessageActionListener messageActionListener )
    {
        this.messageActionListener = messageActionListener;
    }

    // Getters
    public List<MessageModel> getMessages()
    {
        return messages;
    }

    public int getMessagesSize()
    {
        return messages.size();
    }

    public OnActionAcknowledgeListener getOnActionAcknowledgeListener()
    {
        return chatActionCallback;
    }

    public int getPage()
    {
        return page;
    }

    /**
     * Stops a voice that plays and a recording under way, as the screen leaves the front.
     */
    public void pause()
    {
        // The adapter check lets pause run before setActivity, when there is no adapter for
        // stopVoicePlayback to read.
        if( adapter != null )
            stopVoicePlayback();
        if( isRecording )
            VoiceTouchListener.stopRecording( this, false );
    }

    public void destroy()
    {
        if( adapter != null )
            release();
    }

    public RecyclerView getRecyclerView()
    {
        return messageList;
    }

    @Override
    public void onClick( View view )
    {
        int id = view.getId();

        // Dispatches by view id: send, edit-close and attachment are handled, and any other id is
        // ignored. Sending uses messageType and messageActionListener without a null check, so
        // both must be set before the send button is tapped.
        if( id != R.id.send )
        {
            if( id != R.id.edit_message_close )
            {
                if( id == R.id.attachment )
                {
                    // READ_EXTERNAL_STORAGE is checked first. Without it, the picker opens only if
                    // the request is granted; otherwise an error message shows.
                    if( UiUtils.hasPermission( activity, Manifest.permission.READ_EXTERNAL_STORAGE ) )
                        openFilePicker();
                    else
                        activity.requestPermission( Manifest.permission.READ_EXTERNAL_STORAGE, granted ->
                        {
                            if( granted )
                                openFilePicker();
                            else
                                UiUtils.showMessage( activity.getGlossary().getString( R.string.permission_not_granted_show_error ), activity );
                        } );
                }
            }
            else
            {
                // If there is editing message we schedule to clear it
                messageInput.setText( "" );
                // Clearing the model is what makes the next send go out as a new message again.
                editingMessage = null;
                editingPosition = -1;
                setEditLayoutVisibility( false );
            }
        }
        else
        {
            // Make a message from message model instance
            MessageModel message = MessageModel.getInstance().setType( messageType.getValue() ).setText( messageInput.getText().toString() );

            // If there is no editing message inform main activity about the new message, otherwise update editing message
            if( editingMessage == null )
                messageActionListener.onMessageSend( message );
            else
            {
                // Make sure user contents to message
                editingMessage.setUser( editingMessage.getUser() );
                // The editing model is changed in place, so the list entry at editingPosition
                // already holds the new text when onMessageUpdate runs.
                editingMessage.setText( messageInput.getText().toString() );

                // Make sure other view contents to edit message
                editingMessage.setActivityId( editingMessage.getId() );
                editingMessage.setUser( editingMessage.getUser() );
                // Editing state is not cleared here; within this file only the close button resets
                // it.
                messageActionListener.onMessageUpdate( editingMessage, editingPosition );
            }
        }
    }

    // Classes and interfaces
    public interface MessageActionListener
    {
        /**
         * The host implements all four methods, but this view itself calls only onMessageSend and
         * onMessageUpdate, both from the send button.
         */
        void onMessageClick( int messagePosition );
        void onMessageLongClick( MessageModel message, int messagePosition );
        void onMessageSend( MessageModel message );
        void onMessageUpdate( MessageModel message, int messagePosition );
    }

    /**
     * Declares no methods; getOnActionAcknowledgeListener hands out the ChatActionCallback under
     * this type.
     */
    public interface OnActionAcknowledgeListener
    {
    }

    /**
     * Runs on the Timer's thread. Each run adds one to elapsedMillis, splits the total as
     * milliseconds into unpadded H:M:S.ms, and posts the text to the UI thread. Example: 61005
     * gives 0:1:1.5.
     */
    public final class ElapsedTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            elapsedMillis++;

            long hours = TimeUnit.MILLISECONDS.toHours( elapsedMillis );
            long minutes = TimeUnit.MILLISECONDS.toMinutes( elapsedMillis ) % TimeUnit.HOURS.toMinutes( 1 );
            long seconds = TimeUnit.MILLISECONDS.toSeconds( elapsedMillis ) % TimeUnit.MINUTES.toSeconds( 1 );
            long milliseconds = elapsedMillis % 1000;

            String timerText = hours + ":" + minutes + ":" + seconds + "." + milliseconds;
            activity.runOnUiThread( new TimerRunnable( timerText ) );
        }

        /**
         * Carries the text computed on the timer thread to the UI thread, which is the only place
         * voiceRecordTimer is updated.
         */
        private final class TimerRunnable implements Runnable
        {
            private final String timerText;

            TimerRunnable( String timerText )
            {
                this.timerText = timerText;
            }

            @Override
            public void run()
            {
                voiceRecordTimer.setText( timerText );
            }
        }
    }
}
