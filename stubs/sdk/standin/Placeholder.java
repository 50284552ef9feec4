package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad SDK stand-ins in stubs/: the placeholder that an ad shows (a
 * solid colour and the word "AD"), answers on the main looper, and a full-screen ad that plays for
 * a moment over the activity and closes. Not part of the SDK jar.
 */
public class Placeholder {

    /** How long a full-screen ad "plays" before it closes by itself. */
    public static final long PLAY_MILLIS = 2000;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long millis) {
        handler.postDelayed(runnable, millis);
    }

    /**
     * The ad's view, sized in dp when width and height are above 0.
     */
    public static TextView view(Context context, int color, float widthDp, float heightDp) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Shows a full-screen ad over the activity; after PLAY_MILLIS it runs played, then closes,
     * and closed runs when the ad is gone. Returns the ad's view.
     */
    public static View showFullScreen(Activity activity, int color, final Runnable played, final Runnable closed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = view(activity, color, 0, 0);
        view.setTextSize(48);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                closed.run();
            }
        });
        dialog.show();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (played != null) {
                    played.run();
                }
                dialog.dismiss();
            }
        }, PLAY_MILLIS);
        return view;
    }
}
