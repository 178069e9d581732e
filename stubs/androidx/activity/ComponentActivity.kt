/* Stand-in for androidx.activity's ComponentActivity (the AAR is not served): a plain activity. */
package androidx.activity

import android.app.Activity

open class ComponentActivity : Activity()
