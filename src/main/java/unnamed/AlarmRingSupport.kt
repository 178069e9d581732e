/*
 * The ring screen's parts: its base activity with a scope that ends on destroy, the locale and log
 * helpers, the open-app actions that wait for the app's startup parameters, and its content.
 */
package unnamed

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.selridex.algerie.R
import com.selridex.algerie.screen.AlarmRingActivity
import com.selridex.algerie.utils.MyPlayerService
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

open class BaseActivity : Activity() {
    @JvmField
    val lifecycleScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState)

    override fun onDestroy() {
        lifecycleScope.cancel()
        super.onDestroy()
    }
}

object LifecycleOwners {
    @JvmStatic
    fun getLifecycleScope(activity: BaseActivity) = activity.lifecycleScope
}

object LocaleHelper {
    @JvmStatic
    fun applyConfiguration(activity: Activity, configuration: Configuration) = Locale.setDefault(configuration.locales[0])
}

object Logger {
    @JvmStatic
    fun error(message: String) = Log.e("MY_DEBUG", message).let { }

    @JvmStatic
    fun report(message: String) = Log.w("MY_DEBUG", message).let { }

    @JvmStatic
    fun fail(message: String) = Log.e("MY_DEBUG", message).let { }
}

/** Whether the app's startup parameters are ready; awaitStartupParameters waits for it. */
class RefreshState {
    @JvmField
    val ready = MutableStateFlow(false)

    suspend fun await() {
        ready.first { it }
    }
}

class OpenAppCallback(private val activity: AlarmRingActivity, tag: Byte) : Function0<Unit> {
    override fun invoke() = activity.openApp()
}

class KeyguardCallback(private val activity: AlarmRingActivity) : KeyguardManager.KeyguardDismissCallback() {
    override fun onDismissSucceeded() = activity.openMainActivity()
}

/** Opens the app at once when it is ready, else marks the request for AwaitAlarmTrigger. */
class AlarmTriggerAction(
    private val activity: AlarmRingActivity,
    private val requested: MutableFlow,
    private val refreshState: RefreshState,
    private val openApp: Function0<*>,
    tag: Byte,
) : Function0<Unit> {
    override fun invoke() {
        if (refreshState.ready.value && !activity.isFinishing) openApp.invoke() else requested.value = true
    }
}

/** Waits for the startup parameters, then opens the app if it was asked for meanwhile. */
class AwaitAlarmTrigger(
    private val awaitStartupParameters: Function1<*, *>,
    private val activity: AlarmRingActivity,
    private val launcher: Function0<*>,
    private val requested: MutableFlow,
    continuation: Any?,
    tag: Byte,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> Unit = {
            (awaitStartupParameters as suspend () -> Any?).invoke()
            if (requested.value == true && !activity.isFinishing) launcher.invoke()
        }
        return (body as Function1<Continuation<Unit>, Any?>).invoke(continuation as Continuation<Unit>)
    }
}

/** The ring screen: the app's name and the stop, snooze and open-app buttons. */
class ComposeContent(
    private val awaitStartupParameters: Function1<*, *>,
    private val openAction: Function0<*>,
    private val activity: AlarmRingActivity,
    tag: Byte,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val root = composer as ViewGroup
        root.addView(TextView(activity).apply { setText(R.string.app_name) })
        fun button(label: Int, onClick: () -> Unit) =
            root.addView(Button(activity).apply { setText(label); setOnClickListener { onClick() } })
        fun service(action: String) {
            activity.startService(Intent(activity, MyPlayerService::class.java).setAction(action))
            activity.finish()
        }
        button(R.string.alarm_stop) { service("com.selridex.algerie.action.STOP_ALARM_RADIO") }
        button(R.string.alarm_snooze) { service("com.selridex.algerie.action.SNOOZE_ALARM") }
        button(R.string.alarm_open_app) { openAction.invoke() }
        return Unit
    }
}
