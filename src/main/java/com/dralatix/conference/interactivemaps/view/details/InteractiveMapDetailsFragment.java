package com.dralatix.conference.interactivemaps.view.details;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.conference.sessionmapping.QPSessionMappingComponent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.download.FileDownloader;
import com.dralatix.core.tools.download.event.QPOnFileDownloadCompleteEvent;
import com.dralatix.core.tools.download.event.QPOnFileDownloadProgressUpdateEvent;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.view.map.Layer;
import com.dralatix.core.view.map.MapElement;
import com.dralatix.core.view.map.MapElementOptions;
import com.dralatix.core.view.map.QMapView;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;
import com.dralatix.utility.IOUtility;
import com.dralatix.utility.TextUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A map of the event with its landmarks: the map of the mapId argument, else the default map. Its image is
 * downloaded once from the map's imageURL through the event's FileDownloader into the event's artifacts folder;
 * subclasses subscribe to the download events of the event bus and pass them to
 * {@link #onFileDownloadProgressUpdate} and {@link #onFileDownloadComplete}.
 * A tap on a landmark marks it and opens the list of the sessions and exhibitors there; the search finds an
 * exhibitor's booth and shows it on its map.
 */
public abstract class InteractiveMapDetailsFragment extends QMFragment {

	protected static final int REQUEST_CODE_SEARCH_LANDMARK = 1201;
	private static final long NO_LANDMARK = -1;

	protected QMapView mMapView;
	protected ProgressBar mMapSpinner;
	protected TextView mMapMessageTextView;

	protected QPInteractiveMapsComponent mMapsComponent;
	protected QPSessionMappingComponent mSessionMappingComponent;
	protected QPMap mMap;

	/** the row id of the landmark to show once the map image is loaded */
	private long mLandmarkToShow = NO_LANDMARK;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapsComponent = (QPInteractiveMapsComponent) qpComponent;
		mSessionMappingComponent = (QPSessionMappingComponent) getQPComponentByName(QPSessionMappingComponent.getComponentName());

		Bundle args = getArguments();
		String mapId = args != null ? args.getString(QMBundleKeys.MAP_ID) : null;
		if (TextUtils.isEmpty(mapId)) {
			mMap = mMapsComponent.getMapDAO().getDefaultMap();
		} else {
			mMap = mMapsComponent.getMapDAO().init(mapId);
		}

		QPEventBus.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.interactive_map_details;
	}

	@Override
	protected void setupFragment(View view) {
		mMapView = (QMapView) view.findViewById(R.id.interactiveMapView);
		mMapSpinner = (ProgressBar) view.findViewById(R.id.interactiveMapSpinner);
		mMapMessageTextView = (TextView) view.findViewById(R.id.interactiveMapMessage);
		setupMapView();
	}

	/**
	 * A tap on landmarks selects them ({@link #selectElements}), a tap beside them removes the marker
	 */
	protected void setupMapView() {
		mMapView.setOnRegionsSelectedListener(new Layer.OnElementsSelectedListener() {
			@Override
			public void onElementsSelected(List<MapElement> selectedElements, MapElement nearestElement) {
				selectElements(selectedElements, nearestElement);
			}
		});
		mMapView.setTapMissedListener(new QMapView.onTapMissedListener() {
			@Override
			public void onMissed() {
				mMapView.clearMarkers();
			}
		});
	}

	@Override
	protected void styleViews() {
		mView.setBackgroundColor(styleSheet.getBackgroundColor());
		TextUtility.setTextStyleSecondary(mMapMessageTextView, styleSheet);
	}

	@Override
	protected void bindContents() {
		loadMapImage();
	}

	/**
	 * Shows the image of the map, downloading it first when it is not in the event's artifacts folder yet
	 */
	protected void loadMapImage() {
		if (mMap == null || !mMap.exists() || TextUtils.isEmpty(mMap.getImageURL())) {
			showMapUnavailable();
		} else {
			File imageFile = getMapImageFile();
			if (imageFile.exists()) {
				onMapImageLoaded(Uri.fromFile(imageFile));
			} else {
				TextUtility.setViewVisibility(mMapMessageTextView, View.GONE);
				TextUtility.setViewVisibility(mMapSpinner, View.VISIBLE);
				FileDownloader fileDownloader = getQPQuickEvent().getFileDownloader();
				String downloadTag = getMapImageDownloadTag();
				// a download started before (e.g. by the screen before a rotation) is not started again
				if (fileDownloader.getDownloadFileProgress(downloadTag) < 0) {
					fileDownloader.downloadFile(mMap.getImageURL(), imageFile.getAbsolutePath(), downloadTag);
				}
			}
		}
	}

	/**
	 * @return where the image of the map is stored: in the event's artifacts folder, named after its url, with the
	 * extension of its mime type (the download adds it, see QPFileConverter)
	 */
	protected File getMapImageFile() {
		QPFileManager fileManager = new QPFileManagerCore(mContext);
		String fileName = IOUtility.getUniqueFileNameForDownload(mContext, mMap.getImageURL());
		File file = fileManager.getFile(getQPQuickEvent().getQPContext(), QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts, fileName);
		return IOUtility.getFileWithPathAndMimeType(file.getAbsolutePath(), mMap.getMimeType());
	}

	protected String getMapImageDownloadTag() {
		return QPInteractiveMapsComponent.getComponentName() + mMap.getMapId();
	}

	public void onFileDownloadProgressUpdate(QPOnFileDownloadProgressUpdateEvent event) {
		if (mMap != null && getMapImageDownloadTag().equals(event.tag)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextUtility.setViewVisibility(mMapSpinner, View.VISIBLE);
				}
			});
		}
	}

	public void onFileDownloadComplete(final QPOnFileDownloadCompleteEvent event) {
		if (mMap != null && getMapImageDownloadTag().equals(event.tag)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					File imageFile = getMapImageFile();
					if (event.isSuccess && imageFile.exists()) {
						onMapImageLoaded(Uri.fromFile(imageFile));
					} else {
						showMapUnavailable();
					}
				}
			});
		}
	}

	/**
	 * Shows the image, puts the landmarks of the map on it, and shows the landmark waiting for the image if any
	 * @param mapImagePath - the image file
	 */
	protected void onMapImageLoaded(Uri mapImagePath) {
		// decoded without density scaling: the landmarks' positions are pixels of the image
		mMapView.setImageBitmap(BitmapFactory.decodeFile(mapImagePath.getPath()));
		// the zoom starts anew on the new image, without the landmarks of the image before
		mMapView.reset();
		loadLandmarks();
		TextUtility.setViewVisibility(mMapMessageTextView, View.GONE);
		TextUtility.setViewVisibility(mMapSpinner, View.GONE);

		if (mLandmarkToShow != NO_LANDMARK) {
			long landmarkToShow = mLandmarkToShow;
			mLandmarkToShow = NO_LANDMARK;
			showLandmark(landmarkToShow);
		}
	}

	/**
	 * Puts each landmark of the map on the map view: a region around its position (x, y: pixels of the map image)
	 * as wide and high as twice its radius, keyed by its landmarkId
	 */
	protected void loadLandmarks() {
		Cursor cursor = mMapsComponent.getLandmarkDAO().getListingData(mMap.getMapId());
		ArrayList<QPLandmark> landmarks = mMapsComponent.getLandmarkDAO().convertToList(cursor);
		for (QPLandmark landmark : landmarks) {
			int size = (int) (landmark.getRadius() * 2);
			mMapView.loadRegion(new MapElementOptions()
					.key(landmark.getLandmarkId())
					.title(landmark.getName())
					.description(landmark.getName())
					.position(landmark.getX(), landmark.getY())
					.size(size, size));
		}
		cursor.close();
		mMapView.invalidate();
	}

	protected void showMapUnavailable() {
		TextUtility.setViewVisibility(mMapSpinner, View.GONE);
		TextUtility.setText(mMapMessageTextView, getQPQuickEvent().getLocaler().getString("LABEL_MAP_UNAVAILABLE", mContext.getString(R.string.maps_MapUnavailable)));
		TextUtility.setViewVisibility(mMapMessageTextView, View.VISIBLE);
	}

	/**
	 * A tap hit landmarks: marks the nearest one and lists the sessions and exhibitors there
	 * @param matchedRegionElements - the landmarks hit
	 * @param nearestMarkerElement - the landmark nearest to the tap
	 */
	protected void selectElements(List<MapElement> matchedRegionElements, MapElement nearestMarkerElement) {
		if (nearestMarkerElement != null) {
			MapElementOptions options = nearestMarkerElement.getOptions();
			dropMarker(options.getX(), options.getY());
			openLandmarkLinks(options.getKey());
		}
	}

	protected void dropMarker(double x, double y) {
		mMapView.clearMarkers();
		mMapView.dropMarker(x, y, ContextCompat.getDrawable(mContext, R.drawable.map_marker));
	}

	/**
	 * Opens the list of the sessions and exhibitors linked to the landmark, when there are some
	 */
	protected void openLandmarkLinks(String landmarkId) {
		if (mSessionMappingComponent != null && mSessionMappingComponent.hasLandmarkLinks(landmarkId)) {
			QPLandmark landmark = mMapsComponent.getLandmarkDAO().init(landmarkId);
			Intent intent = mSessionMappingComponent.getDetailIntent(mContext, landmark);
			landmark.invalidate();
			startActivity(intent);
		}
	}

	/**
	 * Marks the landmark and zooms to it; a landmark of another map opens that map first
	 * @param landmarkRowId - the _id of the landmark
	 */
	protected void showLandmark(long landmarkRowId) {
		QPLandmark landmark = mMapsComponent.getLandmarkDAO().init(landmarkRowId);
		if (landmark.exists()) {
			boolean isOnShownMap = mMap != null && TextUtils.equals(mMap.getMapId(), landmark.getMapId());
			if (isOnShownMap && mMapView.getDrawable() != null) {
				dropMarker(landmark.getX(), landmark.getY());
				mMapView.zoomTo(landmark.getX(), landmark.getY());
			} else {
				mLandmarkToShow = landmarkRowId;
				if (!isOnShownMap) {
					if (mMap != null) {
						mMap.invalidate();
					}
					mMap = mMapsComponent.getMapDAO().init(landmark.getMapId());
					getActivity().setTitle(mMap.getName());
					loadMapImage();
				}
			}
		}
		landmark.invalidate();
	}

	@Override
	protected boolean providesOptionsMenu() {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_standard_menu, menu);
		updateOptionsMenuTitle(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case R.id.search:
			// the search returns the landmark of the exhibitor chosen
			Intent intent = mMapsComponent.getSearchIntent(mContext);
			intent.putExtra(QMBundleKeys.ACTIVITY_CALLED_FOR_RETURN, true);
			startActivityForResult(intent, REQUEST_CODE_SEARCH_LANDMARK);
			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SEARCH_LANDMARK) {
			if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(QMBundleKeys.RECORD_ID)) {
				showLandmark(data.getLongExtra(QMBundleKeys.RECORD_ID, NO_LANDMARK));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	protected String[] getAnalyticsParams() {
		return new String[] { mMap != null ? mMap.getMapId() : "" };
	}

	@Override
	public void onDestroy() {
		QPEventBus.getInstance().unregister(this);
		if (mMap != null) {
			mMap.invalidate();
		}
		super.onDestroy();
	}
}
