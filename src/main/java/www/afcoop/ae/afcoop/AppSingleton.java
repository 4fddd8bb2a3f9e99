/*
 * Lazily builds one Volley request queue for the whole process and lets screens tag and enqueue
 * requests on it. The queue is built from the application context, so the static holder never
 * keeps the first caller's activity alive.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, made from the application context.
 */
public class AppSingleton {

    private static AppSingleton instance;
    private final RequestQueue requestQueue;

    private AppSingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads asking at once cannot build two queues; once built, later
     * calls ignore their context argument.
     */
    public static synchronized AppSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new AppSingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }
}
