/*
 * Starts activities from intents. When no app can handle an intent, the exception is caught,
 * logged through LogUtilityBase and shown to the user as a short toast, so the app does not crash.
 */
package com.brimevik.brimevikLibv4.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.R;

public class IntentUtilityBase {

    ///////////////////////////////////////////////////
    /**
     * URLを開きます。
     *
     * @param context コンテキスト
     * @param urlString URL文字列
     */
    public static void openUrl(Context context, String urlString) {
        // Uri.parse does not check the text, so a URL that no app can open ends in the toast
        // instead of an exception.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }


    ///////////////////////////////////////////////////
    /**
     * intentを発行します。
     * 対応するアプリケーションが無い場合はメッセージを表示します。
     *
     * @param context コンテキスト
     * @param myIntent Intent
     */
    protected static void startActivitySafely(Context context, Intent myIntent) {
        // Only ActivityNotFoundException is caught. Other exceptions from startActivity reach the
        // caller.
        try{
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e){
            LogUtilityBase.logException(context, e);
            Toast.makeText(context,
                    context.getString(R.string.mesApplicationNotfound),
                    Toast.LENGTH_SHORT).show();
        }
    }

    ///////////////////////////////////////////////////
    /**
     * アクティビティに渡し、result処理が必要なintentを発行します。
     *
     * @param activity 親となるアクティビティ
     * @param myIntent Intent
     * @param requestCode リクエストコード
     */
    protected static void startActivityForResultSafely(Activity activity, Intent myIntent, int requestCode){
        try{
            // On success the result comes back to the activity's onActivityResult with this
            // requestCode. On failure no result is delivered and the toast is shown instead.
            activity.startActivityForResult(myIntent, requestCode);
        } catch (ActivityNotFoundException e){
            LogUtilityBase.logException(activity, e);
            Toast.makeText(activity,
                    activity.getString(R.string.mesApplicationNotfound),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
