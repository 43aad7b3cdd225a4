/*
 * Popup menu of seven text entries, all wired to one click listener supplied by the caller. It is
 * shown at a given size with a transparent background and the AnimTools animation. The caller
 * tells the entries apart by the clicked view.
 */
package activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dsp.hy.R;

public class PopWinShare extends PopupWindow {

    private View mainView;
    /**
     * Slots follow the lookup order below; the loop runs over the array length, so a new entry
     * needs both a larger array and its own lookup.
     */
    private TextView[] layoutShare = new TextView[7];
    private paramClickListener mSetOnClickDialogListener;

    /**
     * Width and height go straight to the popup, so callers pass pixel sizes or layout constants
     * such as WRAP_CONTENT.
     */
    public PopWinShare(Activity context, View.OnClickListener itemsOnClick, int width, int height) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        mainView = inflater.inflate(R.layout.ly_menu, null);
        layoutShare[0] = (TextView) mainView.findViewById(R.id.expect_chinese);
        layoutShare[1] = (TextView) mainView.findViewById(R.id.expect_model);
        layoutShare[2] = (TextView) mainView.findViewById(R.id.expect_restory);
        layoutShare[3] = (TextView) mainView.findViewById(R.id.expect_About);
        layoutShare[4] = (TextView) mainView.findViewById(R.id.expect_exit);
        layoutShare[5] = (TextView) mainView.findViewById(R.id.expect_noise);
        layoutShare[6] = (TextView) mainView.findViewById(R.id.expect_inputsource_volume);
        for (int i = 0; i < layoutShare.length; i++) {
            layoutShare[i].setOnClickListener(itemsOnClick);
        }
        this.setContentView(mainView);
        this.setWidth(width);
        this.setHeight(height);
        this.setAnimationStyle(R.style.AnimTools);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);


    }

    public void OnSetOnClickDialogListener(paramClickListener on) {
        this.mSetOnClickDialogListener = on;
    }

    public interface paramClickListener {
        void onClickDialogListener(int param, boolean isParam);
    }
}
