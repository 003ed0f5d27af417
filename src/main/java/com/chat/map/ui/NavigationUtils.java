/*
 * Hands a destination to an installed third-party map app, or sends the user to its store listing
 * when the app is missing. navigateWithName checks installation, then builds an app-specific route
 * URI. The BAIDU_PACKAGENAME app gets coordinates converted to BD-09, and the GAODE_PACKAGENAME
 * app gets them unchanged along with the destination name. The TENCENT_PACKAGENAME app goes
 * through openTencentMap, which checks installation again itself. The class keeps no instance
 * state.
 */
package com.chat.map.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.chat.map.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 导航工具类
 * 支持高德、百度、腾讯地图
 */
public class NavigationUtils {
    /**
     * 包名 高德 百度 腾讯
     */
    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";

    public static NavigationUtils getInstance() {
        // Returns the instance held by NavigationUtilsBinder, which the JVM creates when that
        // nested class is first used. The public constructor still lets callers make other
        // instances, and these behave the same because there is no state.
        return NavigationUtilsBinder.utils;
    }

    public static class NavigationUtilsBinder {
        static final NavigationUtils utils = new NavigationUtils();
    }

    public NavigationUtils() {

    }

    public final void openMarketDetails(Context context, String pkgName) {

        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NEW_TASK lets this start from a non-Activity context. When no app handles market links,
        // the failure is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.tag("NavigationUtils").w(e, "No app can open market details for %s", pkgName);
        }

    }

    /**
     * 百度坐标系 (BD-09) 与 国测局坐标系 (GCJ-02)的转换
     * 即 谷歌、高德 转 百度
     *
     * @param gcjPoint GCJ-02 坐标
     * @return BD-09 坐标
     */
    public LatLng convertToBd09(LatLng gcjPoint) {
        double x = gcjPoint.longitude;
        double y = gcjPoint.latitude;

        double xPi = Math.PI * 3000.0 / 180.0;
        // Works on the polar form about the origin, in degrees: the radius and angle each get a
        // small periodic adjustment, and then fixed offsets shift the result. There is no reverse
        // conversion here.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng(bdLat, bdLon);
    }

    /**
     * 调用第三方导航 支持高德、百度及腾讯地图
     *
     * @param context 上下文
     * @param pkgName 包名
     * @param latLng  目标地址经纬度
     */
    public void navigateTo(Context context, String pkgName, LatLng latLng) {
        // Delegates with an empty destination name, which only the GAODE_PACKAGENAME route uses.
        navigateWithName(context, pkgName, latLng, "");
    }

    /**
     * 调用第三方导航并指定目的地名称，未安装时跳转应用市场
     */
    public void navigateWithName(Context context, String pkgName, LatLng latLng, String name) {
        if (isAppInstalled(context, pkgName)) {
            // An installed package that matches none of the three constants does nothing.
            switch (pkgName) {
                case TENCENT_PACKAGENAME:
                    openTencentMap(context, new double[]{latLng.latitude, latLng.longitude});
                    break;
                case BAIDU_PACKAGENAME:
                    Intent intentBaidu = new Intent();
                    // This app is told the coordinates are bd09ll, so they are converted from the
                    // GCJ-02 input first. The startActivity calls here and in the next case are
                    // not wrapped, so an ActivityNotFoundException reaches the caller.
                    LatLng latlng = convertToBd09(latLng);
                    intentBaidu.setData(Uri.parse("baidumap://map/direction?destination=" + latlng.latitude + "," + latlng.longitude + "&" + "coord_type=bd09ll&src=com.example.messenger"));
                    context.startActivity(intentBaidu);
                    break;
                case GAODE_PACKAGENAME:
                    // The destination goes in as dlat and dlon with dname, and the intent is
                    // pinned to the app's package.
                    Uri uri = new Uri.Builder()
                            .scheme("androidamap")
                            .authority("route")
                            .appendPath("plan")
                            .appendQueryParameter("sourceApplication", context.getString(R.string.app_name))
                            .appendQueryParameter("dlat", String.valueOf(latLng.latitude))
                            .appendQueryParameter("dlon", String.valueOf(latLng.longitude))
                            .appendQueryParameter("dname", name)
                            .appendQueryParameter("dev", "0")
                            .build();

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(GAODE_PACKAGENAME);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
            return;
        }

        // When the app is not installed, only the BAIDU_PACKAGENAME and GAODE_PACKAGENAME apps get
        // a toast. Every package, including an unknown one, then goes on to the store listing.
        if (pkgName.equals(BAIDU_PACKAGENAME)) {
            Toast.makeText(context, "请下载安装百度地图", Toast.LENGTH_SHORT).show();
        } else if (pkgName.equals(GAODE_PACKAGENAME)) {
            Toast.makeText(context, "请下载安装高德地图", Toast.LENGTH_SHORT).show();
        }

        openMarketDetails(context, pkgName);

    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @return true:已安装; false:没有安装
     */
    public boolean isAppInstalled(Context context, String pkgName) {
        // Scans the full installed-package list with flags 0 and logs every name before the
        // contains check.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        Timber.tag("NavigationUtils").i("packageNames:%s", packageNames);

        if (packageNames.contains(pkgName)) {
            return true;
        }
        // For GAODE_PACKAGENAME, a second check asks whether any activity in that package resolves
        // a route intent, so the app can count as installed even when it is absent from the list.
        if (pkgName.equals(GAODE_PACKAGENAME)) {
            Uri uri = Uri.parse("androidamap://route/plan?sourceApplication=CloudPatient");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.autonavi.minimap");

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 腾讯地图
     *
     * @param mContext    上下文
     * @param coordinates 目标地址经纬度
     */
    public void openTencentMap(Context mContext, double[] coordinates) {
        // coordinates[0] is latitude and coordinates[1] is longitude, matching how
        // navigateWithName passes them. The start point is the fixed 0,0, and the referer is the
        // app's name.
        String loc = "qqmap://map/" +
                "routeplan?from=当前位置&fromcoord=0,0&to=目标位置&tocoord="
                + coordinates[0]
                + "," + coordinates[1] + "&referer="
                + mContext.getResources().getString(R.string.app_name);
        if (isAppInstalled(mContext, TENCENT_PACKAGENAME)) {
            try {
                // A malformed URI is printed and ignored; either way the method returns without
                // reaching the store fallback.
                mContext.startActivity(Intent.parseUri(loc, 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            return;
        }

        // Reached only when the app is not installed, and opens its store listing directly.
        Uri uri = Uri.parse("market://details?id=" + TENCENT_PACKAGENAME);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        mContext.startActivity(intent);
    }


}
