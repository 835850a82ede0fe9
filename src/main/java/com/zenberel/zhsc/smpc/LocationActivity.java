/*
 * Finds the device's position with the AMap location SDK and hands it back to the activity that
 * started this screen. onCreate builds and configures the client first, then checks permission;
 * location starts at once if permission is already held, otherwise from the permission callback.
 * On the first fix with error code 0 the listener returns longitude, latitude and address as a
 * RESULT_OK result and closes the screen, while a failed fix only shows a failure text. onDestroy
 * destroys the client, which ends the repeating requests.
 */
package com.zenberel.zhsc.smpc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationActivity extends Activity {
    // 声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    // 声明mLocationOption对象
    private AMapLocationClientOption locationOption = null;
    private TextView tv_location;
    /**
     * Called on every fix; the client repeats every 2000 ms, so after a failure it is called again
     * until a fix succeeds or the screen is left.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                String result = "";
                if (loc.getErrorCode() == 0) {
                    result += "定位类型: " + loc.getLocationType() + "\n";
                    result += "经    度    : " + loc.getLongitude() + "\n";
                    result += "纬    度    : " + loc.getLatitude() + "\n";
                    result += "精    度    : " + loc.getAccuracy() + "米" + "\n";
                    result += "提供者    : " + loc.getProvider() + "\n";
                    result += "速    度    : " + loc.getSpeed() + "米/秒" + "\n";
                    result += "角    度    : " + loc.getBearing() + "\n";
                    // 获取当前提供定位服务的卫星个数
                    result += "星    数    : " + loc.getSatellites() + "\n";
                    result += "国    家    : " + loc.getCountry() + "\n";
                    result += "省            : " + loc.getProvince() + "\n";
                    result += "市            : " + loc.getCity() + "\n";
                    result += "城市编码 : " + loc.getCityCode() + "\n";
                    result += "区            : " + loc.getDistrict() + "\n";
                    result += "区域 码   : " + loc.getAdCode() + "\n";
                    result += "地    址    : " + loc.getAddress() + "\n";
                    result += "兴趣点    : " + loc.getPoiName() + "\n";
                    // Coordinates go back as strings, e.g. a longitude of 116.4 arrives as the
                    // extra "116.4", so the caller must parse them.
                    Intent intent = new Intent();
                    intent.putExtra("longitude",Double.toString(loc.getLongitude()));
                    intent.putExtra("latitude",Double.toString(loc.getLatitude()));
                    intent.putExtra("address",loc.getAddress());
                    // setResult must come before finish for the caller to receive this intent;
                    // finishing then leads to onDestroy, which stops further fixes.
                    setResult(RESULT_OK,intent);
                    tv_location.setText(loc.getAddress());
                    LocationActivity.this.finish();
                } else {
                    //定位失败
                    result = "错误码:" + loc.getErrorCode() + "\n";
                    result += "错误信息:" + loc.getErrorInfo() + "\n";
                    result += "错误描述:" + loc.getLocationDetail() + "\n";
                    tv_location.setText("定位失败");
                }
            } else {
                tv_location.setText("定位失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        tv_location = findViewById(R.id.tv_location);
        // Leaving by the back arrow finishes without setResult, so the caller gets RESULT_CANCELED
        // and no data.
        findViewById(R.id.iv_back).setOnClickListener(v->LocationActivity.this.finish());
        // The client must exist before initPermission, since with permission already granted it
        // calls startLocation right away.
        initLocation();
        initPermission();
    }

    private void initPermission(){
        // Only fine location is checked, but both fine and coarse are requested, with request code
        // 1 matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            //第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,permissions,1);
            } else {
                ActivityCompat.requestPermissions(this,permissions,1);
            }
        }else{
            //开启定位
            startLocation();
        }
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so this array is
     * set when initPermission uses it.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    //系统权限管理页面的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //1 就是上面请求时的requestCode
        if (requestCode == 1) {
            // Runs once per answered permission: with both granted startLocation runs twice, and
            // each denied one shows its own toast; an empty result starts nothing.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//用户同意 执行操作
                   startLocation();
                } else {//用户拒绝
                    Toast.makeText(this, "请在设置中更改定位权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //开始定位
    private void startLocation(){
        // If initLocation failed before the client was built, locationClient is null and the
        // resulting exception is caught and printed here, so nothing starts.
        try {
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止定位
    private void stopLocation(){
        try {
            //停止定位后，本地定位服务并不会被销毁
            locationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //销毁定位
    private void destroyLocation(){
        // The null check makes a second call do nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    //初始化定位
    private void initLocation(){
        // The privacy flags are set before the client is created; an exception before the
        // constructor returns leaves locationClient null.
        try {
            AMapLocationClient.updatePrivacyShow(this,true,true);
            AMapLocationClient.updatePrivacyAgree(this,true);
            //初始化客户端
            locationClient = new AMapLocationClient(getApplicationContext());
            // 获取默认定位参数
            locationOption = getDefaultOption();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        option.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        option.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        // With setOnceLocation(false) below, this 2000 ms interval gives a new fix every 2 seconds
        // until the client is stopped.
        option.setInterval(2000);//可选，设置定位间隔
        option.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        option.setOnceLocation(false);//可选，设置是否单次定位
        option.setOnceLocationLatest(false);//可选，设置单次定位是否取连续3次定位中精度最高一次的定位结果
        // setLocationProtocol is static, so HTTPS applies to every client in the process, not only
        // to this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
        option.setSensorEnable(false);//可选，设置是否使用传感器
        option.setWifiScan(true); //可选，设置是否开启wifi扫描
        option.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return option;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client whenever the screen goes away, including after a successful fix,
        // since finish leads here.
        destroyLocation();
    }

}
