package com.mivorio.dev660523.app700512;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the photo viewer: the photo, which can be zoomed, with its title and caption in a
 * panel over a gradient at the bottom. A long press on the photo opens the activity's context
 * menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String FILE_PATH = "file_path";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private AdManager adManager;
    private SlidingPanel captionPanel;

    static PhotoViewerFragment newInstance(String filePath, String title, String description, boolean captionsVisible, AdManager adManager) {
        Bundle args = new Bundle();
        args.putString(FILE_PATH, filePath);
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.adManager = adManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();

        String filePath = args.getString(FILE_PATH);
        PhotoView photoView = view.findViewById(R.id.photo);
        registerForContextMenu(photoView);
        // PhotoView takes the touches and passes a long press only to its own listener.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return v.showContextMenu();
            }
        });
        // As in the grid: the tag marks the image the view waits for, and a cache hit clears it.
        photoView.setTag(filePath);
        BitmapDrawable drawable = ImageCache.getInstance(getActivity()).getDrawable(filePath, new PhotoViewTarget(photoView, filePath));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(DESCRIPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setBackgroundDrawable(GradientBackgrounds.getGradientBackground());
        captionPanel.setExpanded(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the caption panel, sliding it when allowAnimation is true. A page whose view
     * is not created yet keeps the state for when it is.
     */
    void setCaptionsVisible(boolean visible, boolean allowAnimation) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setExpanded(visible, allowAnimation);
        }
    }
}
