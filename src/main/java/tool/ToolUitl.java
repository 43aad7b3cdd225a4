/*
 * Shows the given text as a short Toast in the given context.
 */
package tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 小工具
 */
public class ToolUitl {
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
