/*
 * Hosts five pages in one container: they are added once and then shown or hidden, driven by tab
 * buttons whose tags hold the page index. ServiceConn is started and bound in onCreate and reports
 * back only through broadcasts, which flashUIReceiver turns into page redraws, connection text or
 * a loading dialog. The popup menu's items share onClick with the tabs, which tells them apart
 * first by tag, then by view id. The language comes from Define.ChineseToEnglish and is applied
 * before the layout is inflated.
 */
package activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dsp.hy.R;

import java.util.Locale;

import LorriRex.LorriRex_2;
import comon.Define;
import datastruct.DataStruct;
import datastruct.MacCfg;
import fragment.DelayFragment;
import fragment.EQFragment;
import fragment.HomeFragment;
import fragment.LoadingDialogFragment;
import fragment.OutputViewPageFragment;
import fragment.PlayerFragment;
import fragment.Dialog.AlertDialogFragment;
import fragment.Dialog.SetInputSourceVolumeFragment;
import fragment.Dialog.noise_selectDialogFragment;
import service.ServiceConn;

/**
 * The launcher: hosts the five pages, starts ServiceConn and redraws the pages on its broadcasts.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private HomeFragment homeFragment;
    private OutputViewPageFragment outputFragment;
    private EQFragment eqFragment;
    private DelayFragment delayFragment;
    private PlayerFragment playerFragment;
    private Fragment[] pages;
    private Button[] tabs;
    private TextView txt_connect_state;
    private PopWinShare popWinShare;

    /**
     * The binding keeps ServiceConn alive while this activity exists; nothing is read from the
     * binder, so both callbacks are empty.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final BroadcastReceiver flashUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "msg" extra picks what to redraw; an unknown or missing message does nothing.
            // The pages are created in onCreate before the receiver is registered, so the fragment
            // fields are set here.
            String msg = intent.getStringExtra("msg");
            if (Define.BoardCast_FlashUI_ConnectState.equals(msg)) {
                // A missing "state" extra counts as disconnected.
                showConnectState(intent.getBooleanExtra("state", false));
                flashAllPage();
            } else if (Define.BoardCast_FlashUI_ConnectStateERROR.equals(msg)) {
                showConnectState(false);
                flashAllPage();
            } else if (Define.BoardCast_FlashUI_AllPage.equals(msg)) {
                flashAllPage();
            } else if (Define.BoardCast_FlashUI_HomePage.equals(msg)) {
                homeFragment.FlashPageUI();
            } else if (Define.BoardCast_FlashUI_InputSource.equals(msg)) {
                homeFragment.flashInputSource();
                playerFragment.FlashPageUI();
            } else if (Define.BoardCast_FlashUI_MusicPage.equals(msg)
                    || Define.BoardCast_FlashUI_Music_Process.equals(msg)
                    || Define.BoardCast_FlashUI_Floder.equals(msg)) {
                playerFragment.FlashPageUI();
            } else if (Define.BoardCast_FlashUI_Folder_Info.equals(msg)) {
                playerFragment.flashfolderFragmentUI();
            } else if (Define.BoardCast_FlashUI_ShowLoading.equals(msg)) {
                // The tag lookup keeps a second loading dialog from opening while one is still
                // shown.
                if (getFragmentManager().findFragmentByTag("loading") == null) {
                    new LoadingDialogFragment().show(getFragmentManager(), "loading");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView, so the inflated layout takes
        // its strings in that language; ChineseToEnglish 1 means English, any other value Chinese.
        Configuration config = getResources().getConfiguration();
        config.setLocale(Define.ChineseToEnglish == 1 ? Locale.ENGLISH : Locale.CHINESE);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LorriRex_2.InitApp(this);
        // Reads the stored allID value; it is 0 until one has been saved.
        MacCfg.saveLocalAllID = getSharedPreferences("MusicD10ID", MODE_PRIVATE).getInt("allID", 0);

        homeFragment = new HomeFragment();
        outputFragment = new OutputViewPageFragment();
        eqFragment = new EQFragment();
        delayFragment = new DelayFragment();
        playerFragment = new PlayerFragment();
        // This order is the page index used by the tab tags, showPage and flashPage: 0 home, 1
        // output, 2 EQ, 3 delay, 4 player.
        pages = new Fragment[]{homeFragment, outputFragment, eqFragment, delayFragment, playerFragment};
        ViewGroup tabRow = findViewById(R.id.ly_tabs);
        tabs = new Button[tabRow.getChildCount()];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every page is added once and kept, so a hidden page keeps its views and flashPage can
        // still update it. Tab i gets tag i, which onClick reads to pick the page.
        for (int i = 0; i < pages.length; i++) {
            transaction.add(R.id.fl_page, pages[i]);
            tabs[i] = (Button) tabRow.getChildAt(i);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
        }
        // commitNow adds the fragments at once, so the show and hide calls in showPage find them
        // already added.
        transaction.commitNow();
        showPage(0);

        txt_connect_state = findViewById(R.id.txt_connect_state);
        // Starts from the current DataStruct.isConnecting until the first connection broadcast
        // arrives.
        showConnectState(DataStruct.isConnecting);
        findViewById(R.id.btn_connect).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);

        // The service is started as well as bound, so it keeps running after unbindService in
        // onDestroy, until the exit item stops it.
        Intent service = new Intent(this, ServiceConn.class);
        startService(service);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
        // Only senders that hold this package's BROADCAST permission reach the receiver.
        registerReceiver(flashUIReceiver, new IntentFilter("android.intent.action.FLASHUI_BroadcastReceiver"), getPackageName() + ".permission.BROADCAST", null);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and binding made in onCreate; the started service is left
        // running.
        unregisterReceiver(flashUIReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Shows the page at index and hides the rest in one transaction, and marks only its tab as
     * selected.
     */
    private void showPage(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index) transaction.show(pages[i]);
            else transaction.hide(pages[i]);
            tabs[i].setSelected(i == index);
        }
        transaction.commitNow();
    }

    /**
     * An index outside 0 to 4 does nothing.
     */
    private void flashPage(int index) {
        switch (index) {
            case 0: homeFragment.FlashPageUI(); break;
            case 1: outputFragment.FlashPageUI(); break;
            case 2: eqFragment.FlashPageUI(); break;
            case 3: delayFragment.FlashPageUI(); break;
            case 4: playerFragment.FlashPageUI(); break;
        }
    }

    private void flashAllPage() {
        for (int i = 0; i < pages.length; i++) flashPage(i);
    }

    private void showConnectState(boolean connected) {
        txt_connect_state.setText(connected ? R.string.connected : R.string.disconnected);
        txt_connect_state.setTextColor(getResources().getColor(connected ? R.color.blue : R.color.red));
    }

    private void showInfo(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onClick(View v) {
        // Only the tab buttons carry an Integer tag, which separates tab clicks from the connect,
        // menu and popup items.
        if (v.getTag() instanceof Integer) {
            showPage((Integer) v.getTag());
            // the page shows what other pages changed meanwhile
            flashPage((Integer) v.getTag());
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_connect) {
            startActivity(new Intent(this, DeviceListActivity.class));
        } else if (id == R.id.btn_menu) {
            popWinShare = new PopWinShare(this, this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWinShare.showAsDropDown(v);
            // Returning here skips the dismiss at the end, so the new popup stays open.
            return;
        } else if (id == R.id.expect_chinese) {
            // Switches between 1 (English) and 0 (Chinese); recreate reruns onCreate, which
            // applies the new locale.
            Define.ChineseToEnglish = Define.ChineseToEnglish == 1 ? 0 : 1;
            recreate();
        } else if (id == R.id.expect_model) {
            showInfo(Define.Software_version);
        } else if (id == R.id.expect_restory) {
            AlertDialogFragment alert = new AlertDialogFragment();
            Bundle bundle = new Bundle();
            // Option 0 is reported back as select; the listener below does not read it.
            bundle.putInt("ST_DataOPT", 0);
            bundle.putString("ST_SetMessage", getString(R.string.factory_restore_ask));
            alert.setArguments(bundle);
            alert.OnSetOnClickDialogListener(new AlertDialogFragment.SetOnClickDialogListener() {
                @Override
                public void onClickDialogListener(int select, boolean confirmToContinue) {
                    if (confirmToContinue) {
                        // Runs only when the dialog reports true, which only its OK button does;
                        // factory values come first, then InitLoad.
                        LorriRex_2.Factoty();
                        LorriRex_2.InitLoad();
                    }
                }
            });
            alert.show(getFragmentManager(), "restore");
        } else if (id == R.id.expect_About) {
            showInfo(Define.App_versions + "\n" + Define.DeviceVerString + "\n" + Define.About_Bt_version);
        } else if (id == R.id.expect_exit) {
            // Stops the started service; finish then leads to onDestroy, which unbinds.
            stopService(new Intent(this, ServiceConn.class));
            finish();
        } else if (id == R.id.expect_noise) {
            noise_selectDialogFragment noise = new noise_selectDialogFragment();
            noise.OnSetOnClickDialogListener(new noise_selectDialogFragment.SetOnClickDialogListener() {
                @Override
                public void onClickDialogListener(int level, boolean isContinue) {
                    // Only the edit copy RcvDeviceData takes the level; isContinue is not read.
                    DataStruct.RcvDeviceData.SYS.noisegate_t = level;
                }
            });
            noise.show(getFragmentManager(), "noise");
        } else if (id == R.id.expect_inputsource_volume) {
            new SetInputSourceVolumeFragment().show(getFragmentManager(), "inputSourceVolume");
        }
        // Every item but the menu button ends here and closes the popup if one was opened.
        if (popWinShare != null) popWinShare.dismiss();
    }
}
