/*
 * Records voice messages from a button's touch events. A press with the RECORD_AUDIO permission
 * starts a MediaRecorder, a release stops it and uploads the file, and a cancel stops it without
 * sending. All recording state is shared on ZChatView: recorder, isRecording, timer and
 * elapsedMillis. stopRecording assumes startRecording left a live recorder there.
 */
package listener;

import android.Manifest;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import be.UiUtils;

import com.calmemex.android.enums.MessageType;
import com.calmemex.android.view.control.ZChatView;

import java.io.File;
import java.util.Timer;

import util.FileCopier;

/**
 * The voice button: held down it records (the timer shows the time), let go it stops, and the
 * recording goes out as a voice message once uploaded.
 */
public final class VoiceTouchListener implements View.OnTouchListener
{
    private final ZChatView chatView;

    public VoiceTouchListener( ZChatView chatView )
    {
        this.chatView = chatView;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                // Without the permission the press only asks for it. The callback ignores the
                // answer, so the user must press again to record.
                if( !UiUtils.hasPermission( chatView.activity, Manifest.permission.RECORD_AUDIO ) )
                    chatView.activity.requestPermission( Manifest.permission.RECORD_AUDIO, granted -> { } );
                else
                    startRecording( chatView );
                return true;
            case MotionEvent.ACTION_UP:
                // isRecording stays false when the permission was just requested or startRecording
                // failed, so stopRecording never reaches a null recorder.
                if( chatView.isRecording )
                    stopRecording( chatView, true );
                return true;
            case MotionEvent.ACTION_CANCEL:
                if( chatView.isRecording )
                    stopRecording( chatView, false );
                return true;
        }
        return false;
    }

    public static File recordingFile( ZChatView chatView )
    {
        // Every recording is written to the same voice.m4a path in the media directory.
        return new File( FileCopier.getMediaDirectory( chatView.activity ), "voice.m4a" );
    }

    static void startRecording( ZChatView chatView )
    {
        try
        {
            chatView.recorder = new MediaRecorder();
            // DEFAULT_VALUE marks an unset option, which falls back to MIC, MPEG_4 and AAC.
            // MediaRecorder needs source, format and encoder set in this order, before
            // setOutputFile and prepare.
            chatView.recorder.setAudioSource( chatView.audioSource == ZChatView.DEFAULT_VALUE ? MediaRecorder.AudioSource.MIC : chatView.audioSource );
            chatView.recorder.setOutputFormat( chatView.outputFormat == ZChatView.DEFAULT_VALUE ? MediaRecorder.OutputFormat.MPEG_4 : chatView.outputFormat );
            chatView.recorder.setAudioEncoder( chatView.audioEncoder == ZChatView.DEFAULT_VALUE ? MediaRecorder.AudioEncoder.AAC : chatView.audioEncoder );
            chatView.recorder.setOutputFile( recordingFile( chatView ).getAbsolutePath() );
            chatView.recorder.prepare();
            chatView.recorder.start();
        }
        catch( Exception e )
        {
            // A failure at any step releases the partly built recorder and returns before
            // isRecording is set, so no timer starts.
            if( chatView.recorder != null )
                chatView.recorder.release();
            chatView.recorder = null;
            return;
        }
        chatView.isRecording = true;
        chatView.elapsedMillis = 0;
        chatView.voiceRecordTimer.setVisibility( View.VISIBLE );
        chatView.timer = new Timer();
        chatView.timer.scheduleAtFixedRate( chatView.new ElapsedTimerTask(), 1, 1 );
    }

    /** With send, the recording is uploaded and then sent as a voice message. */
    public static void stopRecording( ZChatView chatView, boolean send )
    {
        chatView.isRecording = false;
        if( chatView.timer != null )
            chatView.timer.cancel();
        chatView.timer = null;
        chatView.voiceRecordTimer.setVisibility( View.GONE );
        try
        {
            // stop throws when no valid audio was captured, for example after a very short press.
            // Then nothing is sent, but the recorder is still released below.
            chatView.recorder.stop();
        }
        catch( RuntimeException e )
        {
            send = false;
        }
        chatView.recorder.release();
        chatView.recorder = null;
        if( send )
        {
            chatView.messageType = MessageType.VOICE;
            sendRecording( chatView, recordingFile( chatView ) );
        }
    }

    /** Uploads the recording, then sends it as a voice message with the uploaded path. */
    static void sendRecording( ZChatView chatView, File file )
    {
        // The upload goes through the view's shared cloudUploader, and a MediaUploadListener for
        // VOICE receives its outcome.
        chatView.cloudUploader.setFile( file ).setOnUploadingListener( new MediaUploadListener( chatView, MessageType.VOICE ) ).start();
    }
}
