/*
 * Base screen that the app's activities extend. A subclass sets layoutId, and optionally
 * extraLayout, before calling super.onCreate. onCreate then inflates that layout, drops the title
 * bar, applies the system UI flags and keeps the screen on. It also creates a StalkerAPI and a
 * main-thread Handler that passes message codes to the onMessage hook. Logout and exit behave the
 * same from the options menu, the context menu and the list item listener. Logout clears the
 * saved-settings flag and blanks the stored login and password, then opens LoginActivity and
 * finishes this screen.
 */
package pw.bribenix.stalker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import pw.bribenix.hensofttv.R;
import pw.bribenix.stalker.models.StalkerAPI;

/**
 * Bazowa klasa Activity, z której dziedziczą pozostałe widoki
 *
 */
public class BaseActivity extends AppCompatActivity implements CoroutineScope {
    /**
     * Set to this activity at the start of onCreate, and null before then. Dialog building,
     * preference writes and StalkerAPI all use it.
     */
    public Context context;
    /**
     * Combined with the main dispatcher in getCoroutineContext, so coroutines started in this
     * scope run on the UI thread under this job.
     */
    private Job job = JobKt.Job(null);
    /**
     * Must be set before super.onCreate, because onCreate passes it to setContentView.
     */
    private int layoutId;
    public String[] menuItems;
    private int extraLayout;
    private AlertDialog dialog;
    /**
     * Maps a view id to the View found for it. It is created on the first lookup.
     */
    private HashMap viewCache;
    public StalkerAPI stalkerApi;
    public Handler playbackHandler;
    /**
     * Item 0 logs out, item 1 exits the whole task, and any other position does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                if (position == 1) {
                    BaseActivity.this.finishAffinity();
                }

            } else {
                // Clears the save-settings flag and blanks the stored login and password before
                // opening the login screen, so no saved credentials remain.
                StalkerSettings.INSTANCE.savePrefBoolean(BaseActivity.this.getContext2(), StalkerSettings.INSTANCE.getSaveSettingsKey(), false);
                StalkerSettings.INSTANCE.savePrefString(BaseActivity.this.getContext2(), StalkerSettings.INSTANCE.getLoginKey(), "");
                StalkerSettings.INSTANCE.savePrefString(BaseActivity.this.getContext2(), StalkerSettings.INSTANCE.getPasswordKey(), "");
                BaseActivity.this.startActivity(new Intent(BaseActivity.this.getContext2(), LoginActivity.class));
                BaseActivity.this.finish();
            }
        }
    };
    public Window window;
    /**
     * NoHoverListener returns false, so hover events are never consumed here.
     */
    private View.OnHoverListener hoverListener = NoHoverListener.INSTANCE;
    private View.OnFocusChangeListener focusListener = MenuFocusListener.INSTANCE;
    public View decorView;

    /**
     * Returns the same shared listener each time, so every item using it gets the same selected
     * and unselected backgrounds.
     */
    public final View.OnFocusChangeListener getItemFocusListener() {
        return ItemFocusListener.INSTANCE;
    }

    public final AlertDialog getDialog() {
        return this.dialog;
    }

    public final void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final StalkerAPI getStalkerApi() {
        return this.stalkerApi;
    }

