/*
 * Draws recorded drives on a GoogleMap from a MapIndication. drawPath and drawPathWithMarkers put
 * a play marker at each qualifying drive's start point, tagged with the drive name. They also put
 * a position marker at the end point of the last qualifying drive, then move the camera to fit
 * those points. drawPathWithMarkers additionally returns the start markers and hides the one whose
 * drive name matches. drawPolylines draws each qualifying drive's track, addHiddenMarker creates
 * an invisible marker, and computePadding gives the padding the draw methods take.
 */
package app.calverel.video;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;

import driveinfo.gps.DriveInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MapPathDrawer
{
	private static final String logTag = "MapPathDrawer";

	public static void drawPath (GoogleMap map, MapIndication mi, boolean animation, int padding)
	{
		Logger.debug(logTag, "draw path: mi=" + mi);

		// mi must be non-null: only map is null-checked before mi.isPathValidate is read.
		if (map == null || !mi.isPathValidate)
		{
			return;
		}

		int count = mi.driveList == null ? 0 : mi.driveList.size();
		if (count == 0)
		{
			return;
		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng lastLatLng = null;
		DriveInfo info;
		for (int i = 0; i < count; i++)
		{
			info = mi.driveList.get(i);
			// Only non-null drives with detailsEmpty set to true and a non-empty details list
			// reach the marker code.
			if (info == null || !info.detailsEmpty)
			{
				continue;
			}

			int dSize = info.details == null ? 0 : info.details.size();
			if (dSize == 0)
			{
				continue;
			}

			// The start point is whatever detail DriveInfoUtils.firstValidDetail returns. If that
			// is null, the drive gets no start marker but can still supply an end point.
			DriveInfoDetail detail = DriveInfoUtils.firstValidDetail(info.details);
			if (detail != null)
			{
				LatLng startLatLng = new LatLng(detail.latitude, detail.longitude);
				builder.include(startLatLng);
				Marker startMarker = map.addMarker(new MarkerOptions().position(startLatLng).anchor(0.5f, 0.5f)
																	  .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play)));
				// The drive name stored as the tag lets a clicked marker be mapped back to its
				// drive.
				startMarker.setTag(info.name);
			}

			if (dSize > 0)
			{
				detail = DriveInfoUtils.lastValidDetail(info.details);
				if (detail != null)
				{
					// Overwritten for each drive, so after the loop it holds the end of the last
					// drive, in list order, that had one.
					lastLatLng = new LatLng(detail.latitude, detail.longitude);
				}
			}
		}

		if (lastLatLng != null)
		{
			builder.include(lastLatLng);
			map.addMarker(new MarkerOptions().position(lastLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_position)));
		}

		// LatLngBounds.Builder.build throws IllegalStateException when no point was included, e.g.
		// when every drive was skipped. A drive with a valid first detail also has a valid last
		// one, so lastLatLng is null exactly then.
		if (lastLatLng == null)
		{
			return;
		}
		LatLngBounds bounds = builder.build();
		if (bounds == null)
		{
			return;
		}
		if (animation)
		{
			// newLatLngBounds takes the padding in pixels, such as the value computePadding
			// returns.
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
		}
		else
		{
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
		}
	}

	/**
	 * Same steps as drawPath, but it also collects every start marker in list order and returns
	 * them. An empty list means the map or path was unusable or no drive had a start point.
	 */
	public static List<Marker> drawPathWithMarkers (GoogleMap map, MapIndication mi, boolean animation, String name, int padding)
	{
		Logger.debug(logTag, "draw path: mi=" + mi+",name:"+name);
		List<Marker> markerList = new ArrayList<>();
		if (map == null || !mi.isPathValidate)
		{
			return markerList;
		}

		int count = mi.driveList == null ? 0 : mi.driveList.size();
		if (count == 0)
		{
			return markerList;
		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng lastLatLng = null;
		DriveInfo info;
		Marker clicked = null;
		LatLng clicedll=null;
		for (int i = 0; i < count; i++)
		{
			info = mi.driveList.get(i);
			if (info == null) {
				Logger.debug(logTag, "info is null---i:"+i);
				continue;
			}
			if (!info.detailsEmpty){
				Logger.debug(logTag, "info gps invalid---i:"+i+",name:"+info.name);
				continue;
			}

			int dSize = info.details == null ? 0 : info.details.size();
			if (dSize == 0)
			{
				Logger.debug(logTag,"info gps detail invalid---i:"+i+",name:"+info.name);
				continue;
			}

			DriveInfoDetail detail = DriveInfoUtils.firstValidDetail(info.details);
			if (detail != null)
			{
				LatLng startLatLng = new LatLng(detail.latitude, detail.longitude);
				// info.name is dereferenced here, so any drive that reaches this point must have a
				// non-null name.
				if(info.name.equals(name)){
					clicedll = new LatLng(detail.latitude, detail.longitude);
				}
				builder.include(startLatLng);

				Marker startMarker = map.addMarker(new MarkerOptions().position(startLatLng).anchor(0.5f, 0.5f)
																	  .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_play)));
				startMarker.setTag(info.name);
				markerList.add(startMarker);
				if(info.name.equals(name)){
					clicked = startMarker;
				}
			}

			if (dSize > 0)
			{
				detail = DriveInfoUtils.lastValidDetail(info.details);
				if (detail != null)
				{
					lastLatLng = new LatLng(detail.latitude, detail.longitude);
				}
			}
		}

		if (lastLatLng != null)
		{
			builder.include(lastLatLng);
			map.addMarker(new MarkerOptions().position(lastLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_position)));
		}
		// The start marker of the drive named name is hidden but stays in the returned list. With
		// no match, or a null name, every marker stays visible.
		if(markerList.size()>0 && clicedll!=null && clicked!=null){
				clicked.setVisible(false);

		}
		// Like drawPath, return before build if no point was included.
		if (lastLatLng == null)
		{
			return markerList;
		}
		LatLngBounds bounds = builder.build();
		if (animation)
		{
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
		}
		else
		{
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
		}
		return markerList;
	}
	public  static void drawPolylines(GoogleMap map, MapIndication mi){
		Logger.debug(logTag, "draw path: mi=" + mi);

		if (map == null || !mi.isPathValidate)
		{
			return;
		}

		int count = mi.driveList == null ? 0 : mi.driveList.size();
		if (count == 0)
		{
			return;
		}

		for (DriveInfo info : mi.driveList)
		{
			if (info == null || !info.detailsEmpty)
			{
				continue;
			}

			if (info.details == null || info.details.size() == 0)
			{
				continue;
			}

			// Each drive gets its own line, 8 px wide and geodesic, in a fixed ARGB colour. Only
			// details with status 1 become points.
			PolylineOptions linePath = new PolylineOptions().width(8F).color(0xFFF4840B).geodesic(true);
			for (DriveInfoDetail detail : info.details){
				if (detail.status != 1)
				{
					continue;
				}
				LatLng latLng = new LatLng(detail.latitude, detail.longitude);
				linePath.add(latLng);
			}
			// A drive with no status-1 details yields no points, so no line is added for it.
			List<LatLng> list = linePath.getPoints();

			if (list != null && list.size() > 0)
			{
				Logger.debug(logTag, "VideoListMapViewAdapter add poly line");
				map.addPolyline(linePath);
			}
		}
	}
	/**
	 * Places the marker at latitude 0, longitude 0 with zIndex 100, above markers left at the
	 * default zIndex, and hides it. It shows only after a caller calls setVisible(true).
	 */
	public  static Marker addHiddenMarker(GoogleMap map){
		Marker	marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
			                                      .position(new LatLng(0, 00))
			                                      .zIndex(100)
			                                      .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pot)));
		marker.setVisible(false);
		return marker;
	}
	public static int computePadding(View v){
		int padding = 80; //default padding
		if(v==null) {
			Logger.error(logTag, "view is null");
			return padding;
		}
		int w = v.getWidth();
		int h = v.getHeight();
		// Padding is 30% of the smaller view side: a 1080 x 720 view gives (int)(720 * 0.3) = 216.
		// A view with zero size falls back to 80, as does a null view.
		int s = Math.min(w,h);
		padding = (int) (s*0.3);//计算
		if(padding==0){
			Logger.error(logTag,"view width or hight is 0");
			padding = 80; //default padding
		}
		return padding;
	}
}
