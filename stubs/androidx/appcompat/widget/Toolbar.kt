/*
 * Stand-in for appcompat's Toolbar (the AAR is not served): its action menu view (`b`) with the
 * overflow presenter (`u`), and its menu host (`H`) with the registered providers (`b`).
 */
package androidx.appcompat.widget

import android.content.Context
import android.widget.FrameLayout
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.MenuItemProvider

class Toolbar(context: Context) : FrameLayout(context) {
    @JvmField val b = ActionMenuView()
    @JvmField val H = MenuHostHelper()
}

class ActionMenuView {
    @JvmField var u: ActionMenuPresenter? = null
}

class ActionMenuPresenter {
    @JvmField var overflowShowing = false

    fun isOverflowMenuShowing() = overflowShowing
}

class MenuHostHelper {
    @JvmField val b = CopyOnWriteArrayList<MenuItemProvider>()
}
