/*
 * Listens to the upload of one chat file. Progress and errors are ignored. On success, it sends a
 * message of the given type whose only media is the uploaded file's path, through the chat view's
 * messageActionListener.
 */
package listener;

import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.api.upload.OnUploadingListener;
import com.calmemex.android.api.upload.UploadResponseModel;
import com.calmemex.android.enums.MessageType;
import com.calmemex.android.view.control.ZChatView;

import java.util.Collections;

/** A chat's picked or recorded file uploaded: it goes to the chat's listener as a message of its type with the uploaded path. */
public final class MediaUploadListener implements OnUploadingListener
{
    private final ZChatView chatView;
    /**
     * Fixed at construction; its getValue becomes the message's type.
     */
    private final MessageType type;

    public MediaUploadListener( ZChatView chatView, MessageType type )
    {
        this.chatView = chatView;
        this.type = type;
    }

    @Override
    public void onRefresh( long uploaded, long all, int progress )
    {
    }

    @Override
    public void onError( String err )
    {
    }

    @Override
    public void onFinishedSuccessfully( UploadResponseModel responseModel )
    {
        // With no listener set, the uploaded path is dropped.
        if( chatView.messageActionListener != null )
            chatView.messageActionListener.onMessageSend( MessageModel.getInstance().setType( type.getValue() )
                    .setMedia( Collections.singletonList( responseModel.getContent().getFile().getPath() ) ) );
    }
}
