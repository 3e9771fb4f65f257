package io.terminus.rnamap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AMapUtils {

    /**
     * Opens route navigation from start to end in the AMap app, or says by a Toast that it is not installed.
     */
    public static void navigation(Context context, String startName, double startLat, double startLng,
                                  String endName, double endLat, double endLng) {
        // The names are URL-encoded. The coordinates are appended as Java prints a double, for
        // example 30.25.
        Uri uri = Uri.parse("amapuri://route/plan/?slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode(startName)
                + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + Uri.encode(endName) + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // This limits the intent to the AMap package. A missing app then resolves to null and gets
        // the Toast.
        intent.setPackage("com.autonavi.minimap");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "未安装高德地图", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is needed when context is not an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