    public final void setStalkerApi(StalkerAPI stalkerApi) {
        this.stalkerApi = stalkerApi;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines run on the job combined with the main dispatcher.
        return this.job.plus((CoroutineContext) Dispatchers.getMain());
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored View. If the lookup yields null, the stored null reads back as a miss, so the lookup
     * is repeated next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public final int getExtraLayout() {
        return this.extraLayout;
    }

    public final void setExtraLayout(int layoutId) {
        this.extraLayout = layoutId;
    }

    public final Handler getPlaybackHandler() {
        return this.playbackHandler;
    }

    public final void setPlaybackHandler(Handler playbackHandler) {
        this.playbackHandler = playbackHandler;
    }

    /**
     * Empty hook, run on the main thread with msg.what for each message sent to playbackHandler.
     * Subclasses override it.
     */
    public void onMessage(int what) {
    }

    /**
     * Builds a dialog but does not show it; the caller must call show(). The title text resource
     * also labels the positive button, which passes the typed text to onSearchSubmitted.
     */
    public final AlertDialog createSearchDialog(int msgTitle) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.myAlertDialogTheme);
        TextView dialogMsg = new TextView(this.context);
        dialogMsg.setText(msgTitle);
        dialogMsg.setPadding(10, 10, 10, 10);
        dialogMsg.setGravity(Gravity.CENTER);
        dialogMsg.setTextSize(20);
        final EditText input = new EditText(this);
        input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        input.setHint(R.string.so_Short_string);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        dialogBuilder.setCustomTitle(dialogMsg).setView(input).setMessage("").setCancelable(true).setPositiveButton(msgTitle, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                String query = input.getText().toString();
                BaseActivity.this.onSearchSubmitted(query);
            }
        });
        AlertDialog searchDialog = dialogBuilder.create();
        return searchDialog;
    }

    /**
     * Empty hook that receives the search dialog's text, which may be empty. Subclasses override
     * it.
     */
    public void onSearchSubmitted(String s) {
    }

    public final Context getContext2() {
        return this.context;
    }

    public final void setContext(Context mContext) {
        this.context = mContext;
    }

    public final int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Returns true for every item, including ids handled by neither case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.app_exit:
                this.finishAffinity();
                break;
            case R.id.app_logout:
                StalkerSettings.INSTANCE.savePrefBoolean(this.context, StalkerSettings.INSTANCE.getSaveSettingsKey(), false);
                StalkerSettings.INSTANCE.savePrefString(this.context, StalkerSettings.INSTANCE.getLoginKey(), "");
                StalkerSettings.INSTANCE.savePrefString(this.context, StalkerSettings.INSTANCE.getPasswordKey(), "");
                this.startActivity(new Intent(this.context, LoginActivity.class));
                this.finish();
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because StalkerAPI and the preference writes below depend on context
        // being set.
        this.context = this;
        String[] items = this.getResources().getStringArray(R.array.menuItems);
        this.menuItems = items;
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.window = this.getWindow();
        // Uses the layoutId that the subclass set before calling super.onCreate.
        this.setContentView(this.layoutId);
        this.decorView = this.window.getDecorView();
        // Hides the system UI using the flags from StalkerSettings. The same flags are applied
        // again below and on every window focus change.
        this.decorView.setSystemUiVisibility(StalkerSettings.INSTANCE.getSystemUiVisibility());
        // The screen stays lit during playback.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.stalkerApi = new StalkerAPI(this.context);
        this.decorView.setSystemUiVisibility(StalkerSettings.INSTANCE.getSystemUiVisibility());
        Looper mainLooper = Looper.getMainLooper();
        // Bound to the main looper, so handleMessage runs on the UI thread. Only the what code is
        // passed on; arg1, arg2 and obj are dropped.
        this.playbackHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                BaseActivity.this.onMessage(msg.what);
            }
        };
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInflater = this.getMenuInflater();
        // Adds the app menu (exit and logout) only for the logo and the two power buttons. For any
        // other view the menu gets nothing from this method.
        switch(v.getId()) {
            case R.id.mainLogo:
            case R.id.radioPowerBtn:
            case R.id.tvPowerBtn:
                menuInflater.inflate(R.menu.appmenu, menu);
            default:
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.appmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.app_exit:
                this.finishAffinity();
                return true;
            case R.id.app_logout:
                StalkerSettings.INSTANCE.savePrefBoolean(this.context, StalkerSettings.INSTANCE.getSaveSettingsKey(), false);
                StalkerSettings.INSTANCE.savePrefString(this.context, StalkerSettings.INSTANCE.getLoginKey(), "");
                StalkerSettings.INSTANCE.savePrefString(this.context, StalkerSettings.INSTANCE.getPasswordKey(), "");
                this.startActivity(new Intent(this.context, LoginActivity.class));
                this.finish();
                return true;
            default:
                // Any item other than exit and logout goes to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The system UI flags are reapplied each time the window gains or loses focus.
        this.decorView.setSystemUiVisibility(StalkerSettings.INSTANCE.getSystemUiVisibility());
        super.onWindowFocusChanged(hasFocus);
    }

    public final void setDecorView(View decorView) {
        this.decorView = decorView;
    }
}
