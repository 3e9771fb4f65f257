/*
 * Gives AMap a whole custom window for each marker, filled from the marker's title and snippet.
 * Its button starts navigation to that marker through CalloutViewWithNavigation, using the React
 * context kept at construction.
 */
package io.terminus.rnamap.mapview.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.facebook.react.uimanager.ThemedReactContext;

import io.terminus.rctamap.R;
import io.terminus.rnamap.mapview.CalloutViewWithNavigation;

/**
 * A marker's info window: its title and description, and a button that navigates to it.
 */
public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final ThemedReactContext mContext;

    public MapInfoWindowAdapter(ThemedReactContext context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated on each call, so nothing carries over from one marker's window to
        // the next.
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_info_window, null);
        ((TextView) view.findViewById(R.id.info_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.info_desc)).setText(marker.getSnippet());
        view.findViewById(R.id.info_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // marker is final, so the click listener can capture the marker this window was
                // built for.
                CalloutViewWithNavigation.Callout(mContext, marker);
            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // No separate contents view; getInfoWindow above always returns a complete window.
        return null;
    }
}
