package pw.bribenix.stalker;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import pw.bribenix.hensofttv.R;

/**
 * Screen that only shows the activity_main__epg layout.
 */
public final class Main_EPG extends BaseActivity {
    private HashMap viewCache6;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache6 == null) {
            this.viewCache6 = new HashMap();
        }

        View view = (View)this.viewCache6.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache6.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike other screens, layoutId is not set first, so BaseActivity's own setContentView
        // runs with 0 before this one replaces it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main__epg);
    }
}
