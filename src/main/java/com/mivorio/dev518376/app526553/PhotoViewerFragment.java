package com.mivorio.dev518376.app526553;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the gallery: the photo, its title and its caption. A long press on the photo opens
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * Keys into the arguments bundle, the state the FragmentManager restores on recreation.
	 */
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
	private PhotoViewerSettings settings;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsVisible, PhotoViewerSettings settings) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		// A plain field, lost on recreation; onCreate fills it again.
		fragment.settings = settings;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (settings == null) {
			// Recreated by the FragmentManager, which keeps only the arguments.
			settings = PhotoViewerSettings.getInstance(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		ImageView photo = view.findViewById(R.id.photo);
		// settings is non-null here because onCreate always runs before onCreateView.
		settings.loadAsset(this, getArguments().getString(ARG_ASSET_PATH), photo);
		registerForContextMenu(photo);
		((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(getArguments().getString(ARG_CAPTION));
		// Reads the stored flag, so a toggle made before recreation survives.
		setCaptionsVisible(getArguments().getBoolean(ARG_CAPTIONS_VISIBLE), false);
		return view;
	}

	/**
	 * Shows or hides the caption. This page has no delegate, so callDelegate changes nothing else.
	 */
	public void setCaptionsVisible(boolean visible, boolean callDelegate) {
		// Writes the arguments so a rebuilt page keeps the new state.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		// Null before onCreateView; the stored flag then applies when the view is built.
		if (captionView != null) {
			captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
