/*
 * The application base that the purchase, ad gate and ad adapter parts are handed. MyGestionApp
 * is the one class the manifest starts; it extends this one.
 */
package com.selridex.algerie;

import android.app.Application;

public class MyApplication extends Application {
}
