package media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.calmemex.android.R;

import common.Playable;
import util.FileCopier;

/**
 * One page of MediaViewer: the picture at {@link #path} (a URL, a full path or a path inside the app's
 * media folder). Pictures have no player, so {@link #player} stays null.
 */
public class MediaFragment extends Fragment {
    public String path;
    public View contentView;
    public boolean isInitial;
    public Playable player;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_media, container, false);
        bindMedia();
        return contentView;
    }

    /** Shows the page's picture in its view. */
    public final void bindMedia() {
        if (contentView == null || path == null) return;
        AppCompatImageView image = contentView.findViewById(R.id.image);
        Glide.with(this).load(FileCopier.isAbsolute(path) ? path : FileCopier.toAbsolute(path)).into(image);
    }
}
