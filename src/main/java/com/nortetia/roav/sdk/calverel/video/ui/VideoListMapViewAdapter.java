/*
 * Shows a list of recorded trips in which date and time rows are headers and each MAP_ROAD row is
 * a non-interactive map preview of one item's route. Each MAP_ROAD holder creates its MapView and
 * requests the map when constructed, but the map arrives later in onMapReady. For that reason
 * showRoute is called from convert, from onMapReady and from the map-loaded callback, and only a
 * call that has a map does the drawing. A per-holder MapStatus goes from Init to Loading and then
 * to LoadFail or LoadSuccess, and is passed to the item click listener. The flags hasGpsInfo and
 * selectMode come from setData and are read by the inner holder class.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.storage.NavigationUtils;
import app.calverel.video.MapPathDrawer;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;

import java.util.HashSet;
import java.util.List;

/**
 * Adapter whose MAP_ROAD rows each hold a live MapView drawing one item's route.
 */
public class VideoListMapViewAdapter extends BaseMultiItemQuickAdapter<MapIndication, VideoListMapViewAdapter.MapViewHolder> {
    private final static String TAG = VideoListMapViewAdapter.class.getSimpleName();
    /**
     * Collects each MapView created for MAP_ROAD holders and hands out the same set through
     * getMapViews, so callers can reach each one.
     */
    protected HashSet<MapView> mapViews = new HashSet<>();
    /**
     * True when the list as a whole has GPS data; showNoGpsData shows its no-GPS text only in that
     * case and otherwise shows just the default image.
     */
    private boolean hasGpsInfo;
    private OnMapItemListener listener;
    private boolean selectMode;

