/*
 * Hosts the app's Compose navigation graph and handles intents that arrive while the activity is
 * already running. On first launch it stores a random device id. A new intent either carries a
 * bank payment return or a JSON url payload. The bank return is saved with setIntent and read in
 * onResume, which posts the payment result on the event bus. A url payload is parsed and opened
 * through the navigation actions that NavGraph hands back.
 */
package com.zenberel.zhsc.smpc

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import com.zenberel.zhsc.smpc.event.FlowEventBus
import com.zenberel.zhsc.smpc.event.WechatEvent
import com.zenberel.zhsc.smpc.model.UrlModel
import com.zenberel.zhsc.smpc.navigation.MainActions
import com.zenberel.zhsc.smpc.navigation.NavGraph
import com.zenberel.zhsc.smpc.ui.theme.SmpcTheme
import com.zenberel.zhsc.smpc.utils.DataStoreUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Set by NavGraph's onFinish callback once composition runs. Until then it is null, and a url
     * intent does nothing because the call goes through ?.
     */
    var actions: MainActions? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        )
        // The id is made only when the stored value is empty, so it persists across launches. It
        // is a UUID with its four hyphens removed, leaving 32 hex characters.
        if (DataStoreUtils.getSyncData("deviceId", "").isEmpty()) {
            //生成唯一设备id
            val id = UUID.randomUUID().toString().replace("-", "")
            DataStoreUtils.putSyncData("deviceId", id)
        }
        setContent {
            SmpcTheme {
                // A surface container using the 'background' color from the theme
                Surface(color = MaterialTheme.colors.background) {
                    NavGraph(
                        onFinish = { action -> actions = action },
                        onFinishActivity = { finish() },
                    )
                }
            }
        }
    }

    /**
     * activity有启动方式，如果设置成singleTask，onNewIntent会在已有的MainActivity中接收到getNewIntent
     * 该方法必须配合singleTask，singleInstance这两个模式使用才有效
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bankParam = intent.getStringExtra("from_bankabc_param")
        if (!TextUtils.isEmpty(bankParam)) {
            // The bank's return is read in onResume, which follows, from this new intent
            setIntent(intent)
        } else {
            val url = intent.getStringExtra("url")
            // The literal "{}" is treated as an empty payload and ignored.
            if (url != null && url != "{}") {
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val jsonAdapter = moshi.adapter(
                    UrlModel::class.java,
                )
                val urlModel = jsonAdapter.fromJson(url)
                // The parsed model's url field is appended as a path to a fixed H5 base address.
                actions?.gotoWebView?.invoke("https://mall.example/h5/${urlModel?.url}")
            }
        }
    }
    override fun onResume() {
        super.onResume()
        if (intent != null) {
            val bankParam = intent.getStringExtra("from_bankabc_param")
            if (!TextUtils.isEmpty(bankParam)) {
                // For example, "A=1&STT=0000&B=2" splits into three parts, and the first part
                // starting with STT= yields "0000", which reports success. Any other code reports
                // failure. If no STT part exists, nothing is posted, but the extra is still
                // removed.
                val strings = bankParam!!.split("&").toTypedArray()
                for (str in strings) {
                    if (str.startsWith("STT=")) {
                        val stt = str.replace("STT=", "")
                        if (stt == "0000") {
                            FlowEventBus.post(WechatEvent.SetPayStatus(true))
                        } else {
                            FlowEventBus.post(WechatEvent.SetPayStatus(false))
                        }
                        break
                    }
                }
                // Reported once: a later resume does not report it again
                intent.removeExtra("from_bankabc_param")
            }
        }
    }

    /**
     * 使用默认配置创建上下文
     */
    override fun attachBaseContext(newBase: Context?) {
        // setToDefaults resets values such as fontScale to 1, so the activity's resources do not
        // follow the user's system font size or other configuration overrides.
        val configuration = Configuration()
        configuration.setToDefaults()
        super.attachBaseContext(newBase?.createConfigurationContext(configuration))
    }
}
