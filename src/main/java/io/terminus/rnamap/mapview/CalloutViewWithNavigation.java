/*
 * Starts navigation from the last location stored in RNAMMapViewManager to a map marker's
 * position, labelled with the marker's title. If no location is stored yet, it shows a short toast
 * saying location failed instead.
 */
package io.terminus.rnamap.mapview;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.Marker;

import io.terminus.rnamap.AMapUtils;

public class CalloutViewWithNavigation {

    public static void Callout(final Context mContext, final Marker marker) {

        AMapLocation myLocation = RNAMMapViewManager.myLocation;
        if (myLocation == null) {
            Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
        } else {
            // The start point is labelled "我的位置" (my location).
            AMapUtils.navigation(mContext,
                    "我的位置",
                    myLocation.getLatitude(),
                    myLocation.getLongitude(),
                    marker.getTitle(),
                    marker.getPosition().latitude,
                    marker.getPosition().longitude);
        }
    }


}
