package com.zenberel.zhsc.smpc.ui.screens

import android.Manifest
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BadgedBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenberel.zhsc.smpc.R
import com.zenberel.zhsc.smpc.model.ReadTotalModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.ui.components.badgeLayout
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

// Search title bar: a row with a search field, a scan button and a message badge.
// Its actions navigate to web pages and the login screen, and its scan button
// checks camera and storage permissions before launching the scanner.
@Composable
fun SearchTitleBar(
    activity: AppCompatActivity,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    readTotal: MutableState<ReadTotalModel>,
    actions: MainActions
){

    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){

        // Weight 1 gives the search field all the width the fixed-size scan and message icons
        // leave free.
        Row(modifier = Modifier
            .weight(1f)
            .background(Color.White.copy(alpha = 0.25f), RoundedCornerShape(15.dp))

            .height(25.dp)
            .clickable {
                actions.gotoWebView("https://mall.example/h5/search")
            }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.ic_home_search),
                contentDescription = "search",
                modifier = Modifier
                    .padding(start = 12.dp, top = 2.dp, end = 8.dp, bottom = 2.dp)
                    .size(20.dp))
            // This is fixed hint text. Tapping anywhere in the row opens the web search page.
            Text("军大衣", color = Color.White, fontSize = 12.sp)
        }

        val state=  rememberMultiplePermissionsState(permissions = listOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE))
        Image(painter = painterResource(id = R.drawable.ic_home_scan), contentDescription = "scan", modifier = Modifier
            .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
            .size(24.dp)
            .clickable {
                // The scanner opens only when every listed permission is granted. Otherwise this
                // click just asks for them, and the user must tap again after granting, because
                // nothing launches the scan once the request returns.
                if(state.allPermissionsGranted){

                    val options = HmsScanAnalyzerOptions.Creator().setViewType(1)
                        .setErrorCheck(true).create()

                    // The scan options travel to ScanKitActivity as intent extras under these
                    // keys. The scan result comes back through the caller's launcher callback.
                    val intent= Intent(activity, ScanKitActivity::class.java)
                    intent.putExtra("ScanFormatValue", options.mode)
                    intent.putExtra("ScanViewValue", options.viewType)
                    intent.putExtra("ScanErrorCheck", options.errorCheck)

                    launcher.launch(intent)
                }else {

                    state.launchMultiplePermissionRequest()
                }
            })
        BadgedBox(badge = {
            if (readTotal.value.total_num != "0"&&readTotal.value.total_num.isNotEmpty()){
                Text(readTotal.value.total_num , modifier = Modifier.background(Color.Red, shape = CircleShape).badgeLayout(), color = androidx.compose.ui.graphics.Color.White, fontSize = 8.sp)
            }
        }, modifier = Modifier.clickable { if (DataStoreUtils.getSyncData("token","").isEmpty()) {
            actions.gotoLogin()
         }else {
            actions.gotoWebView("https://mall.example/h5/newsCenter")
        } }) {
            Image(painter = painterResource(id = R.drawable.ic_home_msg), contentDescription = "msg", modifier = Modifier
                .size(24.dp)
            )
        }
    }

}