    @Override
    protected MapViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Logger.debug(TAG, "on create view holder");
        int layoutId;
        switch (viewType) {
            case MapIndication.MAP_DATE:
                layoutId = R.layout.video_list_component_date;
                break;
            case MapIndication.MAP_TIME:
                layoutId = R.layout.video_list_component_time;
                break;
            case MapIndication.MAP_BOTTOM:
                layoutId = R.layout.video_list_component_bottom;
                break;
            // default sits before MAP_ROAD so unknown types fall through to the map layout, though
            // the holder sets up a map only for MAP_ROAD.
            default:
            case MapIndication.MAP_ROAD:
                layoutId = R.layout.video_list_map_item;
                break;
        }
        MapViewHolder holder = new MapViewHolder(viewType, getItemView(layoutId, parent));
        // Only real map rows are registered; holder.mapView stays null for other types.
        if (viewType == MapIndication.MAP_ROAD) {
            if (holder.mapView != null) {
                mapViews.add(holder.mapView);
            }
        }
        return holder;
    }

    /**
     * Starts empty; setData supplies the rows.
     */
    public VideoListMapViewAdapter() {
        super(null);
    }

    /**
     * Flags are set before setNewData so the refresh binds rows with the new values.
     */
    public void setData(boolean hasGpsInfo, boolean isSelectMode, List<MapIndication> data) {
        Logger.debug(TAG, "MapData data=" + (data == null ? 0 : data.size()));
        this.hasGpsInfo = hasGpsInfo;
        this.selectMode = isSelectMode;
        setNewData(data);
    }

    @Override
    protected void convert(MapViewHolder holder, MapIndication item) {
        int type = holder.getItemViewType();
        switch (type) {
            case MapIndication.MAP_DATE:
                Logger.debug(TAG, "set data: " + item.text);
                holder.setText(R.id.tv_video_date, item.text);
                // The toggle flips its own state right away and reports the current position; the
                // next bind resets it from item.isSelect.
                holder.selectAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        if (listener != null) {
                            listener.selectSession(holder.getAdapterPosition());
                        }
                    }
                });
                holder.selectAllView.setSelected(item.isSelect);
                holder.selectAllView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                break;
            case MapIndication.MAP_TIME:
                Logger.debug(TAG, "set time: " + item.text);
                holder.setText(R.id.tv_video_time, item.text);
                break;
            case MapIndication.MAP_ROAD:
                // googleMap is null until onMapReady has run, so on a first bind this only sets up
                // the no-GPS or hidden state, and onMapReady draws the route later.
                holder.showRoute(holder.googleMap);
                holder.setVisible(R.id.layout_select, selectMode && item.isSelect);
                // Clicks go to an overlay view because map gestures are turned off in onMapReady;
                // the status tells the listener whether the preview loaded.
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.getStatus(), holder.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    public HashSet<MapView> getMapViews() {
        return mapViews;
    }

    /**
     * Load state of one map preview, as kept in MapViewHolder.status.
     */
    public enum MapStatus {
        Init,
        Loading,
        LoadFail,
        LoadSuccess
    }

    /**
     * Inner rather than static, so it reads the adapter's hasGpsInfo flag and calls getItem to
     * find its row's data.
     */
    public class MapViewHolder extends BaseViewHolder implements OnMapReadyCallback {
        MapView mapView;
        GoogleMap googleMap;
        TextView tipView;
        ImageView defaultView;
        View mapContainer;
        View selectAllView;
        View clickView;
        MapStatus status = MapStatus.Init;

        /**
         * Only MAP_ROAD holders move to Loading; other types stay Init.
         */
        public MapViewHolder(int type, View view) {
            super(view);
            if (type == MapIndication.MAP_DATE) {
                selectAllView = view.findViewById(R.id.layout_select_all);
                return;
            }
            if (type != MapIndication.MAP_ROAD) {
                return;
            }
            status = MapStatus.Loading;
            mapContainer = view.findViewById(R.id.item_map_view_container);
            clickView = view.findViewById(R.id.view_click);
            tipView = (TextView) view.findViewById(R.id.tv_map_tip);
            defaultView = (ImageView) view.findViewById(R.id.img_map_default);
            mapView = (MapView) view.findViewById(R.id.map_view);
            // MapView needs onCreate before getMapAsync, and the null bundle means no saved state
            // is restored; getMapAsync later calls onMapReady on this holder.
            mapView.onCreate(null);

            mapView.getMapAsync(this);
        }

        /**
         * Marks the holder failed and shows the failure text; the map view's visibility is left to
         * the caller.
         */
        private void showLoadFailed() {
            status = MapStatus.LoadFail;
            tipView.setText(tipView.getContext().getString(R.string.load_map_failed));
            tipView.setVisibility(View.VISIBLE);
        }

        private void showNoGpsData() {
            tipView.setText(tipView.getContext().getString(R.string.no_gps_data));
            tipView.setVisibility(hasGpsInfo ? View.VISIBLE : View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
        }

        public MapStatus getStatus() {
            return status;
        }

        /**
         * Steps run in order: no adapter position stops early, missing or invalid path data shows
         * the no-GPS state, no map yet hides the map and tip, a failed load shows the failure
         * text, and only then is the old drawing cleared and the route drawn. For example, a valid
         * item bound before the map is ready just hides both views, and the later onMapReady call
         * reaches the drawing step.
         */
        void showRoute(GoogleMap map) {
            Logger.debug(TAG, "showRoute map:" + map + ", hasGpsInfo=" + hasGpsInfo);
            int pos = getAdapterPosition();
            if (pos == -1) {
                return;
            }
            MapIndication mi = getItem(pos);
            Logger.debug(TAG, "Map ViewHolder: pos=" + pos + ", mi=" + mi + ", isPathValidate=" + (mi == null ? false : mi
                    .isPathValidate) + ", w=" + mapView.getWidth() + ",  h=" + mapView.getHeight());
            if (mi == null || !mi.isPathValidate) {
                showNoGpsData();
                return;
            }

            if (map == null) {
                tipView.setVisibility(View.GONE);
                mapView.setVisibility(View.GONE);
                Logger.debug(TAG, "Map ViewHolder has validate gps data, but map is null!");
                return;
            }
            defaultView.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);

            if(status == MapStatus.LoadFail){
                showLoadFailed();
                return;
            }

            tipView.setVisibility(View.GONE);
            // Clearing first keeps a reused holder from showing an earlier row's drawing.
            map.clear();
            MapPathDrawer.drawPolylines(map, mi);
            int padding =  MapPathDrawer.computePadding(mapView);
            // An exception from drawPath flips the holder to LoadFail; the polylines drawn just
            // before stay on the map.
            try {
                MapPathDrawer.drawPath(map, mi, false, padding);
            } catch (Exception e) {
                e.printStackTrace();
                showLoadFailed();
            }
        }

        @Override
        public void onMapReady(final GoogleMap map) {
            googleMap = map;
            // All gestures and controls are off so the preview stays static inside the scrolling
            // list and taps reach the click overlay.
            map.getUiSettings().setScrollGesturesEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            // Map clicks are only logged; row clicks are handled by clickView.
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    Logger.debug(TAG, "click map");
                }
            });

            boolean isNetworkConntected = NavigationUtils.isNetworkAvailable();
            Logger.debug(TAG, "map is ready, pos:" + getAdapterPosition()+ ", extNetAvailable=" + isNetworkConntected);

            // Without a network the holder is marked failed before drawing, so showRoute shows the
            // failure text for items with a valid path.
            if (!isNetworkConntected) {
                status = MapStatus.LoadFail;
                showRoute(map);
            } else {
                // With a network the route is drawn at once and again when the map finishes
                // loading, at which point the status becomes LoadSuccess and the MapView is
                // resumed.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        Logger.debug(TAG, "onMapLoaded-" + getAdapterPosition() + ":" + map);
                        try {
                            status = MapStatus.LoadSuccess;
                            mapView.onResume();
                            showRoute(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                showRoute(map);
            }
        }

    }

    /**
     * onItemClick carries the holder's MapStatus so the receiver can tell a failed preview from a
     * loaded one; selectSession reports a date row's select-all toggle.
     */
    interface OnMapItemListener {
        void onItemClick(MapStatus status, int pos);

        void selectSession(int position);
    }

    public void setListener(OnMapItemListener listener) {
        this.listener = listener;
    }

}
